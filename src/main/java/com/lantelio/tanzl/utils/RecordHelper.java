/*
 * startRecording and startPlayback each call stop first, so at most one of the recorder and the
 * player exists at a time. setState reports only real changes to the listener. Errors reach the
 * listener's onError with code 1 when the temp file cannot be created, and code 2 when the
 * recorder or the player fails. Playback ends on its own through onCompletion or onError, and both
 * release the player.
 */
package com.lantelio.tanzl.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice message at a time with MediaRecorder and plays one back with MediaPlayer.
 * State 0 is idle, 1 recording, 2 playing. The recording time limit is kept by the caller.
 */
public class RecordHelper implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	public interface OnStateChangedListener {
		void onStateChanged(int state);

		void onError(int error);
	}

	private int mState = 0;
	private File mSampleFile;
	private int mSampleLength;
	/**
	 * Wall-clock milliseconds at the start, used to compute sampleLength.
	 */
	private long mSampleStart;
	private MediaRecorder mRecorder;
	private MediaPlayer mPlayer;
	private OnStateChangedListener mListener;

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		mListener = listener;
	}

	public int state() {
		return mState;
	}

	public File sampleFile() {
		return mSampleFile;
	}

	/**
	 * Length of the last recording in whole seconds.
	 */
	public int sampleLength() {
		return mSampleLength;
	}

	public int getMaxAmplitude() {
		// Returns 0 unless a recording is running. MediaRecorder reports the peak since the
		// previous call.
		if (mState != 1 || mRecorder == null) {
			return 0;
		}
		return mRecorder.getMaxAmplitude();
	}

	/**
	 * Each recording goes to a new file, because a sent message keeps the path of its own file.
	 */
	public void startRecording(int outputFormat, String ext, Context context) {
		stop();
		// The external cache directory is null when external storage is unavailable, so the
		// internal cache is used instead.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		// Reset first, so a failed start leaves the length at 0.
		mSampleLength = 0;
		try {
			mSampleFile = File.createTempFile("record", ext, dir);
		} catch (IOException e) {
			mSampleFile = null;
			setError(1);
			return;
		}
		mRecorder = new MediaRecorder();
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(outputFormat);
			// The encoder is always AMR_NB. Only the container format comes from outputFormat.
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mSampleFile.getAbsolutePath());
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			// Released on failure so the microphone is freed. The state stays 0 and no state
			// change is reported.
			mRecorder.release();
			mRecorder = null;
			setError(2);
			return;
		}
		mSampleStart = System.currentTimeMillis();
		setState(1);
	}

	public void stopRecording() {
		if (mRecorder == null) {
			return;
		}
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// stop right after start has no audio to write
		}
		mRecorder.release();
		mRecorder = null;
		// Truncated to whole seconds: a start at 1000 ms and a stop at 3500 ms give 2.
		mSampleLength = (int) ((System.currentTimeMillis() - mSampleStart) / 1000);
		setState(0);
	}

	public void startPlayback(String path, ImageView icon, String senderTel, String myTel) {
		stop();
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(path);
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			mPlayer.release();
			mPlayer = null;
			setError(2);
			return;
		}
		setState(2);
	}

	private void stopPlayback() {
		if (mPlayer == null) {
			return;
		}
		// stop is called before release. Once released, the player cannot be used again, so the
		// field is cleared.
		mPlayer.stop();
		mPlayer.release();
		mPlayer = null;
		setState(0);
	}

	public void stop() {
		stopRecording();
		stopPlayback();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopPlayback();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stopPlayback();
		setError(2);
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	private void setState(int state) {
		if (state == mState) {
			return;
		}
		mState = state;
		if (mListener != null) {
			mListener.onStateChanged(state);
		}
	}

	private void setError(int error) {
		if (mListener != null) {
			mListener.onError(error);
		}
	}
}
