/*
 * Collects user actions as UserBehavior records and uploads them one at a time from a background
 * thread. addAction sends a record to a bounded in-memory queue when the static net_state flag
 * says the network is up, and straight into SQLite when it is down. The upload thread takes from
 * the queue without end, posts each record and moves failures into failedList. A connectivity
 * receiver keeps net_state current: on connect it drains SQLite into the queue, and on disconnect
 * it writes the queue and failedList back to SQLite. Until onCreate runs, net_state is false, so
 * addAction stores every record in SQLite.
 */
package com.norbetor.ips.mobile.assistant.user.behavior;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.UserBehavior;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.utils.NetworkUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行为收集
 * 
 * 接口，但凡操作都添加
 *
 */
public class UserBehaviorUtils {
	
	private static final int MAX_UPLOAD_FAILED_TIME = 20;

	private static final int MAX_FAILED_LIST_SIZE = 100;

	private static final int MAX_UPLOAD_NUM_ONE_TIME = 100;

	private static UserBehaviorUtils instance = null;
	
	/**
	 * The instance is static and built from the first Context passed to getDBUtils. Every later
	 * call reuses it.
	 */
	private static UserBehaviorDbUtils dbUtils;
	
	/**
	 * Holds uploads that failed. Additions and the flush to SQLite both go through synchronized
	 * methods of this instance.
	 */
	private List<UserBehavior> failedList = new LinkedList<UserBehavior>();
	
	private UserActionNetRecevice netRecevice = null;
	
	/**
	 * Holds at most 5000 records. put blocks when the queue is full, while db2Blocking keeps in
	 * the database the records that do not fit.
	 */
	private BlockingQueue<UserBehavior> blockingQueue = new LinkedBlockingQueue<UserBehavior>(5000);
	
	private UpLoadThread upLoadThread;
	/**
	 * Written by onCreate, by the receiver on a real change, and by handleNetChangeConnected when
	 * the ping fails. Read through isNetConneced to choose between the queue and SQLite.
	 */
	private static boolean net_state = false;
	
	/**
	 * Optional. When set, it is called after every upload attempt.
	 */
	private UpdateListener updateListener;
	
	private UserBehaviorUtils() {
	}
	
	/**
	 * Created lazily on the first call. All the static addAction overloads route through this one
	 * object.
	 */
	public static UserBehaviorUtils getInstance() {
		if (instance == null) {
			instance = new UserBehaviorUtils();
		}
		return instance;
	}
	
	/**
	 * @param context
	 * @param keyWithNoValueId 当前操作代表的ID
	 */
	public static void addAction(Context context, int keyWithNoValueId) {
		// Resolves the string resource to its text and records it with an empty value.
		addAction(context, context.getString(keyWithNoValueId));
	}
	
	/**
	 * @param context
	 * @param keyWithNoValue 当前操作代表的字符串 
	 */
	public static void addAction(Context context, String keyWithNoValue) {
		addAction(context, keyWithNoValue, "");
	}
	
	/**
	 * @param context
	 * @param keyId 当前操作的ID
	 * @param value 参与的Value
	 */
	public static void addAction(Context context, int keyId, String value) {
		addAction(context, context.getString(keyId), value);
	}

	/**
	 * @param context
	 * @param key 当前操作的字符串
	 * @param value 参与的Value
	 */
	public static void addAction(Context context, String key, String value) {
		LogUtils.i("key: " + key + " ,value: " + value);
		if (TextUtils.isEmpty(key)) {
			return;
		}
		
		UserBehaviorUtils userBehaviorUtils = getInstance();
		// Starting the thread here means the queue is drained even if onCreate was never called.
		userBehaviorUtils.initUploadThread(context);
		
		UserBehavior userBehavior = new UserBehavior(key, value);
		if (isNetConneced()) {
			try {
				// put waits while 5000 records are queued, until the upload thread takes one.
				userBehaviorUtils.blockingQueue.put(userBehavior);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			// Offline records go straight to SQLite. db2Blocking moves them into the queue once
			// the network is back.
			userBehaviorUtils.getDBUtils(context).insert(userBehavior);
		}
	}
	
	public void onCreate(Context context) {
		// net_state is read before the receiver is registered. The receiver then reacts only when
		// a broadcast reports a different state than this reading.
		net_state = NetworkUtils.isNetCon(context);
		registerNetListener(context);
		if (net_state) { //联网时将DB中的数据移入上传队列
			db2Blocking(context);
		}
		initUploadThread(context);
	}
	
	public void onDestory(Context context) {
		// The receiver is removed first, so no network change can refill the queue while it is
		// being written to SQLite.
		unRegiserNetListener(context);
		blocking2DB(context);
		failed2DB(context);
	}
	
	/**
	 * 收集的信息当前最好保存
	 */
	public void saveCurrent(Context context) {
		// Same persistence as onDestory, but the receiver stays registered.
		blocking2DB(context);
		failed2DB(context);
	}
	
	private static boolean isNetConneced() {
		return net_state;
	}
	
	/**
	 * 注册网络听者
	 */
	private void registerNetListener(Context context) {
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		if (netRecevice == null) {
			netRecevice = new UserActionNetRecevice();
		}
		context.registerReceiver(netRecevice, intentFilter);
	}

	/**
	 * 注销
	 */
	public void unRegiserNetListener(Context context) {
		if (netRecevice != null) {
			// Nulling the field makes a second call do nothing. The next registration then creates
			// a new receiver.
			context.unregisterReceiver(netRecevice);
			netRecevice = null;
		}
	}
	
	/**
	 * RecerverListener回调处理
	 * @param context
	 * @param isConnected 网络状态
	 */
	private void handleNetChange(Context context, boolean isConnected) {
		// Branches on net_state, which onReceive has already updated, rather than on isConnected.
		if (isNetConneced()) { //网络，连接
			handleNetChangeConnected(context);
		} else {
			handleNetChangeUnConnected(context);
		}
	}
	
	/**
	 * 网络已经连接
	 * Ping成功后将DB中的数据移入上传队列
	 */
	private void handleNetChangeConnected(Context context) {
		//Ping
		boolean rst = ping();
		if (!rst) {
			// A failed ping marks the network as down, so addAction keeps writing to SQLite.
			net_state = false;
			return;
		}
		db2Blocking(context);
	}
	
	/**
	 * 网络断开
	 * > 将队列和失败队列内容写入到sqlite
	 */
	private void handleNetChangeUnConnected(Context context) {
		blocking2DB(context);
		failed2DB(context);
	}
	
	/**
	 * Ping服务器
	 */
	private boolean ping() {
		return true;
	}
	
	/**
	 * 将DB中的数据移入阻塞队列
	 */
	private void db2Blocking(Context context) {
		try {
			// findAll empties the table, so each stored record moves to the queue once, or back to
			// the table when the queue is full. If the read fails, nothing is moved.
			for (UserBehavior u : getDBUtils(context).findAll()) {
				if (!blockingQueue.offer(u)) {
					getDBUtils(context).insert(u);
				}
			}
		} catch (UserBehaviorException e) {
		}
	}
	
	private void blocking2DB(Context context) {
		LogUtils.i(" blocing2DB");
		/**
		 * 防止异常
		 */
		int size = blockingQueue.size();
		// The size is read once, so the loop ends even if records keep arriving during the flush.
		for(int i = 0 ; i < size; i++) {
			try {
				UserBehavior poll = blockingQueue.poll();
				// poll returns null when the upload thread took the record first. That slot is
				// skipped.
				if(poll != null)
					getDBUtils(context).insert(poll); //save into db
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Synchronized on the same lock as insert2failedList. The list is emptied, so each failed
	 * record is stored once.
	 */
	private synchronized void failed2DB(Context context) {
		LogUtils.i(" failed2DB");
		list2DB(context, failedList);
		// Clearing under the same lock prevents a record from being added between the write and
		// the clear, where it would be lost.
		failedList.clear();
	}
	
	private void list2DB(Context context, List<UserBehavior> behaviors) {
		for (UserBehavior userBehavior : behaviors) {
			getDBUtils(context).insert(userBehavior); //save into db
		}
	}
	
	/**
	 * Network Listener to monitor network change
	 */
	private class UserActionNetRecevice extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (net_state != NetworkUtils.isNetCon(context)) { //是否网络状态真变化
				net_state = NetworkUtils.isNetCon(context);
				UserBehaviorUtils.this.handleNetChange(context, net_state);
			}
		}
		
	}
	
	void initUploadThread(final Context context) {
		// The thread is built once per instance, and the Context captured here is the one used for
		// every later upload.
		if (upLoadThread == null) {
			upLoadThread = new UpLoadThread(context, new Runnable() {
				
				@Override
				public void run() {
					while (true) {
						try {
							// take waits while the queue is empty, so each upload carries exactly
							// one record.
							uploadActions(context, blockingQueue.take());
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		if (!upLoadThread.isAlive()) {
			upLoadThread.start();
		}
	}
	
	private class UpLoadThread extends Thread {
		
		public UpLoadThread(Context context, Runnable runnable) {
			super(runnable);
		}
	}
	
	/**
	 * Each record becomes one JSON object keyed by its action. For example, action "search", value
	 * "cafe" and time 1000 give {"search":"cafe","time":1000}. The records are sent as the
	 * "content" array, together with the common info and request "up_u_action".
	 */
	private boolean uploadActions(Context context, UserBehavior ...beans) {
		LogUtils.i("begin");
		boolean rst = false;
		String result = "";
		JSONObject jObject = new JSONObject();
		
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < beans.length; i++) {
			UserBehavior aBean = beans[i];
			JSONObject actionJObject = new JSONObject();
			try {
				actionJObject.put(aBean.getAction(), aBean.getValue());
				actionJObject.put("time", aBean.getTime());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(actionJObject);
		}
		
		try {
			BaseActivity.addCommonInfoToJson(jObject);
			jObject.put("request", "up_u_action");
			jObject.put("content", jsonArray);
			
			// The request runs synchronously on the upload thread. It succeeds only if the reply
			// parses as JSON with err_code 0; an empty reply, another code or any exception counts
			// as a failure.
			result = HttpRequest.doSimpleRequestSync(RC.URL_BASE + "/User/up_u_action", jObject.toString());
			LogUtils.i("server: " + result);
			if(!TextUtils.isEmpty(result)) {
				JSONObject re = new JSONObject(result);
				int errCode = re.getInt("err_code");
				if(errCode == 0) {
					rst = true;
				} else {
					rst = false;
				}
			} else {
				rst = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!rst) { //failed
			insert2failedList(beans);
			// Once more than 100 failed records pile up, they are moved to SQLite.
			if (failedList.size() > MAX_FAILED_LIST_SIZE) {
				failed2DB(context);
				failedList.clear();
			}
		}
		//UI Interface
		if (updateListener != null) {
			// Called on the upload thread for both success and failure. result stays "" if the
			// request threw before returning.
			updateListener.onHttpResult(result, beans);
		}
		return rst;
	}
	
	
	/**
	 * Shares its lock with failed2DB, so adding records and flushing them never interleave.
	 */
	private synchronized void insert2failedList(UserBehavior ...behaviors) {
		for (UserBehavior userBehavior : behaviors) {
			failedList.add(userBehavior);
		}
	}
	
	private UserBehaviorDbUtils getDBUtils(Context context) {
		if (dbUtils == null) {
			dbUtils = new UserBehaviorDbUtils(context);
		}
		return dbUtils;
	}

	/**
	 * Returns the live list itself, not a copy.
	 */
	public List<UserBehavior> getFailedList() {
		return failedList;
	}

	/////////////////////////Listener////////////////////////////////////////////
	public void setUpdateListener(UpdateListener updateListener) {
		this.updateListener = updateListener;
	}
	
	public interface UpdateListener {
		
		void onHttpResult(String result, UserBehavior ...beans);
		
	}
}
