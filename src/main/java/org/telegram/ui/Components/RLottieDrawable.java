/*
 * Steps a frame counter on the main thread and draws it as an arc that turns and grows with the
 * frame. The constructor reads the frame rate ("fr") and frame span ("op" minus "ip") from a raw
 * JSON resource. start() posts the tick runnable, which reposts itself while running. Each tick
 * advances currentFrame by the frames elapsed since the last tick, fires the one-shot finish
 * callback, wraps or stops at the end frame, and asks for a redraw. stop() clears the running flag
 * and removes any pending tick, so only a later start() resumes play.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * Plain stand-in for the Lottie renderer (an engine that is not rebuilt here): it reads the
 * animation's frame range and rate from its JSON, steps through the frames in time and draws the
 * progress as an arc in the layer colour; custom end frame, current frame, looping and the
 * finish callback behave as the players of the animation expect.
 */
public class RLottieDrawable extends Drawable {

    /**
     * Bound to the main looper, so every tick runs on the UI thread, the same thread as the
     * drawing and invalidateSelf().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int width;
    private final int height;
    /**
     * 60 frames at 60 fps is kept when the resource has no such keys or cannot be read.
     */
    private int framesCount = 60;
    private int frameRate = 60;
    private int currentFrame;
    /**
     * Only values above zero shorten the run (see the end computation in tick); -1 or 0 play to
     * framesCount.
     */
    private int customEndFrame = -1;
    private boolean autoRepeat;
    private boolean running;
    private long lastFrameTime;
    private Runnable onFinishCallback;
    /**
     * Frame at or past which the pending onFinishCallback fires; it has no effect while no
     * callback is set.
     */
    private int finishFrame;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // Frames owed for the real time passed, at least one per tick; at 30 fps a 100 ms gap
            // gives 100 * 30 / 1000 = 3 frames. The long arithmetic avoids int overflow before the
            // cast.
            int steps = (int) Math.max(1, (now - lastFrameTime) * frameRate / 1000);
            lastFrameTime = now;
            // A custom end of 40 with 60 frames gives 40, a custom end of 90 is capped to 60, and
            // -1 gives 60.
            int end = customEndFrame > 0 ? Math.min(customEndFrame, framesCount) : framesCount;
            currentFrame += steps;
            // With autoRepeat the run has no end, so only finishFrame can fire the callback.
            boolean ended = !autoRepeat && currentFrame >= end;
            // The callback is cleared before it runs, so it fires once, and a callback set from
            // inside it survives.
            if (onFinishCallback != null && (currentFrame >= finishFrame || ended)) {
                Runnable callback = onFinishCallback;
                onFinishCallback = null;
                callback.run();
            }
            // Repeating runs wrap to frame 0. Other runs park on the last frame (end 40 leaves
            // frame 39) and stop, so no further tick is posted.
            if (currentFrame >= end) {
                if (autoRepeat) {
                    currentFrame = 0;
                } else {
                    currentFrame = end - 1;
                    running = false;
                }
            }
            invalidateSelf();
            if (running) {
                // The delay is one frame period, e.g. 1000 / 60 = 16 ms. frameRate is never below
                // 1, so the division is safe.
                handler.postDelayed(this, 1000 / frameRate);
            }
        }
    };

    public RLottieDrawable(Context context, int rawRes, int w, int h) {
        width = w;
        height = h;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xff3478f5);
        // The file is read in one call sized by available(). On any exception the default counts
        // remain and no error is reported. For "ip":0, "op":90, "fr":30 the result is 90 frames at
        // 30 fps.
        try (InputStream stream = context.getResources().openRawResource(rawRes)) {
            byte[] bytes = new byte[stream.available()];
            int read = stream.read(bytes);
            JSONObject json = new JSONObject(new String(bytes, 0, Math.max(read, 0), "UTF-8"));
            frameRate = Math.max(1, json.optInt("fr", 60));
            // Kept at least 1, so the progress division in draw and the clamp in setCurrentFrame
            // stay valid.
            framesCount = Math.max(1, json.optInt("op", 60) - json.optInt("ip", 0));
        } catch (Exception ignore) {

        }
    }

    public void setAutoRepeat(boolean value) {
        autoRepeat = value;
    }

    public void setLayerColor(String layer, int color) {
        // The colour is applied to the arc paint as a whole.
        paint.setColor(color);
        invalidateSelf();
    }

    public void setCustomEndFrame(int frame) {
        customEndFrame = frame;
    }

    public void setCurrentFrame(int frame) {
        // Clamps into the full frame range, ignoring any custom end frame: 100 with 60 frames
        // gives 59, and -5 gives 0.
        currentFrame = Math.max(0, Math.min(frame, framesCount - 1));
        invalidateSelf();
    }

    /**
     * One-shot: tick clears the callback when it fires, so it must be set again for each play.
     */
    public void setOnFinishCallback(Runnable callback, int frame) {
        onFinishCallback = callback;
        finishFrame = frame;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        // Stops a second start() from posting a second tick, which would double the speed.
        if (running) {
            return;
        }
        running = true;
        // Resets the clock, so time spent stopped is not counted as elapsed frames on the first
        // tick.
        lastFrameTime = SystemClock.uptimeMillis();
        handler.postDelayed(tick, 1000 / frameRate);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    @Override
    public void draw(Canvas canvas) {
        // Stroke is a tenth of the shorter side but at least 2 px; 100 x 80 bounds give 8.
        float stroke = Math.max(2, Math.min(getBounds().width(), getBounds().height()) / 10f);
        paint.setStrokeWidth(stroke);
        rect.set(getBounds());
        // Insets by the stroke, so the round-capped stroke stays inside the bounds.
        rect.inset(stroke, stroke);
        float progress = currentFrame / (float) framesCount;
        // The start angle turns a full circle from the top while the sweep grows from 90 to 270
        // degrees. At frame 30 of 60, progress 0.5 gives start 90 and sweep 180.
        canvas.drawArc(rect, -90 + 360 * progress, 90 + 180 * progress, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the arc leaves most of the bounds undrawn.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // The size passed to the constructor, in pixels.
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }
}
