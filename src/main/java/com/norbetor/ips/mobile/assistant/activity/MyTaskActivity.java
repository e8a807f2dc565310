/*
 * Lists the user's tasks for the city id returned by City.getCityId, three tasks to a list row,
 * and opens TaskDetailActivity when a task is tapped. initValue sends the get_task_list request
 * only for a non-zero city. onResume sends it again when TaskDetailActivity.isTaskRefresh has been
 * raised. Each successful response is parsed into the single myTaskBeans list, which the adapter
 * holds by reference, so a reload only needs clear, refill and notifyDataSetChanged. The static
 * doTask posts a do_task report for a 1-based task code from any context.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.City;
import com.norbetor.ips.mobile.assistant.bean.MyTaskBean;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTaskActivity extends BaseActivity {

	/**
	 * These are the intent extra keys that openActivity fills: the task's score string and its
	 * 1-based position code.
	 */
	public static final String EXTRA_SCORE = "extra_score";
	public static final String EXTRA_CODE = "extra_code";
	/**
	 * Task codes start at 1, like the codes openActivity builds from list positions, so the first
	 * six positions match these values.
	 */
	public static final int INSTALL_CODE = 1;
	public static final int LOGIN_CODE = 2;
	public static final int FRIEND_CODE = 3;
	public static final int SHARE_CODE = 4;
	public static final int PINGLLUN_CODE = 5;
	public static final int XINSHANG_CODE = 6;
	private TitleBackView titleContainer;
	private ListView listView;
	private MyAdapter myAdapter;
	/**
	 * This list is shared by reference with MyAdapter, and paserData clears and refills it in
	 * place. Assigning a new list here would leave the adapter showing the old one.
	 */
	private List<MyTaskBean> myTaskBeans = new ArrayList<MyTaskBean>();
	private ImageView installImg;
	private ImageView loginImg;
	private ImageView friendImg;
	private ImageView shareImg;
	private ImageView pinglunImg;
	private ImageView xinshangImg;
	private LinearLayout loadingContainer;
	private LinearLayout refreshContainer;
	private LinearLayout installContainer;
	private LinearLayout loginContainer;
	private LinearLayout friendContainer;
	private LinearLayout shareContainer;
	private LinearLayout pinglunContainer;
	private LinearLayout xinshangContainer;
	/**
	 * Zero means no city: initValue then sends no request and the list stays empty.
	 */
	private int cityId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_task);
		cityId = City.getCityId(this);
		initPrecedure();
	}

	@Override
	protected void initView() {
		super.initView();
		initTitle();
		installImg = (ImageView) findViewById(R.id.mytask_installImg);
		loginImg = (ImageView) findViewById(R.id.mytask_loginImg);
		friendImg = (ImageView) findViewById(R.id.mytask_friendImg);
		shareImg = (ImageView) findViewById(R.id.mytask_shareImg);
		pinglunImg = (ImageView) findViewById(R.id.mytask_pinglunImg);
		xinshangImg = (ImageView) findViewById(R.id.mytask_xinshangImg);
		installContainer = (LinearLayout) findViewById(R.id.install_container);
		loginContainer = (LinearLayout) findViewById(R.id.login_container);
		friendContainer = (LinearLayout) findViewById(R.id.friend_container);
		shareContainer = (LinearLayout) findViewById(R.id.share_container);
		pinglunContainer = (LinearLayout) findViewById(R.id.pinglun_container);
		xinshangContainer = (LinearLayout) findViewById(R.id.xinshang_container);
		loadingContainer = (LinearLayout) findViewById(R.id.mytask_loadingContainer);
		refreshContainer = (LinearLayout) findViewById(R.id.mytask_clickRefreshContainer);
		listView = (ListView) findViewById(R.id.myTask_Data);
		// The footer is added in initView, before any adapter is set, which older ListView
		// versions require.
		listView.addFooterView(View.inflate(this, R.layout.footview, null));  
		
	}

	private void initTitle() {
		titleContainer = (TitleBackView) findViewById(R.id.mytask_titleContainer);
		titleContainer.setTitleTxt("我的任务");
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// The flag is static and shared with TaskDetailActivity. It is cleared before the request,
		// so one raise causes one reload, and a plain return to this screen reloads nothing.
		if (TaskDetailActivity.isTaskRefresh) {
			TaskDetailActivity.isTaskRefresh = false;
			sendGetTask();
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		installContainer.setOnClickListener(this);
		loginContainer.setOnClickListener(this);
		friendContainer.setOnClickListener(this);
		shareContainer.setOnClickListener(this);
		pinglunContainer.setOnClickListener(this);
		xinshangContainer.setOnClickListener(this);
	}

	@Override
	protected void initValue() {
		super.initValue();
		if (cityId != 0) {
			sendGetTask();
		}
	}

	/**
	 * The body holds the common fields from addCommonInfoToJson plus city_id and the request name.
	 * If a put fails, the exception is only printed and the partly filled body is still sent.
	 */
	private void sendGetTask() {
		JSONObject jsonObject = new JSONObject();
		try {
			addCommonInfoToJson(jsonObject);
			jsonObject.put("city_id", cityId);
			jsonObject.put("request", "get_task_list");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startHttpRequestDetail(RC.URL_BASE + "/Task/get_task_list", jsonObject.toString(), 0,
				true, "玩命加载中...");
	}

	@Override
	public void onHttpResult(String responseJson, int requestCode,
			HttpRequest httpRequest) {
		super.onHttpResult(responseJson, requestCode, httpRequest);
		// requestCode is not checked, so every response reaching this activity is treated as a
		// task list. On failure the current list stays as it was and only a toast is shown.
		if (isResponseOk(responseJson)) {
			paserData(responseJson);
			initData(myTaskBeans);
		} else {
			showToast("服务器繁忙,,请点击重试");
		}
	}

	private void initData(List<MyTaskBean> myTaskBeans) {
		// The first result creates the adapter over the shared list. Later results only notify,
		// because paserData has already rewritten that same list.
		if (myAdapter == null) {
			myAdapter = new MyAdapter(myTaskBeans);
			listView.setAdapter(myAdapter);
		}else{
			myAdapter.notifyDataSetChanged();
		}
	}

	private void paserData(String responseJson) {
		// The list is cleared first so that a reload replaces the tasks instead of appending them.
		// If a task lacks desc, score or status, parsing stops at the exception: tasks read before
		// it stay and later ones are dropped. A missing tasks array leaves the list empty.
		myTaskBeans.clear();
		try {
			JSONObject jsonObject = new JSONObject(responseJson);
			JSONArray jsonArray = jsonObject.getJSONArray("tasks");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				MyTaskBean myTaskBean = new MyTaskBean();
				myTaskBean.setDes(object.getString("desc"));
				myTaskBean.setScore(object.getString("score"));
				myTaskBean.setStatus(object.getInt("status"));
				myTaskBeans.add(myTaskBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:
			return;
		}
	}

	/**
	 * 打开任务详情界面
	 * 
	 * @param currentCode
	 *            当前任务代码位置
	 * @param myTaskBean
	 *            当前任务的javabean
	 */
	private void openActivity(int currentCode, MyTaskBean myTaskBean) {
		Intent intent = new Intent(this, TaskDetailActivity.class);
		intent.putExtra(EXTRA_CODE, currentCode);
		// Only the score travels with the intent; the description and status are not passed.
		intent.putExtra(EXTRA_SCORE, myTaskBean.getScore());
		startActivity(intent);
	}

	/**
	 * 根据任务状态更新显示
	 * 
	 * @param currentView
	 */
	private void changeState(View currentView, MyTaskBean myTaskBean) {
		ImageView imageView = (ImageView) currentView.findViewById(R.id.img1);
		TextView scoreTxt = (TextView) currentView.findViewById(R.id.tv_score);
		ImageView gouImage = (ImageView) currentView.findViewById(R.id.gou);
		// All three views are hidden first because rows are recycled; otherwise a row reused from
		// a done task would keep its check mark. Status 1 shows the done icon, the check mark and
		// a black score. Status 0 shows the do icon and a white score without a check. Any other
		// status leaves all three hidden.
		imageView.setVisibility(View.GONE);
		scoreTxt.setVisibility(View.GONE);
		gouImage.setVisibility(View.GONE);
		if (myTaskBean.getStatus() == 1) {
			imageView.setVisibility(View.VISIBLE);
			scoreTxt.setVisibility(View.VISIBLE);
			gouImage.setVisibility(View.VISIBLE);
			imageView.setImageResource(R.drawable.jifen_done);
			scoreTxt.setText("+" + myTaskBean.getScore());
			scoreTxt.setTextColor(Color.parseColor("#000000"));
		} else if (myTaskBean.getStatus() == 0) {
			imageView.setVisibility(View.VISIBLE);
			scoreTxt.setVisibility(View.VISIBLE);
			gouImage.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.jifen_do);
			scoreTxt.setText("+" + myTaskBean.getScore());
			scoreTxt.setTextColor(getResources().getColor(R.color.white));
		}
		// The score text is made bold whatever the status, even when it is hidden.
		TextPaint paint = scoreTxt.getPaint();
		paint.setFakeBoldText(true);
	}
	
	public static void doTask(int stateCode, Context context) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The 1-based code is turned back into a 0-based task index: code 5, the second task
			// of the second row, is sent as type 4.
			jsonObject.put("type", stateCode - 1); // 刚刚已经+1
			addCommonInfoToJson(jsonObject);
			jsonObject.put("request", "do_task");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		new HttpRequest.Builder(context).requestJson(jsonObject.toString())
				.showDialog(false).url(RC.URL_BASE + "/Task/do_task").build().send(context);
	}

	/**
	 * Packs the flat task list into rows of three, so row p shows tasks 3p, 3p+1 and 3p+2.
	 */
	public class MyAdapter extends BaseAdapter {
		private List<MyTaskBean> myTaskBeans;
		public MyAdapter(List<MyTaskBean> myTaskBeans) {
			super();
			this.myTaskBeans = myTaskBeans;
		}

		@Override
		public int getCount() {
			// The division rounds up: 7 tasks give (7+2)/3 = 3 rows, 6 tasks give 8/3 = 2, and an
			// empty list gives 0.
			return myTaskBeans == null ? 0 : (myTaskBeans.size() + 2) / 3;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mytask, parent, false);
			}
			
			// 分割线
			ImageView wave = (ImageView) convertView.findViewById(R.id.wave);
			// This uses the same rounding as getCount, so only the last row hides its divider;
			// with 7 tasks that is row 2.
			if (position == (myTaskBeans.size()+2)/3 -1) {
				wave.setVisibility(View.GONE);//最后一行不显示分割线
			} else {
				wave.setVisibility(View.VISIBLE);
			}
	
			View mytask_frist = convertView.findViewById(R.id.mytask_frist);
			View mytask_second = convertView.findViewById(R.id.mytask_second);
			View mytask_third = convertView.findViewById(R.id.mytask_third);
			List<View> views = new ArrayList<View>();
			views.add(mytask_frist);
			views.add(mytask_second);
			views.add(mytask_third);

			// 先全部隐藏
			mytask_frist.setVisibility(View.GONE);
			mytask_second.setVisibility(View.GONE);
			mytask_third.setVisibility(View.GONE );
			// On a short last row the loop runs past the end. With 7 tasks, row 2 reads index 6,
			// then index 7 throws and the catch ends the loop, so the second and third slots stay
			// hidden from the step above.
			try {
				for(int i = 0; i < views.size(); i++) {
					MyTaskBean myTaskBean = myTaskBeans.get(position * 3 + i);
					View currentView = views.get(i);
					currentView.setVisibility(View.VISIBLE);
					ImageView view = (ImageView) currentView.findViewById(R.id.img1);
					TextView textView = (TextView) currentView.findViewById(R.id.tv1);
					// 显示任务描述
					textView.setText(myTaskBean.getDes());
					changeState(currentView, myTaskBean);
				}
			} catch(IndexOutOfBoundsException e){
				// 因为我们没有检查index的位置，所以抛个异常
			}
	
			// Listeners are set on every bind because the row may be recycled from another
			// position. Each captures this call's position and passes the slot's 1-based code: row
			// 1's first slot opens code 4 with task index 3. A slot set to GONE takes no clicks,
			// so a task that is not there is never read.
			mytask_frist.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { // 第一条任务
					openActivity(position * 3 +1, myTaskBeans.get(position * 3)); 
				}
			});
			
			mytask_second.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openActivity(position * 3 +2, myTaskBeans.get(position * 3 + 1));
				}
			});
			
			mytask_third.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openActivity(position * 3 +3, myTaskBeans.get(position * 3 + 2));
				}
			});
	
			return convertView;
		}
		

	}
	
}
