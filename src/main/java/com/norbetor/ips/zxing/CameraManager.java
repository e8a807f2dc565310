/*
 * Opens the default camera on a preview surface, turns its display for portrait views, picks
 * continuous focus when offered, and records the preview size. requestNextFrame hands one frame at
 * a time to a PreviewCallback; a request made before the camera is open waits in pendingCallback
 * and is replayed at the end of openDriver. getFramingRectInFrame maps the BoundingView's scan
 * rectangle into frame pixels for the decoder. release frees the camera and drops any waiting
 * request, so openDriver can run again.
 */
package com.norbetor.ips.zxing;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.norbetor.ips.zxing.view.BoundingView;

import java.io.IOException;
import java.util.List;

/**
 * 管理相机：在预览的Surface上打开后置相机，并把单帧预览交给PreviewCallback。
 * A frame asked for before the camera is open is asked for again once it is open.
 */
public class CameraManager {

	private Camera camera;
	private boolean previewing;
	private boolean portrait;
	private int frameWidth;
	private int frameHeight;
	private BoundingView boundingView;
	private PreviewCallback pendingCallback;

	public void setBoundingView(BoundingView boundingView) {
		this.boundingView = boundingView;
	}

	/**
	 * Opens the camera on the surface and starts the preview.
	 *
	 * @param portrait the preview is shown upright in a portrait view (turned by 90 degrees)
	 */
	public void openDriver(SurfaceHolder holder, boolean portrait) throws IOException {
		if (camera != null) {
			return;
		}
		// Camera.open takes the first back-facing camera and returns null when the device has
		// none.
		Camera newCamera = Camera.open();
		if (newCamera == null) {
			throw new IOException("no back camera");
		}
		try {
			newCamera.setPreviewDisplay(holder);
			newCamera.setDisplayOrientation(portrait ? 90 : 0);
			Camera.Parameters parameters = newCamera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				// Set only when the mode is listed; the preview size below is read from the same
				// parameters either way.
				newCamera.setParameters(parameters);
			}
			Camera.Size size = parameters.getPreviewSize();
			frameWidth = size.width;
			frameHeight = size.height;
		} catch (IOException e) {
			newCamera.release();
			throw e;
		} catch (RuntimeException e) {
			newCamera.release();
			throw e;
		}
		// camera is assigned only after setup succeeds, and before the replay, since
		// requestNextFrame would otherwise just store the callback again.
		camera = newCamera;
		this.portrait = portrait;
		if (pendingCallback != null) {
			requestNextFrame(pendingCallback);
		}
	}

	/** Asks for one preview frame, starting the preview if it is stopped. */
	public void requestNextFrame(PreviewCallback callback) {
		if (camera == null) {
			pendingCallback = callback;
			return;
		}
		pendingCallback = null;
		if (!previewing) {
			camera.startPreview();
			previewing = true;
		}
		// A one-shot callback fires for a single frame, so each further frame needs another call.
		camera.setOneShotPreviewCallback(callback);
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Cleared so a requested frame is not delivered after the preview stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** Stops the preview and frees the camera for other apps. */
	public void release() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
		// Cleared even with no camera, so a later openDriver does not replay a stale request.
		pendingCallback = null;
	}

	int getFrameWidth() {
		return frameWidth;
	}

	int getFrameHeight() {
		return frameHeight;
	}

	/** The part of a preview frame that the bounding view's scan rectangle shows; the whole frame without one. */
	Rect getFramingRectInFrame() {
		Rect whole = new Rect(0, 0, frameWidth, frameHeight);
		if (boundingView == null || boundingView.getWidth() == 0 || boundingView.getHeight() == 0) {
			return whole;
		}
		Rect r = boundingView.getFramingRect();
		float vw = boundingView.getWidth();
		float vh = boundingView.getHeight();
		Rect crop;
		if (portrait) {
			// The frame is shown turned clockwise: its x runs down the view, its y from right to left.
			crop = new Rect((int) (r.top / vh * frameWidth), (int) ((vw - r.right) / vw * frameHeight),
					(int) (r.bottom / vh * frameWidth), (int) ((vw - r.left) / vw * frameHeight));
		} else {
			crop = new Rect((int) (r.left / vw * frameWidth), (int) (r.top / vh * frameHeight),
					(int) (r.right / vw * frameWidth), (int) (r.bottom / vh * frameHeight));
		}
		// intersect trims crop to the frame in place; with no overlap it returns false and the
		// whole frame is used. Example (portrait): view 1080x1920, frame 1920x1080, r = (240, 660,
		// 840, 1260) gives crop (660, 240, 1260, 840).
		return crop.intersect(whole) ? crop : whole;
	}
}
