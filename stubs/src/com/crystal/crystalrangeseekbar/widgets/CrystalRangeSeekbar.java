// Stand-in for CrystalRangeSeekbar's range bar view: min/max from the layout (app:min_value, app:max_value,
// declared in src/main/res/values/stubs_attrs.xml), two thumbs moved by touch or set by setMinStartValue /
// setMaxStartValue and apply(), whole-number values.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.lansaria.plustworooms.R;

/**
 * Maps a touch position onto the min_value to max_value range read from the layout and moves
 * whichever thumb is nearer, sending each move to the change listener and the release to the
 * final-value listener, while apply() places the thumbs at the start values. Values are kept as
 * floats and rounded, so listeners always receive whole Integer numbers, whereas the library's bar
 * reports values by its data type (long, double and others) and also reads layout attributes for
 * colors, steps and gap, which this stub ignores.
 */
public class CrystalRangeSeekbar extends View {
    private final float minValue, maxValue, thumbRadius;
    private float selectedMin, selectedMax, minStartValue, maxStartValue;
    private int pressedThumb; // 0 none, 1 min, 2 max
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CrystalRangeSeekbar);
        minValue = a.getFloat(R.styleable.CrystalRangeSeekbar_min_value, 0f);
        maxValue = Math.max(minValue, a.getFloat(R.styleable.CrystalRangeSeekbar_max_value, 100f));
        a.recycle();
        selectedMin = minStartValue = minValue;
        selectedMax = maxStartValue = maxValue;
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        minStartValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        maxStartValue = value;
        return this;
    }

    /** Puts the thumbs at the start values, kept on the bar, and reports them to the change listener. */
    public void apply() {
        selectedMin = Math.max(minValue, Math.min(maxValue, minStartValue));
        selectedMax = Math.max(selectedMin, Math.min(maxValue, maxStartValue));
        invalidate();
        if (changeListener != null) {
            changeListener.valueChanged(Math.round(selectedMin), Math.round(selectedMax));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - thumbRadius - left());
    }

    private float toX(float value) {
        return maxValue == minValue ? left() : left() + (value - minValue) / (maxValue - minValue) * trackWidth();
    }

    private float toValue(float x) {
        float f = Math.max(0f, Math.min(1f, (x - left()) / trackWidth()));
        return minValue + f * (maxValue - minValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + thumbRadius;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(left(), cy, left() + trackWidth(), cy, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawLine(toX(selectedMin), cy, toX(selectedMax), cy, paint);
        canvas.drawCircle(toX(selectedMin), cy, thumbRadius, paint);
        canvas.drawCircle(toX(selectedMax), cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // nearest thumb; when both sit together, the one that can still move that way
                float dMin = Math.abs(x - toX(selectedMin)), dMax = Math.abs(x - toX(selectedMax));
                pressedThumb = dMin < dMax || (dMin == dMax && x < toX(selectedMin)) ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != 0) {
                    moveThumb(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != 0) {
                    pressedThumb = 0;
                    if (finalValueListener != null) {
                        finalValueListener.finalValue(Math.round(selectedMin), Math.round(selectedMax));
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        float value = toValue(x);
        if (pressedThumb == 1) {
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        invalidate();
        if (changeListener != null) {
            changeListener.valueChanged(Math.round(selectedMin), Math.round(selectedMax));
        }
    }
}
