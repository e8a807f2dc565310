/*
 * Shows a full-screen overlay that turns shakes of the phone into lottery requests. show() makes
 * the overlay visible, fetches the user's remaining shake count once per user and registers the
 * accelerometer; hide() and onPause() unregister it. Each shake that is fast enough vibrates the
 * phone and, once the count is known and nonzero, sends a "rock" request; onHttpResult receives
 * the reply and opens a reward dialog. sharkFlag is shared by the sensor callback, the commit
 * request and the dialog: it is cleared while a commit is outstanding or its dialog is open, which
 * blocks both new commits and vibration until the dialog is dismissed.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.User;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.share.ShareUtils;
import com.norbetor.ips.mobile.assistant.utils.OtherUtils;
import com.norbetor.ips.mobile.assistant.utils.PromptManager;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

import org.json.JSONException;
import org.json.JSONObject;

public class SharkView extends RelativeLayout implements SensorEventListener, HttpRequest.OnHttpResultListener, View.OnClickListener {
	/**
	 * Threshold for the scaled speed computed in onSensorChanged; it is not a physical unit.
	 */
	private static final int SPEED_SHRESHOLD = 1200;  
    /**
     * Minimum milliseconds between processed sensor samples; samples that arrive sooner are
     * dropped without updating the stored axes.
     */
    private static final int UPTATE_INTERVAL_TIME = 70;
    private SensorManager sensorManager;  
    private Vibrator mVibrator;  
    private long lastUpdateTime;  
    private float lastX;  
    private float lastY;  
    private float lastZ;  
    private TitleBackView titleBackView;
    private static final int FIRST_REQUEST_CODE = 1;
    private static final int SHARK_REQUEST_CODE = 2;
    private static final int TYPE_SCORE = 1;
    private static final int TYPE_QUAN = 2;
    /**
     * True when a new commit may start; requestCommit clears it, and it is set again when the
     * dialog is dismissed or the rock reply fails to parse.
     */
    private boolean sharkFlag = true;
    private boolean isFristRequesting = false; // 是否正在请求次数
    private boolean isFristRequest = false; // 第一次摇一摇请求后，缓存可摇一摇次数
    /**
     * Guards registerSensor, so calling onResume after show does not register the listener a
     * second time.
     */
    private boolean isRegisted = false;
    private TextView sharkCountView;
    private Dialog dialog;
    /**
     * Id of the user whose shake count is cached; show() compares against it to detect a change of
     * user.
     */
    private String curUserId = "";
    
 
	public SharkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SharkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SharkView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// The view is inflated without a parent and added at the end of init, so this inflate call
		// does not apply the root's layout params.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_shark, null);
		titleBackView = (TitleBackView) view.findViewById(R.id.title_view);
		titleBackView.setTitleBg(android.R.color.transparent);
		titleBackView.setRifhtImg(R.drawable.sha);
		titleBackView.findViewById(R.id.title_leftContainer).setOnClickListener(this);
		titleBackView.findViewById(R.id.title_rightContainer).setOnClickListener(this);
		sharkCountView = (TextView) view.findViewById(R.id.shark_num);
		// 拦截点击，防止穿透到下层视图
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		addView(view);
	}
	
	/**
	 * The vibrator is also looked up here, so startVibrato depends on this method having run;
	 * startVibrato is called only from sensor events, which arrive only after registration.
	 */
	private void registerSensor() {
		if (!isRegisted) {
			sensorManager = (SensorManager) getContext().getSystemService(  
					Context.SENSOR_SERVICE);  
			// 注册listener，第三个参数是采样频率  
			sensorManager.registerListener(SharkView.this,  
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),  
					SensorManager.SENSOR_DELAY_NORMAL);
			mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
			isRegisted = true;
		}
	}
	
	private void unregisterSenSor() {
		sensorManager.unregisterListener(SharkView.this);
		// Clearing the flag lets the next registerSensor call, for example from onResume, register
		// again.
		isRegisted = false;
	}
	
	public void show() {
		if (!this.isShown()) {
			setVisibility(View.VISIBLE);
			// 如果切换用户，需重新请求第一次摇一摇后可摇次数
			if (!User.getInstance(getContext()).getId().equals(curUserId)) {
					isFristRequest = false;
					isFristRequesting = false;
					curUserId = User.getInstance(getContext()).getId();
			}
			// Skips the fetch when the count is already cached or a fetch is in flight, so
			// repeated show calls send at most one get_times request.
			if (!isFristRequest && !isFristRequesting) {
				requestFrist();
			}
			registerSensor();
			curUserId = User.getInstance(getContext()).getId();
		}
	}
	
	public void hide() {
		if (isShown()) {
			setVisibility(View.INVISIBLE);
			if (sensorManager != null) {
				unregisterSenSor();
			}
			// Cancelling stops any shake vibration that is still running when the overlay closes.
			if (mVibrator != null) {
				mVibrator.cancel();
			}
		}
	}
	public void onPause() {
		unregisterSenSor();
	}
	public void onResume() {
		registerSensor();
	}
	
	@Override
	public void onSensorChanged(SensorEvent e) {
		long currentUpdateTime = System.currentTimeMillis();  
        // lastUpdateTime starts at 0, so the first sample gives a huge interval and a near-zero
        // speed while it seeds lastX, lastY and lastZ.
        long timeInterval = currentUpdateTime - lastUpdateTime;  
        if (timeInterval < UPTATE_INTERVAL_TIME)  
            return;  
        lastUpdateTime = currentUpdateTime;  
        float x = e.values[0];  
        float y = e.values[1];  
        float z = e.values[2];  
   
        float deltaX = x - lastX;  
        float deltaY = y - lastY;  
        float deltaZ = z - lastZ;  
   
        lastX = x;  
        lastY = y;  
        lastZ = z;  
        // Speed is the length of the change vector per millisecond, times 10000. For example,
        // deltas of 6, 8 and 0 over 70 ms give 10 / 70 * 10000 ≈ 1429, which passes 1200; deltas
        // of 3, 4 and 0 give about 714 and are ignored.
        double speed = (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ  
                * deltaZ) / timeInterval) * 10000;  
   
        if (speed >= SPEED_SHRESHOLD) {  
        	// No vibration happens while sharkFlag is false, so shakes made while a reward dialog
        	// is open give no feedback.
        	startVibrato(200);
        	// Until the count has been fetched, a shake only shows a toast and starts a fetch if
        	// none is in flight.
        	if (!isFristRequest) {
        		PromptManager.showToast(getContext(), "正在获取今日摇一摇次数");	
        		if (!isFristRequesting) {
        			requestFrist();
				}
        	}else{
        		// count comes from the last get_times or rock reply.
        		if (count == 0) {
        			PromptManager.showToast(getContext(), "今日已摇完");
        			startVibrato(200);
				}else{
        			// A false sharkFlag means a rock request or its dialog is still pending, so
        			// extra shakes are ignored.
        			if (sharkFlag) {
        				requestCommit();
					}
				}
        	}
        }  
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	/**
	 * Remaining shakes. A get_times reply sets it only when the value is positive; every parsed
	 * rock reply sets it.
	 */
	private int count=0;
	// 第一次请求当前可摇一摇的次数
	private void requestFrist() {
		// Marked as in flight before sending; onHttpResult clears it whether or not the reply
		// parses.
		isFristRequesting = true;
		JSONObject jsonObject = new JSONObject();
		try {
			BaseActivity.addCommonInfoToJson(jsonObject);
			jsonObject.put("city_id", 1);  // 城市ID
			jsonObject.put("request", "get_times");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Both requests post their JSON body to the same Lottery endpoint. They are told apart by
		// the "request" field and by the request code passed back to onHttpResult.
		HttpRequest httpRequest = new HttpRequest(
				RC.URL_BASE + "/Lottery/", jsonObject.toString(), 
				FIRST_REQUEST_CODE, false, "", SharkView.this);
		httpRequest.send(getContext());
	}
	
	// 摇一摇
	private void requestCommit() {
		// Cleared before sending, so later shakes cannot start a second rock request until the
		// dialog is dismissed or parsing fails.
		sharkFlag = false;
		JSONObject jsonObject = new JSONObject();
		try {
			BaseActivity.addCommonInfoToJson(jsonObject);
			jsonObject.put("city_id", 1);  // 城市ID
			jsonObject.put("request", "rock");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpRequest httpRequest = new HttpRequest(
				RC.URL_BASE + "/Lottery/", jsonObject.toString(), 
				SHARK_REQUEST_CODE, false, "", SharkView.this);
		httpRequest.send(getContext());
	}
	
	@Override
	public void onHttpResult(String responseJson, int requestCode, HttpRequest httpRequest) {
		switch (requestCode) {
		case FIRST_REQUEST_CODE:
			isFristRequesting = false;
			try {
				JSONObject jsonObject = new JSONObject(responseJson);
				// getInt throws when "times" is missing, which leaves isFristRequest false, so the
				// next shake or show fetches again.
				int times = jsonObject.getInt("times");
				sharkCountView.setText(times + "");
				// A zero or negative value is displayed but leaves count unchanged, so count stays
				// 0 unless it was set earlier.
				if (times > 0) {
					count = times;
				}
				isFristRequest = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case SHARK_REQUEST_CODE:
			showDialog(responseJson);
			break;
		default:
			break;
		}
	}
	
	private void showDialog(String responseJson) {  
		
		// The dialog is built once and reused; its views are looked up and its listeners attached
		// again on every reply.
		if(dialog==null){
			dialog = new Dialog(getContext(),R.style.userinforbottom);
			dialog.setContentView(R.layout.dialog_shark);
		}
		
		TextView dialogtitleView = (TextView) dialog.findViewById(R.id.dialog_title);
		ImageButton closeButton = (ImageButton) dialog.findViewById(R.id.dialog_close);
		TextView dialog_imageview = (TextView)dialog.findViewById(R.id.dialog_image);
		TextView dialog_shareview = (TextView)dialog.findViewById(R.id.dialog_share);
		TextView dialog_quanview = (TextView)dialog.findViewById(R.id.dialog_quan);
		try {
			JSONObject jsonObject = new JSONObject(responseJson);
			int type = jsonObject.getInt("type");
			dialogtitleView.setText(jsonObject.getString("title"));
			// Type 1 shows a score reward and stores the new user score. Type 2 shows a coupon
			// with the "add" amount after a ￥ sign. Any other type leaves the image as it was.
			switch (type) {
			case TYPE_SCORE:
				dialog_imageview.setBackgroundResource(R.drawable.shark_score);
				dialog_imageview.setText("");
				User.getInstance(getContext()).setScore(jsonObject.getInt("score"));
				dialog_quanview.setVisibility(View.GONE);
				break;
			case TYPE_QUAN:
				dialog_imageview.setBackgroundResource(R.drawable.shark_quan);
				dialog_imageview.setText("￥" + jsonObject.getString("add"));
				dialog_quanview.setVisibility(View.VISIBLE);
				break;
			}
			// Each rock reply replaces count, so the server's value drives the "today's shakes
			// used up" check in onSensorChanged.
			count = jsonObject.getInt("times");
			sharkCountView.setText(count + "");
			if (count > 0) {
				;
			}
 		} catch (JSONException e) {
			// On a parse failure sharkFlag is restored here, because the dismiss listener only
			// runs once the dialog is closed.
			sharkFlag = true;
			e.printStackTrace();
		}
		
		final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.share_container_shark);

		dialog.findViewById(R.id.shark_share_w).setOnClickListener(this);
		dialog.findViewById(R.id.shark_share_f).setOnClickListener(this);
		dialog.findViewById(R.id.shark_share_qz).setOnClickListener(this);
		dialog.findViewById(R.id.shark_share_sina).setOnClickListener(this);
		
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// Dismissing the dialog re-enables shaking and hides the share row, so the next dialog
		// opens without it.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialogInterface) {
				sharkFlag = true;
				layout.setVisibility(View.INVISIBLE); 
			}
		});

		// The share row stays hidden until the share text is tapped; its four buttons are handled
		// in onClick below.
		dialog_shareview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!layout.isShown()) {
					layout.setVisibility(View.VISIBLE);
				}
			}
		});
		// Skips show when an earlier reply has already displayed the dialog.
		if (!dialog.isShowing()) {
			dialog.show();			
		}
 	}  

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftContainer:
			hide();
			break;
		case R.id.title_rightContainer:
			// Shares a screenshot of this view, taken when the button is clicked.
			ShareUtils.showDialogShare(getContext(), "代金券优惠劵超值积分等你来摇",
					"代金券优惠劵超值积分等你来摇", OtherUtils.takeScreen(this));
			break;
		case R.id.shark_share_w:
			dialogToShare(ShareUtils.TYPE_MM);
			break;
		case R.id.shark_share_f:
			dialogToShare(ShareUtils.TYPE_PENGYOU);
			break;
		case R.id.shark_share_qz:
			dialogToShare(ShareUtils.TYPE_QZONE);
			break;
		case R.id.shark_share_sina:
			dialogToShare(ShareUtils.TYPE_SINA_WB);
			break;
		default:
			break;
		}
	}
	
	public void dialogToShare(int shareType) {
		ShareUtils.doShare(getContext(),shareType, "代金券优惠劵超值积分等你来摇", "代金券优惠劵超值积分等你来摇", OtherUtils.takeScreen(this));
	}
	
	/**
	 * Returns without vibrating while a commit is pending; mVibrator must already have been set by
	 * registerSensor.
	 */
	public void startVibrato(long time){
		if (!sharkFlag) {
			return;
		}
		mVibrator.vibrate(time);
	}

}
