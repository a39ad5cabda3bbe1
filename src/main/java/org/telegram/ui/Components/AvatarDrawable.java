/*
 * A Drawable that paints a filled circle in the middle of its bounds, with up to two upper-cased
 * initials centred on it. The circle's colour comes from a fixed palette, chosen by the user's or
 * chat's id. setInfo sets the colour and the initials and then invalidates, while draw derives
 * every size from the bounds at drawing time.
 */
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import org.telegram.tgnet.TLRPC;

/** The stand-in picture of a user or chat without a photo: a coloured circle with initials. */
public class AvatarDrawable extends Drawable {

    /**
     * The palette is indexed by the id's absolute value modulo its length, so the same id always
     * gets the same colour.
     */
    private static final int[] colors = {0xffe56555, 0xfff28c48, 0xff8e85ee, 0xff76c84d, 0xff5fbed5, 0xff549cdd, 0xfff2749a};

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    /**
     * This stays empty until setInfo finds a non-blank name; while it is empty, only the circle is
     * drawn.
     */
    private String initials = "";
    private int textSize;

    public AvatarDrawable() {
        textPaint.setColor(0xffffffff);
        backgroundPaint.setColor(colors[0]);
    }

    /** The initials' size in pixels; 0 (the default) scales them with the bounds. */
    public void setTextSize(int size) {
        textSize = size;
        invalidateSelf();
    }

    public void setInfo(TLRPC.User user) {
        if (user != null) {
            // A null user or chat leaves the previous colour and initials in place.
            setInfo(user.id, user.first_name, user.last_name);
        }
    }

    public void setInfo(TLRPC.Chat chat) {
        if (chat != null) {
            // A chat passes only its title, so it gets at most one initial.
            setInfo(chat.id, chat.title, null);
        }
    }

    private void setInfo(long id, String firstName, String lastName) {
        // For example, id 10 with seven colours picks index 3, and id -10 picks the same index.
        backgroundPaint.setColor(colors[(int) (Math.abs(id) % colors.length)]);
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(firstName) && !firstName.trim().isEmpty()) {
            // codePointAt takes a whole character, even one outside the basic plane such as an
            // emoji, instead of half of a surrogate pair.
            builder.appendCodePoint(firstName.trim().codePointAt(0));
        }
        if (!TextUtils.isEmpty(lastName) && !lastName.trim().isEmpty()) {
            builder.appendCodePoint(lastName.trim().codePointAt(0));
        }
        // For example, "anna" and " lee" give "AL", and a blank first name with "lee" gives "L".
        initials = builder.toString().toUpperCase();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The diameter is the shorter side, so bounds that are not square still get a round
        // avatar.
        float size = Math.min(bounds.width(), bounds.height());
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), size / 2, backgroundPaint);
        if (!initials.isEmpty()) {
            // Without a set size the initials are 40% of the diameter; for example, 40px in a
            // 100px avatar.
            textPaint.setTextSize(textSize > 0 ? textSize : size * 0.4f);
            textPaint.getTextBounds(initials, 0, initials.length(), textBounds);
            // The text is centred horizontally by its measured width. The baseline sits half the
            // glyph height below the centre, which centres letters without descenders.
            canvas.drawText(initials, bounds.centerX() - textPaint.measureText(initials) / 2, bounds.centerY() + textBounds.height() / 2f, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
