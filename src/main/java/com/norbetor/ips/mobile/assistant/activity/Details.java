/*
 * Shows one of two detail screens in the same layout, chosen by the EXTRA_TYPE intent extra: a
 * push message or a mall activity. In message mode the views are filled from the push extras, or
 * from a get_msg_detail server reply when the push carries a message id. In activity mode the
 * views are always filled from a get_mall_activity_info reply. Both replies come back through
 * onHttpResult and are told apart by request code. A one-shot Timer may report a task after five
 * seconds; onDestroy cancels it.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.Message;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.Market;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.share.ShareUtils;
import com.norbetor.ips.mobile.assistant.utils.OtherUtils;
import com.norbetor.ips.mobile.assistant.utils.UIUtils;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情及商场活动详情页面
 */
public class Details extends BaseActivity {
	/**
	 * The first three keys name the push extras read from the intent Bundle; the KEY_MESSAGE_*
	 * keys name fields inside the JSON held under EXTRA_MESSAGE_VALUES.
	 */
	public static final String EXTRA_MESSAGE_VALUES = "cn.jpush.android.EXTRA"; 
	public static final String EXTRA_MESSAGE_NAME = "cn.jpush.android.ALERT"; 
	public static final String KEY_MESSAGE_CONTENT = "cn.jpush.android.MESSAGE";  
	public static final String KEY_MESSAGE_URL = "img"; 
	public static final String KEY_MESSAGE_TIME = "time"; 
	public static final String KEY_MESSAGE_ID = "msg_id";
	public static final String EXTRA_MARKET_ID = "market_id";
	public static final String EXTRA_ACTIVITY_ID = "activity_id";
	public static final String EXTRA_MARK="mark";
	public static final String EXTRA_TASK="task";
	public static final String EXTRA_TYPE = "type";
	public static final int TYPE_MESSAGE_DETAILES = 1;
	public static final int TYPE_MARKET_ACTIVITY = 2;
	/**
	 * Request codes passed to startHttpRequest and switched on in onHttpResult, so each reply
	 * fills the views the right way.
	 */
	public static final int REQUEST_ACTIVITY_CODE = 1;
	public static final int REQUEST_MESSAGE_CODE = 2;
	private TitleBackView titleBackView;
	private TextView title;
	private TextView time;
	private TextView content;
	private ImageView image;
	private TextView chakanTxt;

	private Bundle bundle;
	/**
	 * Stays null in activity mode, and also when the push lacks EXTRA_MESSAGE_VALUES.
	 */
	private Message message = null;
	/**
	 * Locale.ENGLISH keeps the yyyy-MM-dd digits ASCII on any device locale; format takes
	 * milliseconds since the epoch.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
	/**
	 * Only set in TYPE_MARKET_ACTIVITY mode, so the chakan click does nothing on message screens.
	 */
	private Market market;
	/**
	 * Held so onDestroy and a repeated initValue can cancel a pending task.
	 */
	private Timer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_massage_details);
		initPrecedure();

	}
	@Override
	protected void initView() {
		super.initView();
		initTitleView();
		title = (TextView) findViewById(R.id.tv_title);
		time = (TextView) findViewById(R.id.tv_time);
		image = (ImageView) findViewById(R.id.iv_iamge);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		content = (TextView) findViewById(R.id.tv_content);
		chakanTxt = (TextView) findViewById(R.id.chakan);
		chakanTxt.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (market != null) {
					Intent intent = new Intent(Details.this,MarketActivity.class);
					intent.putExtra("market", market);
					startActivity(intent);
				}				
			}
		});
	}
	
	@Override
	protected void initValue() {	
		super.initValue();
		// A missing type extra yields 0, which falls through to the message case: 0 behaves like
		// TYPE_MESSAGE_DETAILES.
		switch (getIntent().getIntExtra(EXTRA_TYPE, 0)) {
		case 0:
		case TYPE_MESSAGE_DETAILES:
			// titleBackView and the text views come from initView, so initView must run before
			// this.
			titleBackView.setTitleTxt(R.string.massage);
			bundle = getIntent().getExtras();
			initMessageValue();
			// The message is non-null whenever the intent has the EXTRA_MESSAGE_VALUES extra. When the
			// push carries a message id its fields stay unset here; onHttpResult fills the views later.
			if (message!= null) {
				title.setText(message.getName());
				time.setText(sdf.format(message.getTime()));
				content.setText(message.getContent());
				ImageLoader.getInstance().displayImage(message.getImageUrl(),image,getOptions(R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher));
			}
			break;
		case TYPE_MARKET_ACTIVITY:
			titleBackView.setTitleTxt(R.string.activity);
			market =(Market) getIntent().getSerializableExtra(EXTRA_MARK);
			// Only when the caller passes task=true does opening the activity count toward
			// MyTaskActivity's XINSHANG_CODE task.
			boolean task = getIntent().getExtras().getBoolean(EXTRA_TASK, false);
			if (task) {
				// Cancelling any earlier timer keeps at most one pending task per activity.
				if (timer != null) {
					timer.cancel();
				}
				// The task runs once, 5000 ms later, on the Timer's own thread; leaving sooner
				// cancels it in onDestroy, so the task is not reported.
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						MyTaskActivity.doTask(MyTaskActivity.XINSHANG_CODE, Details.this);
					}
				}, 5000);
			}
			startHttp();
			break;
		default:
			break;
		}
	}
	
	private void initTitleView() {
		titleBackView = (TitleBackView)findViewById(R.id.title_bar);
		titleBackView.setRifhtImg(R.drawable.sha);
		titleBackView.findViewById(R.id.title_leftContainer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBackView.findViewById(R.id.title_rightContainer).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Shares the shown title when the bar title is "详情", otherwise the message
				// content, or an empty string when no message exists; both attach a screenshot of
				// the title bar.
				if (titleBackView.getTitle().equals("详情")) {
					ShareUtils.showDialogShare(Details.this, "这个优惠很给力哦，快来看看吧", title.getText().toString(), OtherUtils.takeScreen(titleBackView));
				} else {
					ShareUtils.showDialogShare(Details.this, "这个优惠很给力哦，快来看看吧", message != null ? message.getContent() : "", OtherUtils.takeScreen(titleBackView));
				}					
			}
		});
	}
	/**
	 * 数据初始化
	 */
	private void initMessageValue(){
        // The EXTRA_MESSAGE_VALUES check needs bundle, so initValue must assign bundle first.
        if (null != bundle && bundle.containsKey(EXTRA_MESSAGE_VALUES)) {
            message = new Message();         	
            try {
                JSONObject extraJson = new JSONObject(bundle.getString(EXTRA_MESSAGE_VALUES));  
                // A push with a message id triggers a server fetch and leaves message's fields
                // unset; otherwise every field is read straight from the extras.
                if (bundle.containsKey("cn.jpush.android.MSG_ID")) {
                	getMessageDetails(extraJson.getString(KEY_MESSAGE_ID));
				} else {
					message.setName(bundle.getString(EXTRA_MESSAGE_NAME));
					message.setContent(extraJson.getString(KEY_MESSAGE_CONTENT));
					message.setImageUrl(extraJson.getString(KEY_MESSAGE_URL));
                    message.setTime(extraJson.getLong(KEY_MESSAGE_TIME)); 
				}					
            } catch (JSONException e) {               
                // A missing key stops parsing midway, so message may hold only the fields set
                // before it, e.g. name and content but no image URL.
                e.printStackTrace();
            }			
        }
    }  
	/**
	 * 访问网络获取消息详情
	 * @param id  消息Id
	 */
	private void getMessageDetails(String id){
	  	JSONObject object= new JSONObject();
    	try{
    		// If building the JSON fails, the request is still sent with whatever fields were
    		// added before the exception.
    		addCommonInfoToJson(object);
    		object.put(KEY_MESSAGE_ID, id);
    		object.put("request", "get_msg_detail");
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    	
    	startHttpRequest(RC.URL_BASE + "/Mall/get_msg_detail", object.toString(), REQUEST_MESSAGE_CODE);
	}
	
	/**
	 * 获取市场活动详情
	 */
	private void startHttp(){	
		JSONObject requestJson = new JSONObject();
		try {
			addCommonInfoToJson(requestJson);
			requestJson.put("request", "get_mall_activity_info");
			// Missing ids are sent as 0.
			requestJson.put("mall_id", getIntent().getIntExtra(EXTRA_MARKET_ID, 0));
			requestJson.put("mall_activity_id", getIntent().getIntExtra(EXTRA_ACTIVITY_ID, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startHttpRequest(RC.URL_BASE + "/Mall/get_mall_activity_info", requestJson.toString(), REQUEST_ACTIVITY_CODE);
	}
	
	@Override
	public void onHttpResult(String responseJson, int requestCode, HttpRequest httpRequest) {
		super.onHttpResult(responseJson, requestCode, httpRequest);
		JSONObject obj;
		switch (requestCode) {
		case REQUEST_ACTIVITY_CODE:
			try {
				// Shown before parsing, so the link appears even when the reply cannot be parsed.
				chakanTxt.setVisibility(View.VISIBLE);
				obj = new JSONObject(responseJson);
				title.setText(obj.getString("title"));
				content.setText(obj.getString("content"));
				// The activity time string is shown as the server sends it, behind a label, unlike
				// the message branch, which formats a number.
				time.setText("活动时间："+obj.getString("time"));
				UIUtils.adjustViewHeighByScreenWidth(image, 0.375f);
				ImageLoader.getInstance().displayImage(obj.getString("img_url"),image,getOptions(R.drawable.default_image_01, R.drawable.default_image_01, R.drawable.default_image_01));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_MESSAGE_CODE:
			try {
				obj = new JSONObject(responseJson);					
				title.setText(obj.getString("msg_title"));
				// 服务器返回的时间单位为秒
				time.setText(sdf.format(obj.getLong("time")*1000));
				content.setText(obj.getString("msg_content"));
	   			UIUtils.adjustViewHeighByScreenWidth(image, 0.375f);
	   			ImageLoader.getInstance().displayImage(obj.getString("msg_url"),image,getOptions(R.drawable.default_image_01, R.drawable.default_image_01, R.drawable.default_image_01));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the delayed task so it cannot run after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
	}
	
    
}
