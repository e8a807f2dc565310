/*
 * Downloads a floor's map archive, unpacks it on external storage and renames the extracted
 * database files, reporting each stage through FileExitCallBack; it also deletes a mall's stored
 * maps. downLoadMap checks that storage is mounted and reuses an existing .db file. Otherwise it
 * downloads map.zip into the floor's folder, and jieYa passes it to unRarMapFile, which extracts
 * through upZipFile and finds the .db and .db-shm files with getSuffixFile. Every path is built
 * from the external storage root, the package name, the mall id and the floor id.
 */
package com.norbetor.ips.mobile.assistant.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.norbetor.ips.mobile.assistant.App;
import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.net.HttpUtilsFactory;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class FileUtils {

	/**
	 * Root of external storage, read once when the class loads; every map path from
	 * getFilePathByMarketAndFloor is built on it, while deleteFloorMap reads the root again
	 * itself.
	 */
	private static final String EXTRA_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Each call asks HttpUtilsFactory for a client, and each download uses one.
	 */
	private static HttpUtils getHttpUtils() {
		return HttpUtilsFactory.create();
	}

	/**
	 * 下载zip并解压
	 * 
	 * @param context
	 * @param url
	 * @param currentMallId
	 * @param floorId
	 * @param fileExitCallBack
	 */
	public static void downLoadMap(final Context context, final String url,
			final int currentMallId, final int floorId,
			final FileExitCallBack fileExitCallBack) {
		if (sdExit()) {
			// For mall 12 and floor 3 the map is <root>/<package>/12/3/3.db; if that file already
			// exists, showExitMap is called and no network request is made.
			final String mapPath = getFilePathByMarketAndFloor(currentMallId,
					floorId) + "/" + String.valueOf(floorId) + ".db";
			System.out.println(mapPath);
			File file = new File(mapPath);
			System.out.println(file.exists());
			if (file.exists()) {
				if (fileExitCallBack != null) {
					fileExitCallBack.showExitMap(mapPath);
				}
			} else {
				// The archive goes beside the database, e.g. <root>/<package>/12/3/map.zip, so
				// extracting into the zip's parent folder puts the .db where mapPath expects it.
				final String rarPath= mapPath.substring(0,
						mapPath.lastIndexOf("/"))
						+ "/map.zip";
				System.out.println(rarPath);
				getHttpUtils().download(url, rarPath,
						new RequestCallBack<File>() {
							@Override
							public void onStart() {
								super.onStart();
								if (fileExitCallBack != null) {
									fileExitCallBack.startDown();
								}
							}

							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {
								// The caller gets one final callback per download: downFail from
								// onFailure, or unZipSuccess or unZipFail from jieYa here.
								jieYa(rarPath, floorId, fileExitCallBack, url);
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								if (fileExitCallBack != null) {
									fileExitCallBack.downFail();
								}
							}
						});
			}
		} else {
			// Without mounted storage no callback method is invoked; only a toast is shown.
			showToast(context.getString(R.string.no_sdcard_p_input));
		}
	}

	// 获取指定卖场指定楼层的保存路径
	private static String getFilePathByMarketAndFloor(int marketId, int floorId) {
		Context context = App.get();
		return EXTRA_PATH + "/" + context.getPackageName() + "/"
				+ String.valueOf(marketId) + "/" + String.valueOf(floorId);
	}

	protected static void jieYa(final String rarPath, final int floorId,
			final FileExitCallBack fileExitCallBack, final String url) {
		// Any code other than 0 counts as failure, and the download URL is handed back through
		// unZipFail.
		int code = unRarMapFile(rarPath, floorId + ".db",
				floorId + ".db-shm");
		if (code == 0) {
			// Rebuilds the same path downLoadMap checked, so a later call finds the file and skips
			// the download.
			String mapPath = rarPath.substring(0,
					rarPath.lastIndexOf("/"))
					+ "/" + floorId + ".db";
			if (fileExitCallBack != null) {
				fileExitCallBack.unZipSuccess(mapPath);
			}
		} else {
			if (fileExitCallBack != null) {
				fileExitCallBack.unZipFail(url);
			}
		}
	}

	/**
	 * 判断是否有sdcard
	 * 
	 * @return
	 */
	public static boolean sdExit() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 显示Toast信息
	 * 
	 * @param str
	 */
	public static void showToast(String str) {
		Toast.makeText(App.get(), str, Toast.LENGTH_LONG).show();
	}

	/**
	 * 解压zip文件
	 * 
	 * @param zipFilePath
	 * @param dbName
	 * @param dbShmName
	 * @return
	 */
	public static int unRarMapFile(final String zipFilePath,
			final String dbName, final String dbShmName) {
		// Result codes: 0 success, 1 archive missing, 2 archive could not be read or extracted
		// (the initial value, returned from both catch blocks), 3 no file ending in .db after
		// extraction.
		int result = 2;

		File f = new File(zipFilePath);
		if (!f.exists()) {
			result = 1;
		} else {
			try {
				upZipFile(f, f.getParent());
			} catch (ZipException e) {
				e.printStackTrace();
				return result;
			} catch (IOException e) {
				e.printStackTrace();
				return result;
			}

			// Both scans look only at direct children of the zip's folder; because upZipFile
			// flattens entry names, nested entries still land there.
			File dbFile = getSuffixFile(f.getParentFile(), ".db");
			File dbShmFile = getSuffixFile(f.getParentFile(), ".db-shm");
			// rename
			if (dbFile != null) {
				// With floorId 3 the first .db file found becomes 3.db; the .db-shm rename is
				// skipped when no such file exists or dbShmName is empty, and renameTo results are
				// not checked, so 0 means only that a .db file was found.
				dbFile.renameTo(new File(f.getParent(), dbName));
				if (dbShmFile != null && !TextUtils.isEmpty(dbShmName)) {
					dbShmFile.renameTo(new File(f.getParent(), dbShmName));
				}
				result = 0;
			} else {
				result = 3;
			}
		}
		return result;
	}

	// 遍历文件
	private static File getSuffixFile(File parentFile, String suffix) {
		// Returns the first regular file whose name ends with the suffix, in listFiles order, or
		// null when none matches or the folder can't be listed.
		File[] listFiles = parentFile.listFiles();
		if (listFiles != null) {
			for (File file : listFiles) {
				if (file.isFile()) {
					if(file.getName().endsWith(suffix)){
						return file;
					}
					getSuffixFile(file, suffix);
				}
			}
		}
		return null;
	}

	/**
	 * 解压zip
	 * 
	 * @param zipFile
	 * @param folderPath
	 * @throws ZipException
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	public static void upZipFile(File zipFile, String folderPath)
			throws ZipException, IOException {
		// Creates the target folder if needed, then copies each entry's bytes through a 1 MB
		// buffer into a file of its own.
		File desDir = new File(folderPath);
		if (!desDir.exists()) {
			desDir.mkdirs();
		}
		ZipFile zf = new ZipFile(zipFile);
		for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
			ZipEntry entry = ((ZipEntry) entries.nextElement());
			InputStream in = zf.getInputStream(entry);
			// URL-encoding turns the entry name into a single file name, e.g. "maps/3.db" becomes
			// "maps%2F3.db", so every entry lands directly in folderPath and the name still ends
			// in ".db".
			File desFile = new File(folderPath, URLEncoder.encode(
					entry.getName(), "UTF-8"));
			if (!desFile.exists()) {
				File fileParentDir = desFile.getParentFile();
				if (!fileParentDir.exists()) {
					fileParentDir.mkdirs();
				}
			}
			// A file of the same name is overwritten.
			OutputStream out = new FileOutputStream(desFile);
			byte buffer[] = new byte[1024 * 1024];
			int realLength = in.read(buffer);
			while (realLength != -1) {
				out.write(buffer, 0, realLength);
				realLength = in.read(buffer);
			}
			out.close();
			in.close();
		}

		zf.close();
	}
	
	/**
	 * @Description 删除当前卖场下的楼层地图
	 * @param context
	 * @param currentMallId
	 *            当前卖场
	 * @return
	 */
	public static int deleteFloorMap(Context context, String currentMallId) {
		// Returns -1 when the package folder can't be listed or is empty, 0 when a child named
		// currentMallId was found and removed, and 1 when children exist but none matches.
		int resultCode = -1;
		String mallPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ context.getPackageName();
		File file = new File(mallPath);
		String[] arr = file.list();
		if (arr == null) {
			return resultCode;
		}
		for (String string : arr) {
			if (currentMallId.equals(string)) {
				// The private overload deletes files and recurses into subfolders, so each folder
				// is emptied before its own delete.
				deleteFloorMap(Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/"
						+ context.getPackageName()
						+ "/"
						+ currentMallId);
				resultCode = 0;
				break;
			}else{
				resultCode=1;
			}
		}
		return resultCode;
	}

	/**
	 * @Description 删除楼层地图下的具体楼层文件
	 * @param floorPath
	 *            卖场下的具体楼层文件
	 */
	private static void deleteFloorMap(String floorPath) {
		File file = new File(floorPath);
		File arr[] = file.listFiles();
		for (File child : arr) {
			if (child.isFile()) {
				child.delete();
			} else {
				deleteFloorMap(child.getAbsolutePath());
			}
		}
		file.delete();
	}

	/**
	 * Stages reported by downLoadMap: showExitMap for a map already on disk, startDown when the
	 * download begins, then downFail, unZipSuccess with the .db path, or unZipFail with the URL.
	 */
	public interface FileExitCallBack {
		public void showExitMap(String filePath);

		public void unZipSuccess(String filePath);

		public void unZipFail(String url);

		public void startDown();

		public void downFail();
	}

}
