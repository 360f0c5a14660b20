// Stand-in for SpinKit's Circle: an indeterminate animated drawable (a rotating arc).
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Draws a 270-degree arc that turns 6 degrees per tick, with start() rescheduling run() about
 * every 16 ms until stop(), whereas SpinKit's Circle animates a ring of dots.
 */
public class Circle extends Drawable implements Animatable, Runnable {
    private static final long FRAME_MS = 16;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int step;
    private boolean running;

    public Circle() {
        paint.setColor(0xFF3F51B5);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float stroke = Math.max(2f, Math.min(b.width(), b.height()) / 10f);
        paint.setStrokeWidth(stroke);
        RectF r = new RectF(b);
        r.inset(stroke, stroke);
        canvas.drawArc(r, step * 6 % 360, 270, false, paint);
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        step++;
        invalidateSelf();
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
        }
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
        return PixelFormat.TRANSLUCENT;
    }
}
