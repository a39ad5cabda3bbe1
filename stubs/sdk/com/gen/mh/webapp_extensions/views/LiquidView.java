// Stand-in for the mini-program SDK's LiquidView: one icon button of the mini program's menu.
package com.gen.mh.webapp_extensions.views;

import android.content.Context;
import android.widget.ImageView;

public class LiquidView extends ImageView {
    public LiquidView(Context context) {
        super(context);
    }
}
