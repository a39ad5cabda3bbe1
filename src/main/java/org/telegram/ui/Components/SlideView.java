/*
 * Gives a page of a multi-step form hooks that subclasses override: onShow and onHide around
 * display, setParams to fill or restore the page from a Bundle, and handlers for back and for next
 * with a code. The base hooks do nothing, and the base back handler always returns true.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

/** One page of a paged form: shown, hidden, given parameters and told of back and next. */
public class SlideView extends LinearLayout {

    public SlideView(Context context) {
        super(context);
    }

    public void onShow() {

    }

    public void onHide() {

    }

    public void setParams(Bundle params, boolean restore) {

    }

    public boolean onBackPressed(boolean force) {
        return true;
    }

    public void onNextPressed(String code) {

    }
}
