/*
 * A plain FrameLayout with only the context constructor, so it is created in code and cannot be
 * inflated from XML.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame behind a screen's top area, which may carry a background image. */
public class BgFrameLayout extends FrameLayout {

    public BgFrameLayout(Context context) {
        super(context);
    }
}
