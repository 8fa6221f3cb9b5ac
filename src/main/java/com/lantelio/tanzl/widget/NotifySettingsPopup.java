/*
 * Builds a dialog from a caller layout that must hold popwindow_cancel, sound_cb and shake_cb. It
 * pre-checks the two boxes from the passed flags and forwards the single button's tap to the
 * caller. The caller then reads the live box states through getSoundOption and getVibrationOption;
 * the dialog itself stores nothing.
 */
package com.lantelio.tanzl.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lantelio.tanzl.R;

/**
 * Alarm settings dialog: a sound and a vibration box, set from the saved choice. Its one button
 * goes to the caller's listener, which reads the boxes and saves them.
 */
public class NotifySettingsPopup extends Dialog {
    private TextView cancelTv;
    /**
     * Package-visible, so code in this package can reach the boxes directly; the two getters below
     * are the public way to read them.
     */
    CheckBox soundCb;
    CheckBox shakeCb;

    private View.OnClickListener clickListener;

    public NotifySettingsPopup(Context context, int layout, View.OnClickListener listener, boolean sound, boolean vibrate) {
        super(context, R.style.add_dialog);
        this.clickListener = listener;
        this.initView(layout, sound, vibrate);
    }

    private void initView(int layout, boolean sound, boolean vibrate) {
        View view = LayoutInflater.from(this.getContext()).inflate(layout, null);
        cancelTv = (TextView) view.findViewById(R.id.popwindow_cancel);
        soundCb = (CheckBox) view.findViewById(R.id.sound_cb);
        shakeCb = (CheckBox) view.findViewById(R.id.shake_cb);
        // The boxes start from the flags passed in; after that they change only when the user taps
        // them.
        soundCb.setChecked(sound);
        shakeCb.setChecked(vibrate);
        cancelTv.setOnClickListener(this.clickListener);

        // Goes to super because this class's own setContentView does nothing.
        super.setContentView(view);
    }

    // The content view is set once in initView; later calls are ignored.
    @Override
    public void setContentView(View view) {}

    /**
     * Reads the live state. It returns the passed sound flag until the user taps the box, and the
     * tapped state after that.
     */
    public boolean getSoundOption() {
        return soundCb.isChecked();
    }

    public boolean getVibrationOption() {
        return shakeCb.isChecked();
    }
}
