/*
 * Static helper that unpacks every entry of a zip file under a destination directory and refuses
 * any entry that would resolve outside it.
 */
package com.norbetor.android.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 文件工具
 */
public class FMFileUtils {

	private FMFileUtils() {
	}

	/**
	 * 解压zip到目标目录（不存在时创建），条目保持原有的相对路径
	 *
	 * @param zip     zip文件
	 * @param destDir 目标目录
	 */
	public static void decompressionZipFile(File zip, String destDir) throws IOException {
		File dir = new File(destDir);
		dir.mkdirs();
		// The canonical path with a trailing separator makes the prefix check exact. Without the
		// separator, base /data/t1 would also accept /data/t10/x.
		String base = dir.getCanonicalPath() + File.separator;
		ZipFile zipFile = new ZipFile(zip);
		try {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(dir, entry.getName());
				// 条目不得解压到目标目录之外
				if (!out.getCanonicalPath().startsWith(base)) {
					throw new ZipException("bad entry: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// A zip can list files without their directory entries, so each file's parent
				// directory is created here.
				out.getParentFile().mkdirs();
				InputStream is = zipFile.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				try {
					byte[] buffer = new byte[1024 * 10];
					int count;
					while ((count = is.read(buffer)) != -1) {
						os.write(buffer, 0, count);
					}
				} finally {
					os.close();
					is.close();
				}
			}
		} finally {
			zipFile.close();
		}
	}
}
