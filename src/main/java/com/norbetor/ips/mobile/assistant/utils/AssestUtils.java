/*
 * Copies the launcher icon from the app assets to icon.jpg at the root of external storage, once.
 * copyIcon returns at once if that file already exists; otherwise it decodes ic_launcher.png and
 * passes the bitmap to ImageUtils.saveImage.
 */
package com.norbetor.ips.mobile.assistant.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 *
 * 此类用于工程文件和沙盒之间的复制
 *
 */
public class AssestUtils {

	/**
	 * Built when the class loads, from the external storage directory reported at that moment.
	 */
	public static String iconPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/icon.jpg"; //将图标复制出去
	
	public static void copyIcon(Context context) {
		if (new File(iconPath).exists()) { //如果存在，就不做了
			return;
		}
		AssetManager assets = context.getAssets();
		try {
			InputStream iconStream = assets.open("ic_launcher.png");
			Bitmap icon = BitmapFactory.decodeStream(iconStream);
			File file = new File(iconPath);
			
			ImageUtils.saveImage(file, icon);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
