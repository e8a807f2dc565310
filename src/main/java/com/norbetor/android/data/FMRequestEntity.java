/*
 * Runs each download on its own background thread and streams the body into a temporary file,
 * which is renamed onto the target when complete. Progress and the final outcome reach the
 * listener through main-thread Handler posts. Subclasses only supply the id and listener; the data
 * managers choose the URL, the target and the two error codes. The volatile canceled flag is
 * shared by the caller, the download thread and the posted runnables. A cancel therefore stops
 * further writes and also any callback that is still queued.
 */
package com.norbetor.android.data;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载请求：资源ID与回调。下载在后台线程进行，回调在主线程执行。
 */
public class FMRequestEntity {

	/**
	 * 下载回调
	 */
	public interface OnRequstListener {
		void onSuccess(File file);

		void onProgress(int current, int total);

		void onFailure(int statusCode);
	}

	private final String id;
	private final OnRequstListener listener;
	private volatile boolean canceled = false;

	protected FMRequestEntity(String id, OnRequstListener listener) {
		this.id = id;
		this.listener = listener;
	}

	public String getId() {
		return id;
	}

	/**
	 * 取消后不再写文件，也不再回调
	 */
	public void cancel() {
		canceled = true;
	}

	/**
	 * 下载url到target：先写入target.tmp，成功后改名，失败时删除临时文件。
	 * HTTP 404 回调 notOnServerCode，其它错误回调 downloadErrorCode。
	 */
	public void download(final String url, final File target, final int downloadErrorCode, final int notOnServerCode) {
		new Thread("FMDownload-" + id) {
			@Override
			public void run() {
				// The temporary file sits beside the target, e.g. .../1001.fmap becomes
				// .../1001.fmap.tmp, so a partial body never appears at the target path.
				File tmp = new File(target.getPath() + ".tmp");
				int code;
				try {
					target.getParentFile().mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					int status = conn.getResponseCode();
					if (status != HttpURLConnection.HTTP_OK) {
						conn.disconnect();
						// Only 404 maps to notOnServerCode; any other non-200 status, such as 500,
						// maps to downloadErrorCode.
						code = status == HttpURLConnection.HTTP_NOT_FOUND ? notOnServerCode : downloadErrorCode;
					} else {
						// getContentLength gives -1 when the server sends no length, and that -1
						// is passed to onProgress as total unchanged.
						final int total = conn.getContentLength();
						int current = 0;
						InputStream is = conn.getInputStream();
						OutputStream os = new FileOutputStream(tmp);
						try {
							byte[] buffer = new byte[1024 * 10];
							int count;
							while (!canceled && (count = is.read(buffer)) != -1) {
								os.write(buffer, 0, count);
								current += count;
								post(current, total);
							}
						} finally {
							os.close();
							is.close();
							conn.disconnect();
						}
						// The old target is always deleted first. If the loop stopped on cancel,
						// the rename is skipped, the temp file is removed below, and the failure
						// that finish posts is dropped by its canceled check.
						target.delete();
						if (!canceled && tmp.renameTo(target)) {
							finish(target, 0);
							return;
						}
						code = downloadErrorCode;
					}
				} catch (IOException e) {
					code = downloadErrorCode;
				}
				// Reached on every failure path, whether a non-200 status, an IOException or a
				// failed rename.
				tmp.delete();
				finish(null, code);
			}
		}.start();
	}

	private void post(final int current, final int total) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!canceled) {
					listener.onProgress(current, total);
				}
			}
		});
	}

	private void finish(final File file, final int code) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (canceled) {
					return;
				}
				if (file != null) {
					listener.onSuccess(file);
				} else {
					listener.onFailure(code);
				}
			}
		});
	}
}
