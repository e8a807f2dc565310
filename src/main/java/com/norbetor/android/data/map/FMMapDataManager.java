/*
 * Process-wide singleton that maps a map id to its local .fmap path and starts or cancels that
 * id's download through FMMapRequestEntity. The synchronized methods guard the tasks map, which
 * holds the latest request for each id so that cancelDownloadTask can find it.
 */
package com.norbetor.android.data.map;

import android.os.Environment;

import com.norbetor.android.FMErrorMsg;
import com.norbetor.ips.mobile.assistant.base.RC;

import java.io.File;
import java.util.HashMap;

/**
 * 地图数据管理：地图文件放在 <外部存储>/norbetor/map/<id>/<id>.fmap，与应用下载的位置相同。
 * Map files are downloaded from the app's server (RC.PATH + "/fmapxicheng/<id>.fmap").
 */
public class FMMapDataManager {
	private static FMMapDataManager manager;
	// 正在下载的请求，按地图ID
	private final HashMap<String, FMMapRequestEntity> tasks = new HashMap<String, FMMapRequestEntity>();

	private FMMapDataManager() {
	}

	public static synchronized FMMapDataManager getDataManager() {
		if (manager == null) {
			manager = new FMMapDataManager();
		}
		return manager;
	}

	public String getFMMapFilePath(String mapId) {
		// Example: id 1001 gives <external storage>/norbetor/map/1001/1001.fmap. Nothing is
		// created here; the download thread creates the parent directory.
		return Environment.getExternalStorageDirectory().getPath() + "/norbetor/map/" + mapId + File.separator + mapId + ".fmap";
	}

	public synchronized void cancelDownloadTask(String mapId) {
		FMMapRequestEntity entity = tasks.remove(mapId);
		if (entity != null) {
			entity.cancel();
		}
	}

	/**
	 * 下载地图文件，保存到 getFMMapFilePath(id)
	 */
	public synchronized void downloadData(FMMapRequestEntity entity) {
		String mapId = entity.getId();
		// put overwrites any earlier request for this id, so cancelDownloadTask reaches only the
		// most recent one.
		tasks.put(mapId, entity);
		entity.download(RC.PATH + "/fmapxicheng/" + mapId + ".fmap", new File(getFMMapFilePath(mapId)),
				FMErrorMsg.ERR_MAP_DOWNLOAD, FMErrorMsg.ERR_MAP_NOTEXIST_SERVER);
	}
}
