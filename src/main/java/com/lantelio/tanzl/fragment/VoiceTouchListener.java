/*
 * Drives push-to-talk recording on the chat screen. ACTION_DOWN starts recording and a
 * RecordTimerTask firing every second. ACTION_UP stops both, then either warns that the clip is
 * too short, drops it while isLoading is set, or sends the file. ACTION_CANCEL stops and restores
 * the UI without sending. Every event returns true.
 */
package com.lantelio.tanzl.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.utils.PublicUtils.FileUtils;

@SuppressLint("NewApi")
class VoiceTouchListener implements View.OnTouchListener {
final ChatFragment chatFragment;

	VoiceTouchListener(ChatFragment chatFragment) {
		this.chatFragment = chatFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// Recording and the timer start only if FileUtils.checkSDcard passes; otherwise a no_sd
		// toast appears and nothing starts.
		case MotionEvent.ACTION_DOWN:
			if (FileUtils.checkSDcard()) {
				chatFragment.talkLayout.setBackgroundDrawable(chatFragment.getResources().getDrawable(R.drawable.talk_ing));
				chatFragment.preTalkIcon.setVisibility(View.VISIBLE);
				chatFragment.recordHelper.startRecording(0, ".amr", chatFragment.activity);
				// A new task is needed on each press, because a cancelled TimerTask cannot be
				// scheduled again on a java.util.Timer.
				chatFragment.refreshTask = new RecordTimerTask(this);
				// A delay of 0 makes the first tick run at once, followed by one every 1000 ms.
				chatFragment.refreshTimer.schedule(chatFragment.refreshTask, 0, 1000);
			} else {
				Toast.makeText(chatFragment.activity, R.string.no_sd, Toast.LENGTH_SHORT).show();
			}

			break;
		// 手指抬起
		case MotionEvent.ACTION_UP:
			v.setPressed(false);

			if (chatFragment.recordHelper != null) {
				chatFragment.recordHelper.stopRecording();

			}
			// Cancelling and resetting to 16 here means a press that ended early does not carry
			// its partial count into the next press.
			if (chatFragment.refreshTask != null) {
				chatFragment.refreshTask.cancel();
				chatFragment.recordLimit = 16;
			}

			// Below 1 gives the too-short toast and nothing is sent.
			if (chatFragment.recordHelper.sampleLength() < 1) {
				Toast.makeText(chatFragment.activity, "录音时间过短", Toast.LENGTH_SHORT).show();
			} else if (chatFragment.isLoading) {
				// When isLoading is set, this clip is dropped and the flag is cleared, so the next
				// release sends normally.
				chatFragment.isLoading = false;
			} else {
				chatFragment.sendVoice(chatFragment.recordHelper.sampleFile().getAbsolutePath(), chatFragment.recordHelper.sampleLength());
			}
			chatFragment.talkLayout.setBackgroundDrawable(chatFragment.getResources().getDrawable(R.drawable.talk));
			chatFragment.preTalkIcon.setVisibility(View.GONE);
			break;
		// A cancelled gesture does the same cleanup as a release but never checks the length or
		// sends.
		case MotionEvent.ACTION_CANCEL:
			v.setPressed(false);

			if (chatFragment.recordHelper != null) {
				chatFragment.recordHelper.stopRecording();

			}
			if (chatFragment.refreshTask != null) {
				chatFragment.refreshTask.cancel();
				chatFragment.recordLimit = 16;
			}

			chatFragment.talkLayout.setBackgroundDrawable(chatFragment.getResources().getDrawable(R.drawable.talk));
			chatFragment.preTalkIcon.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// Returning true for ACTION_DOWN is what makes Android deliver the later ACTION_UP or
		// ACTION_CANCEL to this listener.
		return true;
	}
}
