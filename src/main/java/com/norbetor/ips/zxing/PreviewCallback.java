/*
 * Takes one preview frame, captures the frame size and crop rectangle from the CameraManager, and
 * decodes on a new background thread so the camera callback returns at once. Exactly one message
 * goes back to CaptureHandler per frame: decoded with the text, or decode_failed, which makes the
 * handler request the next frame.
 */
package com.norbetor.ips.zxing;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norbetor.ips.mobile.assistant.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * 解码一帧预览：在后台线程里从帧的亮度(Y)平面中扫描框对应的部分读取二维码，
 * 然后向CaptureHandler发送 R.id.decoded(文字) 或 R.id.decode_failed。
 */
public class PreviewCallback implements Camera.PreviewCallback {

	private final CaptureHandler captureHandler;
	private final CameraManager cameraManager;

	public PreviewCallback(CaptureHandler captureHandler, CameraManager cameraManager) {
		this.captureHandler = captureHandler;
		this.cameraManager = cameraManager;
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// Read here, before the thread starts, so the decode uses the values current for this
		// frame.
		final int width = cameraManager.getFrameWidth();
		final int height = cameraManager.getFrameHeight();
		final Rect rect = cameraManager.getFramingRectInFrame();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String text = decode(data, width, height, rect);
				if (text != null) {
					Message.obtain(captureHandler, R.id.decoded, text).sendToTarget();
				} else {
					Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
				}
			}
		}, "decode");
		// Daemon, so a decode in progress does not keep the process alive.
		thread.setDaemon(true);
		thread.start();
	}

	/** The text of the QR code in rect of an NV21 frame, or null when none is found. */
	static String decode(byte[] data, int width, int height, Rect rect) {
		// The Y plane of an NV21 frame is its first width*height bytes; a shorter array cannot
		// hold it.
		if (data == null || data.length < width * height) {
			return null;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
				rect.width(), rect.height(), false);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			// A ReaderException, such as no code found or a code failing its checks, yields null
			// and so decode_failed.
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
