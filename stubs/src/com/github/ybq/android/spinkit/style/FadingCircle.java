// Stand-in for SpinKit's FadingCircle: an indeterminate animated drawable (a ring of fading dots).
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws twelve dots in a ring, with the fade pattern shifting one dot every four of Circle's
 * ticks.
 */
public class FadingCircle extends Circle {
    private static final int DOTS = 12;

    public FadingCircle() {
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f;
        float dot = radius / 8f;
        int lead = step / 4 % DOTS;
        for (int i = 0; i < DOTS; i++) {
            double a = 2 * Math.PI * i / DOTS;
            paint.setAlpha(255 * ((i - lead + DOTS) % DOTS + 1) / DOTS);
            canvas.drawCircle(b.exactCenterX() + (float) Math.sin(a) * (radius - dot),
                    b.exactCenterY() - (float) Math.cos(a) * (radius - dot), dot, paint);
        }
    }
}
