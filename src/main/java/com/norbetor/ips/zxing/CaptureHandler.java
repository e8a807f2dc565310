/*
 * Receives decode results on the main thread: decoded text goes to the callback, while a failed
 * decode asks the camera for another frame, so failures keep the scan loop running and a success
 * ends it.
 */
package com.norbetor.ips.zxing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norbetor.ips.mobile.assistant.R;

/**
 * 接收解码结果：R.id.decoded 把文字交给回调，R.id.decode_failed 请求下一帧。
 * Runs on the main thread; messages that arrive after the activity is finishing are dropped.
 */
public class CaptureHandler extends Handler {

	public interface OnDecodedCallback {
		void onDecoded(String decodedData);
	}

	private final CameraManager cameraManager;
	private final Activity activity;
	private final OnDecodedCallback onDecodedCallback;

	public CaptureHandler(CameraManager cameraManager, Activity activity, OnDecodedCallback onDecodedCallback) {
		super(Looper.getMainLooper());
		this.cameraManager = cameraManager;
		this.activity = activity;
		this.onDecodedCallback = onDecodedCallback;
	}

	@Override
	public void handleMessage(Message msg) {
		// Once the screen is finishing, no frame is requested and the callback is not called.
		if (activity.isFinishing()) {
			return;
		}
		if (msg.what == R.id.decoded) {
			onDecodedCallback.onDecoded((String) msg.obj);
		} else if (msg.what == R.id.decode_failed) {
			// Each PreviewCallback serves one frame, so a new one is made per request.
			cameraManager.requestNextFrame(new PreviewCallback(this, cameraManager));
		}
	}
}
