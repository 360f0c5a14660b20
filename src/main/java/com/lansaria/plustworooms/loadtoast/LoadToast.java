/*
 * Builds a rounded pill out of a spinner, a hidden mark label and a message label, and lays it on
 * the activity's content frame. The setters style it and return this for chaining before show()
 * attaches it. success() and error() both go through finish(), which hides the spinner, shows the
 * mark, recolours the pill and its text, then schedules hideRunnable to detach it 1.5 seconds
 * later on the main looper.
 */
package com.lansaria.plustworooms.loadtoast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small rounded toast laid over the activity's content: a spinner and a text while work is
 * going on; success() and error() swap the spinner for a mark, recolour it and hide it after a
 * moment.
 */
public class LoadToast {

    /**
     * Milliseconds between success()/error() and removal: 1.5 seconds.
     */
    private static final long HIDE_DELAY_MS = 1500;

    private final ViewGroup parent;
    private final LinearLayout toastView;
    private final ProgressBar progressBar;
    private final TextView markTv, textTv;
    private final GradientDrawable background;
    /**
     * Bound to the main looper, so the delayed removal runs on the UI thread, which is where views
     * may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            parent.removeView(toastView);
        }
    };

    /**
     * The context must be an Activity, because the cast on the next line needs one to find
     * android.R.id.content; any other context throws ClassCastException.
     */
    public LoadToast(Context context) {
        parent = ((Activity) context).findViewById(android.R.id.content);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes scale with screen density: at density 2.0 the padding is 24 px each side, 12 px
        // top and bottom, and the corner radius is 48 px.
        int padding = (int) (12 * density);

        background = new GradientDrawable();
        background.setCornerRadius(24 * density);
        background.setColor(Color.WHITE);

        toastView = new LinearLayout(context);
        toastView.setOrientation(LinearLayout.HORIZONTAL);
        toastView.setGravity(Gravity.CENTER_VERTICAL);
        toastView.setPadding(padding, padding / 2, padding, padding / 2);
        toastView.setBackground(background);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        markTv = new TextView(context);
        markTv.setTypeface(Typeface.DEFAULT_BOLD);
        markTv.setTextColor(Color.WHITE);
        // Hidden until finish() swaps it in for the spinner.
        markTv.setVisibility(View.GONE);
        textTv = new TextView(context);
        textTv.setPadding(padding, 0, 0, 0);
        toastView.addView(progressBar);
        toastView.addView(markTv);
        toastView.addView(textTv);
        // FrameLayout params with top and centre-horizontal gravity place the pill at the top
        // middle of the content frame; setTranslationY moves it down from there.
        toastView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public LoadToast setText(String message) {
        textTv.setText(message);
        return this;
    }

    public LoadToast setTextColor(int color) {
        textTv.setTextColor(color);
        return this;
    }

    /**
     * SRC_IN keeps the spinner's shape and replaces its colour with the given one.
     */
    public LoadToast setProgressColor(int color) {
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return this;
    }

    /**
     * finish() overwrites this colour, so it only lasts while the spinner is showing.
     */
    public LoadToast setBackgroundColor(int color) {
        background.setColor(color);
        return this;
    }

    /** Distance in pixels from the top of the activity's content. */
    public LoadToast setTranslationY(int pixels) {
        toastView.setTranslationY(pixels);
        return this;
    }

    /**
     * Adds the pill to the content frame; it stays there until success() or error() schedules its
     * removal.
     */
    public void show() {
        parent.addView(toastView);
    }

    public void success() {
        finish(Color.parseColor("#4caf50"), "\u2713");
    }

    public void error() {
        finish(Color.parseColor("#f44336"), "\u2715");
    }

    /**
     * Shared end state for success and error: the spinner is replaced by the given mark and the
     * whole pill takes the given colour.
     */
    private void finish(int color, String mark) {
        progressBar.setVisibility(View.GONE);
        markTv.setText(mark);
        markTv.setVisibility(View.VISIBLE);
        background.setColor(color);
        // Forces white text so it stays readable on the status colour, replacing any setTextColor
        // value.
        textTv.setTextColor(Color.WHITE);
        // Removal is delayed rather than immediate, so the final mark and colour stay visible for
        // HIDE_DELAY_MS.
        handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
    }
}
