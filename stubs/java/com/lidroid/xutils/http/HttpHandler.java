// Stand-in for xUtils' HttpHandler (com.lidroid.xutils): one asynchronous request. onStart runs on the
// main thread, the request on a background thread, and onLoading/onSuccess/onFailure are posted to the
// main looper. After cancel() no callback is delivered.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class HttpHandler<T> {

	/** The work of one request; it runs on a background thread. */
	public interface Job<T> {
		T run(HttpHandler<T> handler) throws Exception;
	}

	private final RequestCallBack<T> callBack;
	private final Job<T> job;
	private volatile boolean cancelled;

	public HttpHandler(RequestCallBack<T> callBack, Job<T> job) {
		this.callBack = callBack;
		this.job = job;
	}

	/** Calls onStart on the main thread, then runs the job on a background thread. */
	public void start() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			begin();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					begin();
				}
			});
		}
	}

	private void begin() {
		if (cancelled) {
			return;
		}
		if (callBack != null) {
			callBack.onStart();
		}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final T result = job.run(HttpHandler.this);
					post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>(result));
						}
					});
				} catch (Exception e) {
					final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
					post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(error, error.getMessage());
						}
					});
				}
			}
		}, "xutils-http");
		thread.setDaemon(true);
		thread.start();
	}

	/** Reports download progress on the main thread. */
	public void loading(final long total, final long current) {
		post(new Runnable() {
			@Override
			public void run() {
				// isUploading is always false here, so no upload progress is ever reported, unlike
				// xUtils, which also reports upload progress with true.
				callBack.onLoading(total, current, false);
			}
		});
	}

	private void post(final Runnable r) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled && callBack != null) {
					r.run();
				}
			}
		});
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
