/*
 * Describes how one view takes a theme colour: the view to redraw, a mask of flags choosing which
 * part of it changes, the paints and drawables to recolour, and the colour key. The delegate is a
 * callback for after a colour has been applied. The constructor only stores what it is given.
 */
package org.telegram.ui.ActionBar;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/** Which colour key paints which part of a view; the delegate is told when colours change. */
public class ThemeDescription {

    /**
     * Each flag is its own bit, so one description can combine several, e.g. FLAG_BACKGROUND |
     * FLAG_TEXTCOLOR gives the mask 1 | 4 = 5.
     */
    public static final int FLAG_BACKGROUND = 1;
    public static final int FLAG_TEXTCOLOR = 1 << 2;
    public static final int FLAG_IMAGECOLOR = 1 << 3;
    public static final int FLAG_HINTTEXTCOLOR = 1 << 4;
    public static final int FLAG_BACKGROUNDFILTER = 1 << 5;
    public static final int FLAG_AB_ITEMSCOLOR = 1 << 6;
    public static final int FLAG_AB_TITLECOLOR = 1 << 7;
    public static final int FLAG_AB_SELECTORCOLOR = 1 << 8;
    public static final int FLAG_AB_SUBTITLECOLOR = 1 << 9;
    public static final int FLAG_AB_SUBMENUITEM = 1 << 10;
    public static final int FLAG_AB_SUBMENUBACKGROUND = 1 << 11;

    /**
     * Called after a colour is set, so views that draw custom parts can refresh them.
     */
    public interface ThemeDescriptionDelegate {
        void didSetColor();
    }

    private final View viewToInvalidate;
    private final int changeFlags;
    private final Paint[] paintToUpdate;
    private final Drawable[] drawablesToUpdate;
    private final ThemeDescriptionDelegate delegate;
    private final String currentKey;

    /**
     * The arrays and the view are kept as the same references the caller passed in, not copies, so
     * later changes to those arrays are seen here.
     */
    public ThemeDescription(View view, int flags, Class[] classes, Paint[] paint, Drawable[] drawables, ThemeDescriptionDelegate themeDescriptionDelegate, String key) {
        viewToInvalidate = view;
        changeFlags = flags;
        paintToUpdate = paint;
        drawablesToUpdate = drawables;
        delegate = themeDescriptionDelegate;
        currentKey = key;
    }

}
