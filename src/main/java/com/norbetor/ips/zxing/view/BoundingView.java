/*
 * Hosts the inflated scan overlay and reports where its scan rectangle sits, which CameraManager
 * turns into the frame region to decode. setCameraManager only registers this view with the
 * manager; no reference is kept here.
 */
package com.norbetor.ips.zxing.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.zxing.CameraManager;

/**
 * 扫描框：扫描区域(iv_rect)、扫描线(iv_scan)和提示文字(tv_scan)。只解码扫描区域内的图像。
 */
public class BoundingView extends FrameLayout {

	public BoundingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.v_camera_bounding, this);
	}

	public void setCameraManager(CameraManager cameraManager) {
		cameraManager.setBoundingView(this);
	}

	/** The scan rectangle in this view's coordinates. */
	public Rect getFramingRect() {
		View rectView = findViewById(R.id.iv_rect);
		int[] rectPos = new int[2];
		int[] ownPos = new int[2];
		rectView.getLocationInWindow(rectPos);
		getLocationInWindow(ownPos);
		// Subtracting the two window positions gives iv_rect's offset inside this view however
		// deep it is nested.
		int left = rectPos[0] - ownPos[0];
		int top = rectPos[1] - ownPos[1];
		return new Rect(left, top, left + rectView.getWidth(), top + rectView.getHeight());
	}
}
