/*
 * Small unrelated helpers: one checks a server reply's err_code, one draws a view into an image
 * file on external storage, and one tests strings for an empty or null-like value.
 */
package com.norbetor.ips.mobile.assistant.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherUtils {
	/** 截屏保存的文件名 */
	private static final String SCREEN_NAME = "screen_shot.jpg";

	/**
	 * err_code为0即成功；空串或非Json为失败
	 */
	public static boolean isResponseOk(String responseJson) {
		try {
			return new JSONObject(responseJson).getInt("err_code") == 0;
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * 将view画到图片文件中（用于分享）
	 * 
	 * @return 图片路径；view未布局或保存失败时为""
	 */
	public static String takeScreen(View view) {
		// A view that has not been laid out has zero size, and Bitmap.createBitmap rejects a zero
		// width or height.
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return "";
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The fixed name means each call overwrites the previous capture.
		File file = new File(Environment.getExternalStorageDirectory(), SCREEN_NAME);
		ImageUtils.saveImage(file, bitmap);
		// The bitmap is recycled right after saving, since only the file is used afterwards.
		bitmap.recycle();
		return file.exists() ? file.getAbsolutePath() : "";
	}

	/**
	 * null、空白或"null"
	 */
	public static boolean isNull(String str) {
		// The "null" comparison uses the untrimmed string, so " null " is not treated as null.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}
}
