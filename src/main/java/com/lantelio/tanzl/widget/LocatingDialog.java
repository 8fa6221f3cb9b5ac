/*
 * Inflates a caller-supplied layout that must contain an ImageView with id run_img, spins that
 * image, and routes taps on it to the given listener. The spin is bounded: when the animation
 * ends, RotateAnimationListener cancels the dialog, so the run of turns sets how long the dialog
 * lives. The content is installed once through super.setContentView, and the override ignores any
 * later attempt.
 */
package com.lantelio.tanzl.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.lantelio.tanzl.R;

/**
 * Loading dialog showing a spinning image. Tapping the image goes to the caller's listener.
 */
public class LocatingDialog extends Dialog {
    private ImageView runImg;
    Activity activity;

    private View.OnClickListener clickListener;


    public LocatingDialog(Context context ,int layout, View.OnClickListener clickListener) {
        super(context, R.style.location_dialog);
        this.clickListener=clickListener;
        // The context must be an Activity, or this cast throws.
        this.activity=(Activity) context;
        this.initView(layout);
    }

    private void initView(int layout) {
        // Inflated without a parent, so the root's own layout_ attributes are not applied until
        // the dialog sets the view as its content.
        View view = LayoutInflater.from(getContext()).inflate(layout, null);
        runImg = (ImageView) view.findViewById(R.id.run_img);
        // Spins about its own centre: one turn per 500 ms at a steady rate.
        RotateAnimation animation = new RotateAnimation(0.0F, 360.0F,Animation.RELATIVE_TO_SELF,0.5F,Animation.RELATIVE_TO_SELF,0.5F);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        // 120 repeats after the first run gives 121 turns × 0.5 s = 60.5 s of spinning.
        animation.setRepeatCount(120);
        // When the last turn ends, this listener cancels the dialog if it is still showing.
        animation.setAnimationListener(new RotateAnimationListener(this));
        runImg.setAnimation(animation);
        // startNow stamps the start time here, so the 60.5 s counts from construction rather than
        // from show().
        animation.startNow();
        runImg.setOnClickListener(this.clickListener);

        super.setContentView(view);
    }

    // The content view is set once in initView; later calls are ignored.
    @Override
    public void setContentView(View view) {}



}
