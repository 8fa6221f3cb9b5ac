/*
 * Completion listener for MaxCardFragment's media player that seeks back to position 0 when
 * playback ends, ready to play again.
 */
package com.lantelio.tanzl.fragment;

import android.media.MediaPlayer;

class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
    final MaxCardFragment maxCardFragment;

    BeepCompletionListener(MaxCardFragment maxcardfragment) {
        maxCardFragment = maxcardfragment;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
