/*
 * Builds a dialog whose only content is a system sync icon that rotates without end, padded by 20
 * dp on a background colour. The four static factories all funnel into show, which constructs the
 * dialog, shows it and returns it. Pressing back calls the ActionCallback's onRejected first and
 * then lets Dialog close it.
 */
package com.lantelio.tanzl.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.lantelio.tanzl.R;

/**
 * Spinner shown while a request runs; the four static methods all open one and return it showing.
 * The caller closes it when the reply comes. The back key closes it too and reports to the
 * caller's ActionCallback, which cancels the pending request.
 */
public class LoadingDialog extends Dialog {
    /**
     * Must not be null, because onBackPressed calls it unconditionally.
     */
    private ActionCallback actionCallback;

    private LoadingDialog(Context context, ActionCallback callback) {
        super(context, R.style.location_dialog);
        this.actionCallback = callback;
        this.initView();
    }

    private void initView() {
        // The spinning image of LocatingDialog, turning until the dialog closes.
        ImageView runImg = new ImageView(getContext());
        runImg.setImageResource(android.R.drawable.ic_popup_sync);
        runImg.setBackgroundResource(R.color.dialog_background);
        // 20 dp converted to pixels. For example, density 2.0 gives 40 px of padding on each side.
        int padding = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        runImg.setPadding(padding, padding, padding, padding);
        // The pivot is at half the view's own width and height, so the icon turns in place: one
        // turn per 500 ms, at a steady rate, repeating until the view goes away.
        RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        runImg.startAnimation(animation);
        super.setContentView(runImg);
        // Only the back key closes it from the user's side.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        // The callback runs before super closes the dialog, so it fires while the dialog is still
        // showing.
        this.actionCallback.onRejected();
        super.onBackPressed();
    }

    public static Dialog show(Context context, ActionCallback callback) {
        LoadingDialog dialog = new LoadingDialog(context, callback);
        // The dialog is shown before it is returned, so callers receive a visible dialog and only
        // have to dismiss it.
        dialog.show();
        return dialog;
    }

    public static Dialog create(Context context, ActionCallback callback) {
        return show(context, callback);
    }

    public static Dialog showDialog(Context context, ActionCallback callback) {
        return show(context, callback);
    }

    public static Dialog showLoading(Context context, ActionCallback callback) {
        return show(context, callback);
    }
}
