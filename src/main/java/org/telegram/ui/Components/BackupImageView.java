/*
 * Shows a single image in a view, drawn centre-cropped inside a rounded rectangle, from one of
 * three sources: an ImageReceiver load, a bitmap, or a drawable. Each setter clears the other
 * sources, so only one is current at a time. onDraw uses the bitmap when there is one and
 * otherwise the drawable. For a load, the drawable is the placeholder until the receiver's
 * delegate hands over the loaded bitmap. The bitmap is drawn through a BitmapShader whose matrix
 * is rebuilt on every draw, so a size or radius change needs only an invalidate.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.ImageReceiver;
import org.telegram.tgnet.TLObject;

/**
 * Shows one image, loaded through an ImageReceiver from a file or the server, or a bitmap,
 * drawable or resource set directly; a placeholder drawable shows until the image arrives. The
 * image fills the view (or the set size), centre-cropped, with rounded corners.
 */
public class BackupImageView extends View {

    /**
     * Does the loading; its delegate, set in the constructor, is the only way a loaded image
     * reaches this view.
     */
    private final ImageReceiver imageReceiver = new ImageReceiver();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final RectF drawRect = new RectF();
    private Bitmap bitmap;
    private Drawable drawable;
    private int roundRadius;
    /**
     * -1 means onDraw uses the view's own width or height; setSize replaces these with pixel
     * sizes.
     */
    private int width = -1;
    private int height = -1;

    public BackupImageView(Context context) {
        this(context, null);
    }

    public BackupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a finished main image that has a bitmap is taken; callbacks with set false or no
        // bitmap leave the placeholder drawable showing.
        imageReceiver.setDelegate((receiver, set, thumb, memCache) -> {
            if (set && receiver.getBitmap() != null) {
                setBitmapInternal(receiver.getBitmap());
            }
        });
    }

    public void setImage(ImageLocation imageLocation, String imageFilter, Drawable thumb, Object parentObject) {
        setImage(imageLocation, imageFilter, null, thumb, parentObject);
    }

    public void setImage(ImageLocation imageLocation, String imageFilter, String ext, Drawable thumb, Object parentObject) {
        // The bitmap is cleared so the thumb shows at once; onDraw would otherwise keep drawing
        // the previous image until the new one loads.
        bitmap = null;
        drawable = thumb;
        invalidate();
        imageReceiver.setImage(imageLocation, imageFilter, thumb, ext, parentObject, 0);
    }

    public void setImage(String path, String filter, Drawable thumb) {
        setImage(ImageLocation.getForPath(path), filter, null, thumb, null);
    }

    /** Users and chats carry no photo here, so their placeholder picture is shown. */
    public void setForUserOrChat(TLObject object, AvatarDrawable avatarDrawable) {
        setImage((ImageLocation) null, null, null, avatarDrawable, object);
    }

    public void setImageBitmap(Bitmap value) {
        // The receiver's request is reset first, since the delegate above replaces the bitmap
        // whenever the receiver reports one.
        imageReceiver.setImage(null, null, null, null, null, 0);
        drawable = null;
        setBitmapInternal(value);
    }

    public void setImageDrawable(Drawable value) {
        imageReceiver.setImage(null, null, null, null, null, 0);
        bitmap = null;
        drawable = value;
        invalidate();
    }

    public void setImageResource(int resId) {
        setImageDrawable(getResources().getDrawable(resId, null));
    }

    private void setBitmapInternal(Bitmap value) {
        bitmap = value;
        if (bitmap != null) {
            // A new shader is made for each bitmap; CLAMP is enough because onDraw scales the
            // shader to cover the whole rectangle.
            bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            bitmapPaint.setShader(null);
        }
        invalidate();
    }

    public void setRoundRadius(int value) {
        roundRadius = value;
        invalidate();
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = width != -1 ? width : getWidth();
        float h = height != -1 ? height : getHeight();
        // The draw rectangle is centred in the view; for example, setSize(50, 50) in a 100 × 80
        // view gives left 25 and top 15.
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        drawRect.set(left, top, left + w, top + h);
        if (bitmap != null) {
            // Centre-crop: the larger scale makes the bitmap cover both sides, and the overflow is
            // split evenly. A 200 × 100 bitmap in a 100 × 60 rectangle at 0,0 gets scale max(0.5,
            // 0.6) = 0.6, size 120 × 60, and shift x = (100 − 120) / 2 = −10, y = 0.
            float scale = Math.max(w / bitmap.getWidth(), h / bitmap.getHeight());
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate(left + (w - bitmap.getWidth() * scale) / 2f, top + (h - bitmap.getHeight() * scale) / 2f);
            bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
            canvas.drawRoundRect(drawRect, roundRadius, roundRadius, bitmapPaint);
        } else if (drawable != null) {
            // The drawable is not rounded; it is stretched to the same rectangle.
            drawable.setBounds((int) drawRect.left, (int) drawRect.top, (int) drawRect.right, (int) drawRect.bottom);
            drawable.draw(canvas);
        }
    }
}
