/*
 * Shows the app's toasts, exit prompts, loading dialogs, no-network and custom map dialogs, and
 * runs the update flow that downloads an APK and installs it only if its signatures match the
 * running app. Several members keep shared static state: a reused toast, the last back-press time,
 * and the most recent loading, progress and custom dialogs. Each close method reaches only the
 * dialog its matching show method stored last. The update path goes from
 * showDownloadNewVersionDialog through the download callbacks to installAPK, which checks
 * hasSameSignatures before it starts the installer.
 */
package com.norbetor.ips.mobile.assistant.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.BadTokenException;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.net.HttpUtilsFactory;
import com.norbetor.ips.mobile.assistant.view.CircleImageView;
import com.norbetor.ips.mobile.assistant.view.CustomDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提示信息框工具类
 * 
 * 
 */
public class PromptManager {

	/** 双击退出系统 */
	private static long exitTime = 0;

	/** 默认吐丝 */
	private static Toast toast;

	/**
	 * Value of the update JSON's "level" field that makes the download dialog impossible to
	 * cancel.
	 */
	public static final int LEVEL_FOCUS_UPDATE = 2;

	/** 默认提示框 */
	private static CustomDialog loadingDialog;

	/** 加载进度框 */
	private static ProgressDialog progressDialog;
	/**
	 * Holds the dialog from the latest showCustomDialog call; each call replaces it.
	 */
	private static Dialog customDialog;

	/** 显示提示信息 */
	public static void showToast(Context context, String text) {
		try {
			// The toast is built once, with the first context passed in, and reused after that. A
			// quick second call therefore replaces the visible text instead of queueing another
			// toast, and setDuration overrides the LENGTH_LONG used at creation.
			if (toast == null) {
				toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
			}
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showToast(Context context, int text) {
		showToast(context, context.getString(text));
	}

	public static void showCustomeToast(Context context, String text) {
		// Uses 18sp as the default text size.
		showCustomeToast(context, text, 18);
	}

	public static void showCustomeToast(Context context, int txtRes) {
		showCustomeToast(context, context.getResources().getString(txtRes), 18);
	}

	/**
	 * 自定义Toast
	 * 
	 * @param context
	 * @param customeText
	 * @param textSize
	 *            单位sp
	 */
	public static void showCustomeToast(Context context, String customeText, float textSize) {
		// Builds a new centred Toast on each call, unlike showToast, so these toasts are not
		// merged.
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);

		LayoutInflater inflater = LayoutInflater.from(context);
		View customeView = inflater.inflate(R.layout.view_toast_custom, (ViewGroup) toast.getView());
		TextView toastView = (TextView) customeView.findViewById(R.id.tv_toast);
		toastView.setText(customeText);
		toastView.setTextSize(textSize);

		toast.setView(customeView);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();

	}

	/**
	 * 提示框 双击退出系统
	 * 
	 * @param context
	 *            当前界面上下文
	 * @param willFinishActivity
	 *            是否将Activity finish掉，否则kill掉进程
	 */
	public static void secondExit(Context context, boolean willFinishActivity) {
		// 完全退出程序
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			// The first press, or any press more than 2000 ms after the last one, only shows the
			// hint and resets the timer. Presses at t=0 and t=1500 exit; presses at t=0 and t=2500
			// show the hint again.
			showToast(context, R.string.click_again_exit);
			exitTime = System.currentTimeMillis();
		} else {
			if (willFinishActivity) {
				// The context must be an Activity here, or the cast throws ClassCastException.
				Activity activity = (Activity) context;
				activity.finish();
			} else {
				// Ends the whole app process, not just this screen.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}

	}

	/** 提示是否要退出系统 */
	public static void showExitSystem(final Context context) {
		new AlertDialog.Builder(context).setIcon(R.drawable.ic_launcher)// 设置标题的图片
				.setTitle(R.string.app_name)// 设置对话框的标题
				.setMessage(R.string.confirm_exit)// 设置对话框的内容
				// 设置对话框的按钮
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Activity activity = (Activity) context;
						activity.finish();
					}

				}).setNegativeButton(R.string.cancel, null).show();
	}

	/** 显示默认的加载框 */
	public static void showLoadingDialog(final Context context) {
		showLoadingDialogDetail(context, context.getString(R.string.loading), false);
	}

	/** 加载框，关闭时可选择finish当前Activity **/
	public static void showLoadingDialogDetail(final Context context, String promptString,
			final boolean closeActivityWhendismiss) {

		// Overwrites progressDialog, so an earlier progress dialog can no longer be closed through
		// dismissDialog.
		progressDialog = ProgressDialog.show(context, "\u63d0\u793a", promptString);
		progressDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				// Runs on any dismissal, including one from dismissDialog, so a true flag always
				// finishes the host Activity.
				if (closeActivityWhendismiss) {
					Activity activity = (Activity) context;
					activity.finish();
				}
			}
		});
	}

	/** 关闭空白加载通用弹出框 */
	public static void closeDialog() {
		// This closes only the dialog from the latest showLoading() call. progressDialog is closed by
		// dismissDialog().
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	/** 关闭加载进度框 */
	public static void dismissDialog() {
		// The field is not cleared, so later calls dismiss the same latest dialog again.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 加载通用加载显示 框
	 * 
	 * @param msg
	 *            提示信息
	 * @param isCloseFlag
	 *            是否可关闭
	 */
	@SuppressLint("InflateParams")
	public static Dialog showLoading(Context context, String msg, boolean isCloseFlag) {

		View promptView = LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null);

		// A new dialog is created on each call and replaces loadingDialog, so closeDialog reaches
		// only this one.
		loadingDialog = new CustomDialog(context, R.style.NobackDialog, isCloseFlag);

		loadingDialog.setContentView(promptView);
		loadingDialog.setCanceledOnTouchOutside(false);

		TextView tView = (TextView) loadingDialog.findViewById(R.id.tv_prompt);
		tView.setText(msg);
		// show() throws BadTokenException when the context's window is no longer valid; the
		// exception is swallowed, and the dialog is still returned, though it is not showing.
		try {
			loadingDialog.show();
		} catch (BadTokenException e) {
			e.printStackTrace();
		}
		return loadingDialog;
	}

	/**
	 * 加载通用加载显示 框
	 * 
	 * @param msg
	 *            提示信息
	 * @param isCloseFlag
	 *            是否可关闭
	 */
	public static Dialog showLoading(Context context, int msg, boolean isCloseFlag) {
		return showLoading(context, context.getString(msg), isCloseFlag);
	}

	public static void showNoNetWork(final Context context) {
		new AlertDialog.Builder(context).setIcon(R.drawable.ic_launcher)// 设置标题的图片
				.setTitle(R.string.app_name)// 设置对话框的标题
				.setMessage("\u5f53\u524d\u65e0\u7f51\u7edc")// 设置对话框的内容
				// 设置对话框的按钮
				.setPositiveButton("\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						try {
							// Tries the Wi-Fi picker action first and opens general settings if
							// starting it throws; a failure in the fallback is not caught.
							context.startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
						} catch (Exception e) {
							context.startActivity(new Intent(Settings.ACTION_SETTINGS));
						}
					}
				}).setNegativeButton("\u77e5\u9053\u4e86", null).show();
	}

	public static void showUpLoadHeadImg(Context context) {
		// Shares progressDialog with showLoadingDialogDetail, so dismissDialog closes it.
		showLoadingDialogDetail(context, context.getString(R.string.uploading), false);
	}

	/**------------------------ 下载 start -----------------*/

	/**
	 * 下载新版本,将 url文件下载到文件 tempfileName中,若文件已存在则直接安装
	 */
	public static Dialog showDownloadNewVersionDialog(final Context context, JSONObject updateJsonObject) {

		HttpUtilsFactory.create();

		String url = "";
		boolean isForce = false;
		// If "url" is missing, the exception skips the level check, leaving url empty and isForce
		// false. If only "level" is missing, the url is kept and the update is not forced.
		try {
			url = updateJsonObject.getString("url");

			if (updateJsonObject.getInt("level") == LEVEL_FOCUS_UPDATE) {
				isForce = true;
			} else {
				isForce = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final Dialog dialog = new Dialog(context, R.style.NobackDialog);
		View view = View.inflate(context, R.layout.dialog_customview_update, null);

		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		// A forced update cannot be dismissed with the back key.
		dialog.setCancelable(!isForce);

		final ProgressBar Progress = (ProgressBar) view.findViewById(R.id.progress);
		final TextView progressNumber = (TextView) view.findViewById(R.id.progress_number);
		final TextView progressPercent = (TextView) view.findViewById(R.id.progress_percent);

		// 临时下载文件
		final String tempFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/assistant.tmp.apk";
		final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getFileName(url);
		File file = new File(filePath);

		// An earlier completed download goes straight to install with no network call, and the
		// returned dialog is already dismissed.
		if (file.exists()) {
			dialog.dismiss();
			installAPK(context, file);
		} else {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				HttpUtils httpUtils = new HttpUtils();
				try {
					if (TextUtils.isEmpty(url)) {
						showToast(context, "\u5df2\u662f\u6700\u65b0\u7248\u672c");
					}
					// Downloads to one fixed temp path with resume enabled. The handler is kept so
					// the cancel and dismiss listeners can stop the download.
					final HttpHandler<File> httpHandler = httpUtils.download(
							url, tempFilePath, true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
							new RequestCallBack<File>() {

								int prcent = -1;
								long currentTime = -1;

								// 下载成功执行的方法
								@Override
								public void onSuccess(ResponseInfo<File> responseInfo) {
									dialog.dismiss();

									File file = new File(tempFilePath);
									File newFile = new File(filePath);
									// Moves the temp file to its final name; if the rename fails,
									// it installs from the temp path instead.
									boolean rst = file.renameTo(newFile);
									if (rst) {
										installAPK(context, newFile);
									} else {
										installAPK(context, file);
									}
								}

								// 下载失败后执行的方法
								@Override
								public void onFailure(HttpException exception, String msg) {
									// HTTP 416 (range not satisfiable) is what a resume request
									// gets when the temp file already holds the whole body, so
									// that file is treated as complete.
									if (416 == exception.getExceptionCode()) {
										installAPK(context, new File(tempFilePath));
									} else {
										LogUtils.i("donw apk onFailure: " + exception.getMessage());
										PromptManager.showToast(context, R.string.down_failed);
									}

									dialog.dismiss();
								}

								@Override
								public void onLoading(long total, long current, boolean isUploading) {
									super.onLoading(total, current, isUploading);
									// Example: current 1572864 and total 5242880 are shown as
									// "1.50M/5.00M".
									Progress.setMax((int) total);
									Progress.setProgress((int) current);

									// 设置已下载大小
									double dProgress = current / (1024.0 * 1024.0);
									double dMax = total / (1024.0 * 1024.0);
									progressNumber.setText(String.format("%1.2fM/%2.2fM", dProgress, dMax));

									// 设置速度
									if (prcent == -1 && currentTime == -1) {
										prcent = (int) current;
										currentTime = (System.currentTimeMillis() / 1000);
										progressPercent.setText("0k/s");
									} else {
										double del = (current - prcent);

										long lastTime = (System.currentTimeMillis() / 1000);
										if (lastTime != currentTime) {
											progressPercent.setText(String.format("%.2fk/s", del / 1024.0 / (lastTime - currentTime)));
											prcent = (int) current;
											currentTime = lastTime;
										}

									}
								}

								@Override
								public void onStart() {
									super.onStart();
									dialog.setCanceledOnTouchOutside(false);
									super.onStart();
								}
							});

					// Cancelling the dialog, or dismissing it (which onSuccess and onFailure also
					// do), stops the download handler.
					dialog.setOnCancelListener(new OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							httpHandler.cancel();
						}
					});

					dialog.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							httpHandler.cancel();
						}
					});
				} catch (Exception e) {
					// Catches exceptions raised while setting up the download.
					showToast(context, R.string.system_is_busy);
					e.printStackTrace();
				}

			} else {
				showToast(context, "sd\u6ca1\u6709\u63d2\u597d");
			}
		}
		return dialog;
	}

	private static void installAPK(Context context, File file) {
		// The installer opens only when the archive's signatures match the app's; otherwise the
		// user sees the download-failed toast.
		if (!hasSameSignatures(context, file)) {
			showToast(context, R.string.down_failed);
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 安装包的签名是否与当前应用的签名一致
	 */
	private static boolean hasSameSignatures(Context context, File file) {
		if (file == null || !file.isFile()) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		// Reads the signatures from the APK file without installing it.
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (own.signatures == null || own.signatures.length == 0) {
				return false;
			}
			// Compares the two signature sets, so order and duplicates are ignored; both sets must
			// be non-empty to reach this point.
			return new HashSet<Signature>(Arrays.asList(own.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 用URL的最后一部分字符串作为下载文件的文件名
	 * 
	 * @param url
	 * @return
	 */
	private static String getFileName(String url) {
		// A URL with no "/" gives index -1, so the whole string is returned.
		int index = url.lastIndexOf("/");
		return url.substring(index + 1);
	}

	/**
	 * 自定义弹框
	 * 
	 * @param context
	 * @param imgUrl
	 * @param title
	 * @param content
	 * @param bg
	 * @param coTextColor
	 * @param customDialogListener
	 */
	public static void showCustomDialog(Context context, String imgUrl, String title, String content, int bg, int coTextColor,
			CustomDialogListener customDialogListener) {
		// The previous custom dialog is not dismissed here. A tap on the click area only calls the
		// listener with the tapped view and leaves the dialog open.
		customDialog = new Dialog(context, R.style.mapshopdialog);

		View view = View.inflate(context, R.layout.dialog_map, null);
		CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.dialog_mapshopImg);

		final CustomDialogListener customDialogListenertemp = customDialogListener;

		view.findViewById(R.id.liOnclick).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (customDialogListenertemp != null) {
					customDialogListenertemp.click(v);
				}
			}
		});

		TextView titleTxT = (TextView) view.findViewById(R.id.dialog_mapshopTitleTxt);
		titleTxT.setText(title);

		TextView contentTxt = (TextView) view.findViewById(R.id.dialog_mapshopContentTxt);
		contentTxt.setText(content);
		contentTxt.setTextColor(coTextColor);

		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.dialog_mapshop);
		linearLayout.setBackgroundColor(bg);
		ImageUtils.display(circleImageView, imgUrl, R.drawable.ic_launcher);
		customDialog.setContentView(view);
		customDialog.show();
	}

	/**
	 * Callback for taps on the custom dialog's clickable area.
	 */
	public interface CustomDialogListener {
		void click(View view);
	}
}
