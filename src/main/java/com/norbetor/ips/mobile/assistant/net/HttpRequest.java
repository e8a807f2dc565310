/*
 * Sends JSON requests to a server through the xUtils HttpUtils client, either asynchronously with
 * an optional loading dialog or synchronously. On the async path, send(Context) wraps the JSON in
 * square brackets and checks connectivity, then sendInternal posts it; both success and failure
 * reach handleResponse, which strips the brackets, runs an optional BaseHttpResponseParse and then
 * notifies the OnHttpResultListener. The map-based send builds GET query parameters or a flat JSON
 * POST body and reports through handleGetResponse, which does no bracket handling. Each send
 * stores its httpHandler, which cancel() and both response handlers consult, and the Builder fills
 * an empty instance through the setters.
 */
package com.norbetor.ips.mobile.assistant.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.net.response.BaseHttpResponseParse;
import com.norbetor.ips.mobile.assistant.utils.NetworkUtils;
import com.norbetor.ips.mobile.assistant.utils.PromptManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求服务器的对象，该类内部同步请求服务器和异步请求服务器.
 * 若使用异步请求时，自身默认进行大括号封装对应的数据，即可省略上次用户请求的json数据外的大括号操作.<br>
 * 
 */
public class HttpRequest {

	/** 请求时是否显示加载提示框 */
	private boolean showDialog = true;
	/** 提示框显示的文本 */
	private String promptString;
	/** 提交字符串显示的关键字对应的字符串id */
	private int promptStringResId = R.string.loading;
	/** 是否使用传递给对话框的是字符串id还是字符串 */
	private boolean isUsePromptStringResId;
	/** 请求地址字符串 */
	private String url;
	/** 请求的原始json参数 */
	private String requestJson;
	/** 请求code */
	private int requestCode;
	/** 请求结果的监听器 */
	private OnHttpResultListener onHttpResultListener;
	/** 传递给加载提示框的closeActivity标志 */
	private boolean closeActivity;
	/**
	 * http请求的handler，依次来判断请求是否被取消
	 */
	private HttpHandler<String> httpHandler;
	/** 请求后的解析类 */
	private BaseHttpResponseParse httpResponse;

	/**
	 * 构造方法
	 * 
	 * @param url 请求的地址字符串
	 * @param requestJson 请求的json参数
	 * @param requestCode 一次请求的相关code
	 * @param isShowDialog 请求时是否显示加载提示框
	 * @param promptString 提示框显示的字符
	 * @param onHttpResultListener 请求结果监听器
	 */
	public HttpRequest(String url, String requestJson, int requestCode, boolean isShowDialog, String promptString, OnHttpResultListener onHttpResultListener) {
		super();
		this.url = url;
		this.requestJson = requestJson;
		this.requestCode = requestCode;
		this.showDialog = isShowDialog;
		// The setter also clears isUsePromptStringResId, so the text prompt takes precedence over
		// the default string resource id.
		this.setPromptString(promptString);
		this.onHttpResultListener = onHttpResultListener;
	}

	/**
	 * 构造方法
	 * 
	 * @param url 请求的地址字符串
	 * @param requestJson 请求的json参数
	 * @param requestCode 一次请求的相关code
	 * @param isShowDialog 请求时是否显示加载提示框
	 * @param promptString 提示框显示的字符
	 * @param onHttpResultListener 请求结果监听器
	 * @param closeActivity 传递给加载提示框的closeActivity标志
	 */
	public HttpRequest(String url, String requestJson, int requestCode, boolean isShowDialog, String promptString, OnHttpResultListener onHttpResultListener, boolean closeActivity) {
		super();
		this.url = url;
		this.requestJson = requestJson;
		this.requestCode = requestCode;
		this.showDialog = isShowDialog;
		this.setPromptString(promptString);
		this.onHttpResultListener = onHttpResultListener;
		this.closeActivity = closeActivity;
	}

	/**
	 * 构造方法,默认显示加载提示框
	 * 
	 * @param url 请求的地址字符串
	 * @param requestJson 请求的json参数
	 * @param requestCode 一次请求的相关code
	 * @param onHttpResultListener 请求结果监听器
	 */
	public HttpRequest(String url, String requestJson, int requestCode, OnHttpResultListener onHttpResultListener) {
		// Delegates with a fixed prompt text and leaves closeActivity false.
		this(url, requestJson, requestCode, true, "玩命加载中..", onHttpResultListener);
	}

	/**
	 * Used by Builder: url, requestJson and the listener stay null and showDialog stays true until
	 * the setters run.
	 */
	public HttpRequest() {
		super();
	}

	/**
	 * 正式请求服务器数据.<br>
	 * 
	 * @param context 当前请求发生在的activity
	 * @return 本次请求的对象，为了使用cancel来取消请求
	 */
	public HttpRequest send(Context context) {
		// With a null context nothing is sent and httpHandler is not replaced, but the instance is
		// still returned.
		if (context != null) {
			this.doRealRequest(context);
		}
		return this;
	}

	/**
	 * 取消本次请求
	 */
	public void cancel() {
		// Before any send this does nothing; after it, the response handlers see isCancelled() and
		// skip the listener.
		if (this.httpHandler != null) {
			this.httpHandler.cancel();
		}
	}

	/**
	 * 使用指定的请求方式（GET或POST）发送请求
	 * 
	 * @param context 上下文
	 * @param map 请求的参数
	 * @param httpMethod 请求的类型
	 * @param currRequestExpiry 非0时将当次请求的缓存失效时间设为0
	 * @return 本次请求的对象，为了使用cancel来取消请求
	 */
	public HttpRequest send(final Context context, HashMap<String, String> map, HttpMethod httpMethod, long currRequestExpiry) {
		// The toast does not stop the method, so the request below is still built and sent.
		// Showing it needs context to be an Activity because of the cast.
		if (!NetworkUtils.isNetCon(context)) {
			final Activity activity = (Activity) context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PromptManager.showToast(activity, "网络无连接");
				}
			});
		}

		RequestParams params = new RequestParams();
		// GET turns each entry into a query parameter and POST puts the entries into one flat JSON
		// object body. Any other method, or a null map, sends no parameters.
		if (HttpMethod.GET.equals(httpMethod) && map != null) {
			for (String key : map.keySet()) {
				params.addQueryStringParameter(key, map.get(key));
			}
		} else if (HttpMethod.POST.equals(httpMethod) && map != null) {
			JSONObject jsonObject = new JSONObject();
			try {
				for (String key : map.keySet()) {
					jsonObject.put(key, map.get(key));
				}
				params.setBodyEntity(new StringEntity(jsonObject.toString(), "utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		HttpUtils httpUtils = HttpUtilsFactory.create();
		// Any nonzero value, for example 1 or 60000, sets expiry 0. This is configured on the
		// shared HttpUtils from HttpUtilsFactory.
		if (currRequestExpiry != 0) {
			httpUtils.configCurrentHttpCacheExpiry(0);
		}
		// The handler is stored so that cancel() and handleGetResponse can check whether this
		// request was cancelled.
		httpHandler = httpUtils.send(httpMethod, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				if (showDialog) {
					Dialog dialog = null;
					if (isUsePromptStringResId) {
						// Cancelling the returned dialog, for example with the back key, cancels
						// the HTTP request through cancel().
						dialog = PromptManager.showLoading(context, promptStringResId, closeActivity);
					} else {
						dialog = PromptManager.showLoading(context, promptString, closeActivity);
					}
					dialog.setOnCancelListener(new OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							HttpRequest.this.cancel();
						}
					});
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The raw body is passed on, with no bracket removal, unlike handleResponse.
				handleGetResponse(context, responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// 请求失败时关闭加载框
				if (showDialog) {
					PromptManager.closeDialog();
				}
				// Failure reaches the listener as an empty string; the error and msg are not
				// forwarded.
				handleGetResponse(context, "");
			}
		});

		return this;
	}

	// 处理请求返回的数据
	private void handleGetResponse(Context context, String response) {
		// The result is dropped if there is no handler, the request was cancelled, the context is
		// null or the Activity is finishing.
		if (httpHandler != null && !httpHandler.isCancelled() && context != null) {
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				if (activity.isFinishing()) {
					return;
				}
			}

			if (isShowDialog()) {
				PromptManager.closeDialog();
			}
			// 网络访问返回的结果
			if (onHttpResultListener != null) {
				// The parser runs before the listener, so the listener can read the parsed state
				// through getHttpResponse().
				if (httpResponse != null) {
					// 需要先解析返回的数据
					httpResponse.parseData(context, response);
				}
				onHttpResultListener.onHttpResult(response, requestCode, this);
			}
		}
	}

	/**
	 * 真正执行http请求的方法.判断网络连接情况
	 * 
	 * @param context
	 */
	private void doRealRequest(Context context) {
		// 将请求的json数据封装[]
		requestJson = addBracket(requestJson);
		// 判断当前是否处于网络连接状态
		if (NetworkUtils.isNetCon(context)) {
			// requestJson was overwritten above with its bracketed form, so a retry through
			// send(Context) reuses it. addBracket does not wrap it again because it already starts
			// with "[".
			sendInternal(context);
		} else {
			// Needs context to be an Activity. Without a network no request is made and the
			// listener is never called.
			final Activity activity = (Activity) context;
			// 在UI线程中提示
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PromptManager.showToast(activity, "网络无连接");
				}
			});
		}
	}

	/** 正式向服务器发送请求 */
	private void sendInternal(final Context context) {
		// 设置请求的参数
		RequestParams params = new RequestParams();
		try {
			// requestJson is non-null here because doRealRequest has already passed it through
			// addBracket.
			params.setBodyEntity(new StringEntity(this.requestJson, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// This path always uses POST on the shared HttpUtils instance.
		httpHandler = HttpUtilsFactory.create().send(HttpMethod.POST, this.url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				if (showDialog) {
					Dialog dialog = null;
					if (isUsePromptStringResId) {
						dialog = PromptManager.showLoading(context, promptStringResId, closeActivity);
					} else {
						dialog = PromptManager.showLoading(context, promptString, closeActivity);
					}
					dialog.setOnCancelListener(new OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							HttpRequest.this.cancel();
						}
					});
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				handleResponse(context, responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// 请求失败时关闭加载框
				if (showDialog) {
					PromptManager.closeDialog();
				}
				// An empty failure body passes unchanged through rmBracket, because it fails JSON
				// parsing and does not start with "[".
				handleResponse(context, "");
			}
		});
	}

	// 处理请求返回的数据
	private void handleResponse(Context context, String response) {
		if (httpHandler != null && !httpHandler.isCancelled() && context != null) {
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				if (activity.isFinishing()) {
					return;
				}
			}

			if (isShowDialog()) {
				PromptManager.closeDialog();
			}
			// 将返回的结果去除[]
			String pures = rmBracket(response);
			// 网络访问返回的结果
			if (onHttpResultListener != null) {
				if (this.httpResponse != null) {
					// 需要先解析返回的数据
					this.httpResponse.parseData(context, pures);
				}
				// The listener receives the unwrapped text; a server reply of [{"a":1}] arrives as
				// {"a":1}.
				onHttpResultListener.onHttpResult(pures, requestCode, this);
			}
		}
	}

	/**
	 * 简单http请求的方式，该方法支持同步调用<br>
	 * 该同步请求方法支持过滤请求返回数据的"[]"包含
	 * 
	 * @param url
	 * @param chineseJson
	 */
	public static String doSimpleRequestSync(final String url, String chineseJson) {
		// 将请求json数据进行补括号
		chineseJson = addBracket(chineseJson);
		// 设置请求的参数
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(chineseJson, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String response = "";
		try {
			// sendSync blocks the calling thread until the response stream is available.
			ResponseStream responseStream = HttpUtilsFactory.create().sendSync(HttpMethod.POST, url, params);
			if (responseStream != null) {
				InputStream inputStream = responseStream.getBaseStream();
				// No charset is given, so the platform default charset decodes the body.
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				StringBuilder sb = new StringBuilder();
				String line = null;
				try {
					while (true) {
						line = bufferedReader.readLine();
						// Lines are joined without separators, and reading stops at the end of the
						// body.
						if (line == null) {
							break;
						}
						sb.append(line);
					}
					response = sb.toString();
					// 过滤请求返回数据的"[]"包含
					response = rmBracket(response);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (HttpException e) {
			// When the request or the read fails, the method returns "" or whatever was assigned
			// before the failure, never null.
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * http请求处理失败后的获取信息弹出框
	 * 
	 * @param context 上下文
	 * @param httpRequest http的相关请求类
	 * @param msg 弹出框中显示的提示文字
	 */
	public static void handleGetInfoFailed(final Context context, final HttpRequest httpRequest, String msg) {
		if (httpRequest != null) {
			// The passed request is changed in place: its dialog is forced on and its prompt is
			// derived from msg for the retry.
			httpRequest.setShowDialog(true);
			// 对dialog的字符串prompt进行驯化
			httpRequest.setPromptString(getPromptFromDialogString(msg));
			// setCancelable(false) makes the user pick a button; the negative button only
			// dismisses the dialog.
			new AlertDialog.Builder(context).setMessage(msg).setTitle(R.string.net_has_problem).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setCancelable(false).setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The retry always goes through send(Context), the bracketed JSON POST path,
					// however the request was first sent.
					httpRequest.send(context);
				}
			}).show();
		}
	}

	/***
	 * 将原先dialog的提示字符串驯化成网络加载原因
	 * 
	 * @param dialogString 原始字符串
	 * @return 返回驯化后的字符串
	 */
	private static String getPromptFromDialogString(String dialogString) {
		// Example: "查询失败,请重试" splits on "," to "查询失败", then on "失败" to "查询", giving "查询中。。". Text
		// without "失败" keeps its first segment with "中。。" appended.
		String s = "";
		// 根据","进行分段字符串
		String[] strings = dialogString.split(",");
		if (strings.length > 0) {
			s = strings[0];
			// 得到”查询失败“
			strings = s.split("失败");
			if (strings.length > 0) {
				s = strings[0] + "中。。";
			}
		}

		return s;
	}

	/**
	 * null and "" both become "[]", {"a":1} becomes [{"a":1}], and text already starting with "["
	 * is returned unchanged.
	 */
	private static String addBracket(String chineseJson) {
		if (chineseJson == null) {
			chineseJson = "[]";
		} else {
			if (!chineseJson.startsWith("[")) {
				chineseJson = new StringBuffer().append("[").append(chineseJson).append("]").toString();
			}
		}
		return chineseJson;
	}

	/**
	 * 过滤请求返回数据的"[]"包含
	 * 
	 * @param s 需要过滤的json数据
	 * @return 返回过滤后的json数据
	 */
	public static String rmBracket(String s) {
		// A leading byte order mark (U+FEFF) is dropped before JSON parsing.
		if (s.startsWith("\uFEFF")) {
			s = s.substring(1);
		}
		try {
			// When s parses as an array, only its first element is kept as an object. For example,
			// [{"a":1},{"b":2}] gives {"a":1}. An empty array or a non-object first element throws
			// JSONException and falls through.
			JSONArray jsonArray = new JSONArray(s);
			s = jsonArray.getJSONObject(0).toString();
		} catch (JSONException e) {
		}
		// Fallback that drops the first and last characters. For example, [1,2] gives 1,2 and []
		// gives "".
		if (s.trim().startsWith("[")) {
			// 去除"["
			s = s.substring(1);
			// 去除"]"
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	/** http请求的结果监听器 */
	public interface OnHttpResultListener {
		void onHttpResult(String response, int resqustCode, HttpRequest httpRequest);
	}

	public boolean isShowDialog() {
		return showDialog;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	public void setPromptString(String promptString) {
		// Whichever of the two prompt setters runs last decides which prompt the dialog shows.
		this.isUsePromptStringResId = false;
		this.promptString = promptString;
	}

	public void setPromptStringResId(int promptStringResId) {
		this.isUsePromptStringResId = true;
		this.promptStringResId = promptStringResId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRequestJson(String requestJson) {
		this.requestJson = requestJson;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public void setCloseActivity(boolean closeActivity) {
		this.closeActivity = closeActivity;
	}

	public void setOnHttpResultListener(OnHttpResultListener onHttpResultListener) {
		this.onHttpResultListener = onHttpResultListener;
	}

	/**
	 * Each send replaces this handler with the new request's handler.
	 */
	public void setHttpHandler(HttpHandler<String> httpHandler) {
		this.httpHandler = httpHandler;
	}

	public BaseHttpResponseParse getHttpResponse() {
		return httpResponse;
	}

	public void setHttpResponse(BaseHttpResponseParse httpResponse) {
		// When set, parseData runs before the listener on both success and failure.
		this.httpResponse = httpResponse;
	}

	/**
	 * 负责实例化HttpRequest的构造者
	 * 
	 */
	public static class Builder {

		/** 获取唯一一次的请求类实例化类 */
		private HttpRequest httpRequest;

		/**
		 * With a null context the prompt text stays null, and because isUsePromptStringResId is
		 * false the dialog gets null text unless a prompt is set later.
		 */
		public Builder(Context context) {
			super();
			httpRequest = new HttpRequest();
			if (context != null) {// 安全性检查
				this.promptString(context.getString(R.string.loading));
			}
		}

		/**
		 * 返回实例化的外思类
		 */
		public HttpRequest build() {
			// Returns the same instance on every call, so builder calls made after build() still
			// change it.
			return httpRequest;
		}

		/**
		 * 取消或者启用显示对话框
		 */
		public Builder showDialog(boolean showDialog) {
			httpRequest.setShowDialog(showDialog);
			return this;
		}

		/**
		 * 设置当前对话框要显示的提示文本
		 */
		public Builder promptString(String promptString) {
			httpRequest.setPromptString(promptString);
			return this;
		}

		/**
		 * 设置网络连接地址字符串
		 */
		public Builder url(String url) {
			httpRequest.setUrl(url);
			return this;
		}

		/**
		 * 设置本次请求所需的json数据
		 */
		public Builder requestJson(String requestJson) {
			// null is stored as "", which addBracket later sends as "[]".
			if (requestJson == null) {
				requestJson = "";
			}
			httpRequest.setRequestJson(requestJson);
			return this;
		}

		/**
		 * 设置本次请求的码
		 */
		public Builder requestCode(int requestCode) {
			httpRequest.setRequestCode(requestCode);
			return this;
		}

		/**
		 * 设置传递给加载提示框的closeActivity标志
		 */
		public Builder closeActivity(boolean closeActivity) {
			httpRequest.setCloseActivity(closeActivity);
			return this;
		}

		/**
		 * 设置http请求数据的监听器
		 */
		public Builder onHttpResultListener(OnHttpResultListener onHttpResultListener) {
			httpRequest.setOnHttpResultListener(onHttpResultListener);
			return this;
		}

		/**
		 * 设置HttpHandler对象
		 */
		public Builder httpHandler(HttpHandler<String> httpHandler) {
			httpRequest.setHttpHandler(httpHandler);
			return this;
		}

		/**
		 * 设置对话框的提示语字符串id，与promptString只能选择一个设置
		 * 
		 * @param promptStringResId
		 */
		public Builder promptStringResId(int promptStringResId) {
			httpRequest.setPromptStringResId(promptStringResId);
			return this;
		}

		/**
		 * 设置请求的回调解析对象
		 * 
		 * @param httpResponse 解析对象
		 */
		public Builder httpResponse(BaseHttpResponseParse httpResponse) {
			httpRequest.setHttpResponse(httpResponse);
			return this;
		}

	}

}
