/*
 * Closes a LocatingDialog when its rotation animation finishes. The start and repeat callbacks do
 * nothing.
 */
package com.lantelio.tanzl.widget;

import android.view.animation.Animation;

/**
 * The locating spinner's turns are the time allowed for a location; when they run out the dialog
 * is cancelled, so its cancel listener restores the screen behind it.
 */
class RotateAnimationListener implements Animation.AnimationListener {
    private final LocatingDialog dialog;

    RotateAnimationListener(LocatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Skips a dialog that was already closed before the turns ran out, so cancel only ever
        // runs on a dialog that is showing.
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
