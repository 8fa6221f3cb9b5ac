/*
 * Every camera call is wrapped in a try that ignores failures. A camera that is missing or already
 * released therefore only leaves the preview blank.
 */
package com.lantelio.tanzl.utils;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface for the scanner's camera preview. The owner opens, starts and releases the camera; this
 * view attaches it to the surface, restarts the preview (portrait, with the owner's frame and focus
 * callbacks) when the surface changes and stops it when the surface goes away.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private Camera mCamera;
	private Camera.PreviewCallback previewCallback;
	private Camera.AutoFocusCallback autoFocusCallback;

	public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb,
			Camera.AutoFocusCallback autoFocusCb) {
		super(context);
		mCamera = camera;
		previewCallback = previewCb;
		autoFocusCallback = autoFocusCb;
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (Exception e) {
			// no camera, or it was already released
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// There is no surface to draw on yet, so nothing is configured.
		if (holder.getSurface() == null) {
			return;
		}
		try {
			// Stopped before reconfiguring. If no preview is running, the exception is ignored.
			mCamera.stopPreview();
		} catch (Exception e) {
		}
		try {
			// 90 degrees turns the camera's landscape frames upright on a portrait screen.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(holder);
			mCamera.setPreviewCallback(previewCallback);
			mCamera.startPreview();
			// autoFocus runs a single focus pass per restart. Any further pass is up to
			// autoFocusCallback.
			mCamera.autoFocus(autoFocusCallback);
		} catch (Exception e) {
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			// Only the preview stops here. Releasing the camera stays with the owner.
			mCamera.stopPreview();
		} catch (Exception e) {
		}
	}
}
