/*
 * Handler that reacts to recording messages on its thread. Message 1 maps the recorder's peak
 * amplitude to one of four volume icons. Message 10 stops recording, sends the clip, restores the
 * talk button and shows a long toast.
 */
package com.lantelio.tanzl.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.lantelio.tanzl.R;

/** 录音音量图标显示与超时发送 */
class RecordHandler extends Handler {
    final ChatFragment fragment;

    RecordHandler(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                // This fallback level is used when no recorder exists; it falls in the first icon
                // band.
                float volume = 0.3926991f;
                if (fragment.recordHelper != null) {
                    // Scales the amplitude over 32768. Amplitude 0 gives 0.393, 4096 gives about
                    // 0.687 (icon 1), 16384 gives about 1.571 (icon 3), and 32768 gives about
                    // 2.749.
                    volume = 0.3926991f + 2.3561947f
                            * fragment.recordHelper.getMaxAmplitude()
                            / 32768f;
                }
                // Caps the level at 2.7488937 and floors non-positive values at -0.18; positive
                // values below the cap pass unchanged.
                volume = Math.min(2.7488937f,
                        volume > 0.0f ? volume : Math.max(volume, 0.0f - 0.18f));
                // The bands are: below 0.45 uses icon 0, below 0.8 icon 1, below 1.2 icon 2, and
                // anything higher icon 3.
                if (volume < 0.45) {
                    fragment.preTalkIcon
                            .setBackgroundDrawable(fragment.voiceIcons[0]);

                } else if (volume >= 0.45 && volume < 0.8) {
                    fragment.preTalkIcon
                            .setBackgroundDrawable(fragment.voiceIcons[1]);
                } else if (volume >= 0.8 && volume < 1.2) {
                    fragment.preTalkIcon
                            .setBackgroundDrawable(fragment.voiceIcons[2]);
                } else {
                    fragment.preTalkIcon
                            .setBackgroundDrawable(fragment.voiceIcons[3]);
                }
                break;
            case 10:
                if (fragment.recordHelper != null) {
                    fragment.recordHelper
                            .stopRecording();

                }

                // 发送音频
                fragment.sendVoice(
                        fragment.recordHelper.sampleFile()
                                .getAbsolutePath(),
                        fragment.recordHelper.sampleLength());
                // Restores the talk button background and hides the volume icon now that recording
                // has ended.
                fragment.talkLayout.setBackgroundDrawable(fragment.getResources()
                        .getDrawable(R.drawable.talk));
                fragment.preTalkIcon.setVisibility(View.GONE);
                fragment.isLoading = true;
                Toast.makeText(fragment.activity, "语音超出最长时间，正在发送...",
                        Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
