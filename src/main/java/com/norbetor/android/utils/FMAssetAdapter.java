/*
 * Wraps a Context to read files packed in the APK's assets, either as a raw stream or decoded into
 * a Bitmap.
 */
package com.norbetor.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取APK assets中的文件
 */
public class FMAssetAdapter {
	private final Context context;

	public FMAssetAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 打开assets中的文件，调用者负责关闭
	 */
	public InputStream open(String assetPath) throws IOException {
		return context.getAssets().open(assetPath);
	}

	/**
	 * 解码assets中的图片，无法解码时返回null
	 */
	public Bitmap getBitmap(String assetPath) throws IOException {
		// A missing asset throws IOException from open before any stream exists. Otherwise the
		// finally closes the stream whether decoding returns a bitmap, returns null or throws.
		InputStream is = open(assetPath);
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			is.close();
		}
	}
}
