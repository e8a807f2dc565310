/*
 * Process-wide singleton that builds local theme paths and starts or cancels theme zip downloads
 * by theme id. Every path method goes through getFMThemeRootDirectory, so the root exists once any
 * path has been asked for. Downloads land as a zip directly in the root, not inside the theme's
 * own directory, and nothing in this class unpacks them.
 */
package com.norbetor.android.data.theme;

import android.os.Environment;

import com.norbetor.android.FMErrorMsg;
import com.norbetor.ips.mobile.assistant.base.RC;

import java.io.File;
import java.util.HashMap;

/**
 * 主题数据管理：主题根目录 <外部存储>/norbetor/theme/，主题 <根目录><id>/<id>.theme。
 * Theme zips are downloaded from the app's server (RC.PATH + "/fmapxicheng/theme/<id>.zip").
 */
public class FMThemeDataManager {
	private static FMThemeDataManager manager;
	private final HashMap<String, FMThemeRequestEntity> tasks = new HashMap<String, FMThemeRequestEntity>();

	private FMThemeDataManager() {
	}

	public static synchronized FMThemeDataManager getDataManager() {
		if (manager == null) {
			manager = new FMThemeDataManager();
		}
		return manager;
	}

	/**
	 * 主题根目录，以分隔符结尾，返回前已创建
	 */
	public String getFMThemeRootDirectory() {
		File root = new File(Environment.getExternalStorageDirectory(), "norbetor/theme");
		root.mkdirs();
		return root.getPath() + File.separator;
	}

	public String getFMThemeDirectory(String themeId) {
		// Example: id t1 gives <root>t1 with no trailing separator; this directory is not created
		// here.
		return getFMThemeRootDirectory() + themeId;
	}

	public String getFMThemeFilePath(String themeId) {
		// Example: id t1 gives <root>t1/t1.theme.
		return getFMThemeDirectory(themeId) + File.separator + themeId + ".theme";
	}

	public synchronized void cancelDownloadTask(String themeId) {
		FMThemeRequestEntity entity = tasks.remove(themeId);
		if (entity != null) {
			entity.cancel();
		}
	}

	/**
	 * 下载主题zip到 <根目录><id>.zip，成功回调该文件
	 */
	public synchronized void downloadData(FMThemeRequestEntity entity) {
		String themeId = entity.getId();
		tasks.put(themeId, entity);
		// The zip lands beside the theme directory rather than inside it, e.g. <root>t1.zip next
		// to <root>t1.
		entity.download(RC.PATH + "/fmapxicheng/theme/" + themeId + ".zip", new File(getFMThemeRootDirectory() + themeId + ".zip"),
				FMErrorMsg.ERR_THEME_DOWNLOAD, FMErrorMsg.ERR_THEME_NOTEXIST_SERVER);
	}
}
