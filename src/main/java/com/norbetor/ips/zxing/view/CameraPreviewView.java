/*
 * Opens the camera once both the surface exists and a CameraManager is set, whichever comes last,
 * and releases it when the surface goes away. openDriver returns at once when the camera is
 * already open, so reaching openCamera from both paths is harmless. A failure to open shows a
 * toast instead of ending the app.
 */
package com.norbetor.ips.zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.zxing.CameraManager;

import java.io.IOException;

/**
 * 相机预览：Surface创建后打开相机开始预览，Surface销毁时释放相机。
 */
public class CameraPreviewView extends FrameLayout implements SurfaceHolder.Callback {

	private CameraManager cameraManager;
	private SurfaceHolder holder;

	public CameraPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.v_camera_preview, this);
		SurfaceView surface = (SurfaceView) findViewById(R.id.surface);
		surface.getHolder().addCallback(this);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
		if (holder != null) {
			openCamera();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared first so a later setCameraManager does not open on a destroyed surface.
		this.holder = null;
		if (cameraManager != null) {
			cameraManager.release();
		}
	}

	private void openCamera() {
		if (cameraManager == null) {
			return;
		}
		try {
			// The view counts as portrait when at least as tall as wide, which sets the 90 degree
			// turn and the crop mapping.
			cameraManager.openDriver(holder, getHeight() >= getWidth());
		} catch (IOException e) {
			Toast.makeText(getContext(), R.string.open_camera_faile, Toast.LENGTH_SHORT).show();
		} catch (RuntimeException e) {
			// Camera.open fails this way when the camera is in use or not permitted.
			Toast.makeText(getContext(), R.string.open_camera_faile, Toast.LENGTH_SHORT).show();
		}
	}
}
