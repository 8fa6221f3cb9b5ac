package com.lantelio.tanzl.fragment;

import android.widget.SeekBar;

class SafetyRadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SetSafetyDetailsFragment fragment;

    SafetyRadiusSeekListener(SetSafetyDetailsFragment setSafetyDetailsFragment) {
        this.fragment = setSafetyDetailsFragment;
    }

    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Radius is the progress plus 300: progress 0 gives 300 and 200 gives 500. The circle
        // follows once it exists.
        this.fragment.radius = i + 300;
        if (this.fragment.circle != null) {
            this.fragment.circle.setRadius(this.fragment.radius);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
