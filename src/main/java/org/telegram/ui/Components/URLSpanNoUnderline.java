/*
 * Keeps URLSpan's link colour and click handling, but clears underlining after the parent has set
 * up the paint; calling super afterwards would bring the underline back.
 */
package org.telegram.ui.Components;

import android.text.TextPaint;
import android.text.style.URLSpan;

/** A link span drawn in the link colour without an underline. */
public class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint p) {
        super.updateDrawState(p);
        p.setUnderlineText(false);
    }
}
