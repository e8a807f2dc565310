/*
 * Scans QR codes with the camera and acts on the decoded text. A single CameraManager is shared by
 * the preview view, the bounding frame and the CaptureHandler, which reports results to OnDecoded.
 * Each onResume resets the hint and requests a new preview frame, and onDestroy releases the
 * camera after a short delay.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.user.behavior.UserBehaviorUtils;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;
import com.norbetor.ips.zxing.CameraManager;
import com.norbetor.ips.zxing.CaptureHandler;
import com.norbetor.ips.zxing.PreviewCallback;
import com.norbetor.ips.zxing.view.BoundingView;
import com.norbetor.ips.zxing.view.CameraPreviewView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码扫描界面。
 */
public class ScanActivity extends Activity {

	private CameraManager cameraManager;

	private BoundingView boundingView;
	private TextView resultTv;
	private Handler handler = new Handler();
	private CaptureHandler captureHandler;
	private CameraPreviewView cameraPreview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);
		UserBehaviorUtils.addAction(this, "d_scan");
		initial();
	}

	/**
	 * 初始化，返回按钮、页面标题及管理相机
	 */
	private void initial() {
		// The same manager instance must be shared by the capture handler, the preview and the
		// bounding view, because each of them drives or reads the camera through it.
		cameraManager = new CameraManager();
		captureHandler = new CaptureHandler(cameraManager, this, new OnDecoded());
		cameraPreview = (CameraPreviewView) findViewById(R.id.camera_preview);
		cameraPreview.setCameraManager(cameraManager);
		boundingView = (BoundingView) findViewById(R.id.bounding_view);
		boundingView.setCameraManager(cameraManager);
		//设置扫描框
		cameraManager.setBoundingView(boundingView);

		TitleBackView view = (TitleBackView) findViewById(R.id.v_tbv);
		view.setTitleTxt(R.string.ecode);

		resultTv = (TextView) boundingView.findViewById(R.id.tv_scan);
		findViewById(R.id.title_leftContainer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground restarts scanning by requesting a fresh frame, including
		// the first start after onCreate.
		resetScan();
	}

	/**
	 * 重置扫描提示并请求下一帧预览
	 */
	private void resetScan() {
		resultTv.setText(R.string.put_in_e_code);
		cameraManager.requestNextFrame(new PreviewCallback(captureHandler, cameraManager));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The camera is released 500 ms after destruction through a handler created with this
		// activity.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				cameraManager.release();
			}
		}, 500);
	}

	/**
	 * 扫描结果响应
	 */
	private class OnDecoded implements CaptureHandler.OnDecodedCallback {

		@Override
		public void onDecoded(String decodedData) {
			// Text that parses as JSON and whose request field equals the matching literal opens
			// GiftInfoActivity with its id as coupon_id and closes this screen. Any other text,
			// including non-JSON or JSON missing those keys, is shown in the hint view, and the
			// preview is stopped.
			try {
				JSONObject jsonObject = new JSONObject(decodedData);
				if ("eguang".equals(jsonObject.getString("request"))) {
					Intent i = new Intent(ScanActivity.this, GiftInfoActivity.class);
					i.putExtra("coupon_id", jsonObject.getInt("id"));
					finish();
					startActivity(i);
					return;
				}
			} catch (JSONException e) {

			}
			resultTv.setText(decodedData);
			cameraManager.stopPreview();
		}
	}
}
