/*
 * Redraws the playback point after a user drag ends, or on the next progress change once
 * seekByButton is set.
 */
package com.lantelio.tanzl.fragment;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MainFragment fragment;

    ProgressSeekListener(MainFragment instance) {
        this.fragment = instance;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        if (fragment.seekByButton) {
            fragment.showPlaybackPoint();
            // Clearing the flag limits a button press to one redraw; later changes are ignored
            // until the flag is set again.
            fragment.seekByButton = false;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.showPlaybackPoint();
    }
}
