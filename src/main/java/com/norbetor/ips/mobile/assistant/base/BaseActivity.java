/*
 * Base activity that screens extend for shared plumbing: a fixed setup order, HTTP helpers,
 * image-loading options, and small string and JSON helpers. Each HTTP helper builds an HttpRequest
 * with this activity as its listener and sends it at once, so the reply comes back through
 * onHttpResult with the caller's requestCode. addCommonInfoToJson and isResponseOk wrap requests
 * and replies in the app's common JSON format. The static version name is read from the package
 * manager once and kept for the life of the process.
 */
package com.norbetor.ips.mobile.assistant.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norbetor.ips.mobile.assistant.App;
import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.bean.City;
import com.norbetor.ips.mobile.assistant.bean.User;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.utils.PromptManager;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is both the HTTP result listener and the click listener, so subclasses override
 * onHttpResult and onClick and branch on requestCode or on the clicked view.
 */
public class BaseActivity extends Activity implements
		HttpRequest.OnHttpResultListener, View.OnClickListener {
	protected int ID_HOLDER = 1;
	/**
	 * "-1" means the version has not been read yet; if the package lookup fails it stays "-1", so
	 * getVersionName tries again on its next call.
	 */
	private static String versionName = "-1";
ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

	}

	/**
	 * onCreate does not call this, so a subclass must call it itself; listeners are attached last,
	 * after views and values are set up.
	 */
	protected void initPrecedure() {
		init();
		initView();
		initValue();
		setListener();
	}

	protected void setListener() {
		
	}

	protected void init() {

	}

	protected void initView() {

	}

	protected void initValue() {

	}

	/**
	 * Shows the shared loading prompt, and the reply is routed to onHttpResult under the same
	 * requestCode.
	 */
	protected HttpRequest startHttpRequest(String url, String requestJson,
			int requestCode) {
		return startHttpRequestDetail(url, requestJson, requestCode, true,
				getString(R.string.loading));
	}
	/**
	 * The three map-based helpers send no JSON body and differ only in the HTTP method and the
	 * final long passed to send.
	 */
	protected HttpRequest startGetHttpRequest(String url,
			HashMap<String, String> map, int requestCode) {
		return new HttpRequest(url, null, requestCode,true,getString(R.string.loading), this).send(this,map,HttpMethod.GET,0L);
	}
	protected HttpRequest startGetNoCacheRequest(String url,
			HashMap<String, String> map, int requestCode) {
		return new HttpRequest(url, null, requestCode,true,getString(R.string.loading), this).send(this,map,HttpMethod.GET,500L);
	}
	protected HttpRequest startPostHttpRequest(String url,
			HashMap<String, String> map, int requestCode) {
		return new HttpRequest(url, null, requestCode,true,getString(R.string.loading), this).send(this,map,HttpMethod.POST,0L);
	}

	/**
	 * All the overloads return the request that was just sent, so a caller can keep it and match
	 * it against the HttpRequest that onHttpResult receives.
	 */
	protected HttpRequest startHttpRequestDetail(String url,
			String requestJson, int requestCode, boolean showDialog,
			String promptString) {
		
		return new HttpRequest(url, requestJson, requestCode, showDialog,
				promptString, this).send(this);
	}
	protected HttpRequest startHttpRequestDetail(String url,
			String requestJson, int requestCode, boolean showDialog,int promptStringId,boolean iscloseActivity) {
		
		return new HttpRequest(url, requestJson, requestCode, showDialog,
				getString(promptStringId), this,iscloseActivity).send(this);
	}
	protected HttpRequest startHttpRequestDetail(String url,
			String requestJson, int requestCode, boolean showDialog,
			String promptString,boolean iscloseActivity) {
		
		return new HttpRequest(url, requestJson, requestCode, showDialog,
				promptString, this,iscloseActivity).send(this);
	}
	
	/**
	 * Empty default, so an activity that sends no requests need not override it.
	 */
	@Override
	public void onHttpResult(String responseJson, int requestCode,
			HttpRequest httpRequest) {

	}

	/**
	 * The three drawables cover a failed load, a load in progress and an empty URI; both overloads
	 * cache on disk and in memory.
	 */
	protected DisplayImageOptions  getOptions(int failImage,int lodingImage,int emptyUrlImg){
		return new DisplayImageOptions.Builder().showImageOnFail(failImage).showImageOnLoading(lodingImage).showImageForEmptyUri(emptyUrlImg).cacheOnDisk(true).cacheInMemory(true).build();
	}
	protected DisplayImageOptions getOptions(){
		return new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
	}
	/**
	 * Clears the caches of the shared ImageLoader singleton, so every screen loses its cached
	 * images, not only this one.
	 */
	protected void clearImagCache() {
		imageLoader.clearDiskCache();
			imageLoader.clearMemoryCache();
	}

	protected void startActivity(Class<? extends Activity> clazz) {
		startActivity(new Intent(this, clazz));
	}

	@Override
	public void onClick(View v) {

	}

	// 判断如果是null
	protected boolean isNull(String str) {
		// Trims only for the length check, so "  " and "null" are treated as null, while "NULL"
		// and " null" are not.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}
	protected int getValueFromText(String value) {
		// Null or empty text gives -1; any other text must parse as an int, or Integer.parseInt
		// throws NumberFormatException.
		return !TextUtils.isEmpty(value)? Integer.parseInt(value): -1;
	}
	protected User getCurrentUser() {
		return App.get().getCurrentUser();
	}

	public String getTextFromValue(String value) {
		return !TextUtils.isEmpty(value) ? value : "";
	}
	public String getObjectValue(JSONObject jsonObject, String key) {
		try {
			// isNull is true for a missing key and for a JSON null, so both give "", while numbers
			// and booleans come back as their string form.
			if (!jsonObject.isNull(key)) {
				return jsonObject.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * 添加公共请求参数
	 * 
	 * @param jObject
	 * @throws JSONException
	 */
	public static void addCommonInfoToJson(JSONObject jObject)
			throws JSONException {

		// Dereferences the current user directly, so a user must already be set in App before any
		// request is built.
		jObject.put(Constants.REQUEST_USER_ID, App.get().getCurrentUser()
				.getId());
		jObject.put(Constants.REQUEST_UUID, App.get().getDeviceInfo()
				.getUuid());
		jObject.put("token", App.get().getCurrentUser().getToken());
		jObject.put("city_id", City.getCityId(App.get()));
		jObject.put("v", getVersionName());

	}

	private static String getVersionName() {
		// Reads the version from the package manager only while the cached value is still the "-1"
		// marker.
		if ("-1".equals(versionName)) {
			// 获取packagemanager的实例
			PackageManager packageManager = App.get().getPackageManager();
			PackageInfo packInfo;
			try {
				packInfo = packageManager.getPackageInfo(App.get()
						.getPackageName(), 0);
				versionName = packInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return versionName;
	}
	public static boolean isResponseOk(String responseJson) {
		boolean isOk = false;
		try {
			JSONObject object = new JSONObject(responseJson);
			// Malformed JSON or a missing or non-integer err_code throws a JSONException, which is
			// caught here, so the method returns false.
			if (object.getInt("err_code") == 0) {
				isOk = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isOk;
	}
	public void showToast(String toast) {
		PromptManager.showToast(this, toast);
	}

	public void showToast(int toast) {
		PromptManager.showToast(this, toast);
	}

	public void showServerErrorToast() {
		showToast(R.string.server_is_busy);
	}
	protected void hideActionBar() {
		// getActionBar returns null when the activity's theme has no action bar, hence the check.
		if (getActionBar() != null) {
			getActionBar().hide();
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}
