/*
 * Shows a shop's promotional activities, either as a paged list with a detail pane on top of it
 * or, when started with the detail action, as one activity fetched by id. onCreate sets the layout
 * and hands off to initPrecedure; the overridden init reads the intent, initView binds the widgets
 * and initValue chooses the mode. List rows come first from a JSON array in the intent and then
 * from the server, and every network reply comes back through onHttpResult, keyed by request code.
 * The activities list is shared with the adapter, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.adapter.GetActivityResponse;
import com.norbetor.ips.mobile.assistant.adapter.ShopActivityAdatper;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.Shop;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;
import com.norbetor.ips.mobile.assistant.utils.PromptManager;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;
import com.norbetor.ips.mobile.assistant.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivityActivity extends BaseActivity implements
		XListView.IXListViewListener {
	public static final String EXTRA_SHOP_ID = "shop_id";
	public static final String EXTRA_ACTIVITYS_JSONARRAY = "activitys";
	public static final String EXTRA_MALL_ID = "market_id";
	public static final String EXTRA_ACTIVITY_ID = "activity_id";
	public static final String EXTRA_ACTION = "action";
	/**
	 * Value of EXTRA_ACTION that switches the screen into single-activity mode; any other value,
	 * including the -1 default for a missing extra, gives list mode.
	 */
	public static final int ACTION_SHOW_ACTIVITY_DETAIl = 1;
	public static final String EXTRA_GO_MALL = "go_mall";
	public static final String EXTRA_TASK = "extra_task";

	private static final boolean IS_TEST = false;
	private static final int REQUEST_INIT_SHOP_ACTIVITY = 0;
	private static final int REQUEST_GET_SHOP_ACTIVITY = 1;

	/**
	 * Arguments to changeView that choose which of the two stacked views is shown, the list or the
	 * detail pane.
	 */
	private static final int PAGE_LIST = 0;
	private static final int PAGE_DETAIL = 1;

	private int curAction = PAGE_LIST;
	private int shopId;
	private int mallId;
	private TitleBackView titleView;
	private XListView xListView;

	private List<Shop.Activity> activities = new ArrayList<Shop.Activity>();
	private ShopActivityAdatper adatper = new ShopActivityAdatper(activities);
	/**
	 * Next page number for load-more requests; it is set to 2 after the first page arrives and
	 * goes up by one after each further page.
	 */
	private int page = 1;

	private View detailContainer;
	private TextView title;
	private TextView content;
	private ImageView iconImage;
	private static final int R_GET_ACTIVITY = 2;
	private TextView time;
	/**
	 * Receives the parsed reply of the get_activity request; a fresh object is created for each
	 * request.
	 */
	private Shop.Activity activity;
	/**
	 * Fires the reading-task report once, five seconds after start, when EXTRA_TASK is present;
	 * onDestroy cancels it.
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_activity);
		initPrecedure();
	}

	@Override
	protected void init() {
		super.init();
		hideActionBar();

		// Missing ids default to -1. In list mode a negative shop or mall id throws, so callers
		// must supply both; detail mode accepts them missing, and the shop button then shows a
		// toast instead of opening the shop.
		shopId = getIntent().getIntExtra(EXTRA_SHOP_ID, -1);
		mallId = getIntent().getIntExtra(EXTRA_MALL_ID, -1);
		curAction = getIntent().getIntExtra(EXTRA_ACTION, -1);

		if (curAction != ACTION_SHOW_ACTIVITY_DETAIl && (shopId < 0 || mallId < 0)) {
			throw new IllegalArgumentException("shopId must > 0");
		}

		if (getIntent().hasExtra(EXTRA_TASK)) {
			// Any report already scheduled is cancelled first, so only one is pending.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			// The task runs on the Timer's background thread, not the UI thread; leaving the
			// screen before 5,000 ms cancels it in onDestroy, so no report is sent.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					// task 6: reading a shop activity
					MyTaskActivity.doTask(MyTaskActivity.XINSHANG_CODE, ShopActivityActivity.this);
				}
			}, 5 * 1000);
		}

	}

	@Override
	protected void initView() {
		super.initView();

		titleView = (TitleBackView) findViewById(R.id.title);
		xListView = (XListView) findViewById(R.id.xlv);
		detailContainer = findViewById(R.id.detail_container);

		titleView.setTitleTxt(R.string.activity_info);

		xListView.setAdapter(adatper);

		// Load-more by pulling up is enabled and pull-to-refresh is turned off.
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(false);
		xListView.setXListViewListener(this);

		// detail
		title = (TextView) detailContainer.findViewById(R.id.tv_title);
		time = (TextView) detailContainer.findViewById(R.id.tv_time);
		iconImage = (ImageView) detailContainer.findViewById(R.id.iv);
		content = (TextView) detailContainer.findViewById(R.id.tv_content);

		// listener
		titleView.findViewById(R.id.title_leftContainer).setOnClickListener(
				this);
		titleView.setRifhtImg(R.drawable.home);
		titleView
				.findViewById(R.id.title_rightContainer)
				.setOnClickListener(this);

		findViewById(R.id.bt_shop).setOnClickListener(this);
	}

	@Override
	protected void initValue() {
		super.initValue();

		// Detail mode shows the home button at once and fetches the activity whose id is in
		// EXTRA_ACTIVITY_ID (-1 if absent). List mode shows the rows passed in the intent right
		// away, then asks the server for page 1, and that reply replaces them.
		if (curAction == ACTION_SHOW_ACTIVITY_DETAIl) {
			titleView.setRightIsVis();
			changeView(PAGE_DETAIL);
			getActivity(getIntent().getIntExtra(EXTRA_ACTIVITY_ID, -1));
		} else {
			showActivitysFromShop();
			getShopActivitys(REQUEST_INIT_SHOP_ACTIVITY);

			// Opening a row's detail uses the row already loaded and sends no network request;
			// back returns to the list.
			adatper.setOnClickMoreListenre(new ShopActivityAdatper.onClickMoreListener() {

				@Override
				public void onClickMore(int position) {
					titleView.setRightIsVis();
					showDeatil(activities.get(position));
					changeView(PAGE_DETAIL);
				}
			});
		}

	}

	private boolean isShowActivityDetail() {
		return curAction == ACTION_SHOW_ACTIVITY_DETAIl;
	}

	/**
	 * Builds a get_activity request for one id. A JSON failure is only logged, and the request is
	 * still sent with whatever fields were added. The response object fills the activity field,
	 * and onHttpResult shows it under R_GET_ACTIVITY only when the response reports success.
	 */
	private void getActivity(int activityId) {
		JSONObject json = new JSONObject();
		try {
			addCommonInfoToJson(json);
			json.put("request", "get_activity");
			json.put("aid", activityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpRequest httpRequest = new HttpRequest.Builder(this)
				.requestJson(json.toString()).requestCode(R_GET_ACTIVITY)
				.url(RC.URL_BASE + "/Mall/get_activity")
				.httpResponse(new GetActivityResponse(activity = new Shop.Activity()))
				.onHttpResultListener(this).showDialog(true).build();
		httpRequest.send(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.title_leftContainer:
			onBackPressed();
			break;

		case R.id.title_rightContainer:
			startActivity(MainActivity.class);
			break;
		case R.id.bt_shop:
			// Both ids are -1 when the screen was opened in detail mode without them, so this case
			// shows a toast instead of starting ShopActivity.
			if (shopId >= 0 && mallId >= 0) {
				Intent i = new Intent(this, ShopActivity.class);
				i.putExtra("extra_shop_id", shopId);
				i.putExtra("extra_market_id", mallId);
				startActivity(i);
			} else {
				showToast("没有查到次商铺");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Closes any prompt dialog still showing when the screen comes back to the foreground.
		PromptManager.closeDialog();
	}

	/**
	 * Fills the list from the JSON array string in EXTRA_ACTIVITYS_JSONARRAY. If the string does
	 * not parse as an array, the list is left as it was, because clear runs only after parsing
	 * succeeds; a single malformed element is skipped and the others are still added.
	 */
	private void showActivitysFromShop() {

		String jsonString = getIntent().getStringExtra(EXTRA_ACTIVITYS_JSONARRAY);
		if (!TextUtils.isEmpty(jsonString)) {
			JSONArray jArray;
			try {
				jArray = new JSONArray(jsonString);
				activities.clear();
				for (int i = 0; i < jArray.length(); i++) {
					try {

						JSONObject jObject = jArray.getJSONObject(i);

						Shop.Activity activity = new Shop.Activity();

						activity.setTitle(jObject.getString("activity_title"));
						activity.setContent(jObject
								.getString("activity_content"));
						activity.setTime(jObject.getString("activity_time"));
						activity.setImageUrl(jObject
								.getString("activity_img_url"));
						activities.add(activity);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				adatper.notifyDataSetChanged();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	private void getShopActivitys(int requestState) {
		JSONObject jObject = new JSONObject();
		try {
			addCommonInfoToJson(jObject);

			jObject.put("shop_id", shopId);
			jObject.put("request", "get_onsale_list");
			// The page field is sent for load-more, but an initial request always overwrites it
			// with 1; for example, page=4 still sends 1 for REQUEST_INIT_SHOP_ACTIVITY.
			jObject.put("page", page);
			if (requestState == REQUEST_INIT_SHOP_ACTIVITY) {
				jObject.put("page", 1);
			}
			startHttpRequest(
					RC.URL_BASE + "/Mall/get_onsale_list",
					jObject.toString(), requestState);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHttpResult(String responseJson, int requestCode,
			HttpRequest httpRequest) {
		super.onHttpResult(responseJson, requestCode, httpRequest);
		switch (requestCode) {
		case REQUEST_INIT_SHOP_ACTIVITY:

			// A good first page replaces the whole list and sets page to 2, so the next load-more
			// asks for page 2.
			if (isResponseOk(responseJson)) {
				activities.clear();
				parseActivityJsonString(responseJson);
				page = 2;
			} else {
				showServerErrorToast();
			}

			break;
		case REQUEST_GET_SHOP_ACTIVITY:

			// Appends the next page and moves the counter on, so a load-more sent with page 2
			// leaves page at 3. The footer spinner is stopped on success and on failure alike.
			if (isResponseOk(responseJson)) {

				parseActivityJsonString(responseJson);
				page++;
				xListView.stopLoadMore();
			} else {
				showServerErrorToast();
				xListView.stopLoadMore();
			}
			break;
		case R_GET_ACTIVITY:
			if (httpRequest.getHttpResponse().isSuccess()) {
				showDeatil((Shop.Activity) httpRequest.getHttpResponse().getResult());
			}
			break;
		}
	}

	/**
	 * Appends rows and never clears the list; callers that want to replace it clear the list
	 * first. An empty activitys array shows a no-more toast. Parsing stops at the first row that
	 * lacks a field, unlike showActivitysFromShop, which skips a bad row and goes on.
	 */
	private void parseActivityJsonString(String responseJson) {
		try {
			JSONArray jArray = new JSONObject(responseJson)
					.getJSONArray("activitys");
			if (jArray.length() == 0) {
				showToast(R.string.no_more_activity);
			}
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject aJObject = jArray.getJSONObject(i);
				Shop.Activity activity = new Shop.Activity();
				activity.setTitle(aJObject.getString("activity_title"));
				activity.setTime(aJObject.getString("activity_time"));
				activity.setContent(aJObject.getString("activity_content"));
				activity.setImageUrl(aJObject.getString("activity_img_url"));

				activities.add(activity);

			}
			adatper.notifyDataSetChanged();
		} catch (JSONException e) {
			// Rows read before the failing one are in the list, so the list is told of them too.
			adatper.notifyDataSetChanged();
			showServerErrorToast();
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same request as load-more, so it appends the next page rather than reloading page
	 * 1.
	 */
	@Override
	public void onRefresh() {
		getShopActivitys(REQUEST_GET_SHOP_ACTIVITY);
	}

	@Override
	public void onLoadMore() {
		getShopActivitys(REQUEST_GET_SHOP_ACTIVITY);
	}

	/**
	 * Fills the detail pane from one activity. It does not switch views, so callers pair it with
	 * changeView(PAGE_DETAIL) where that is needed.
	 */
	private void showDeatil(Shop.Activity activity) {
		title.setText(activity.getTitle());
		time.setText("活动时间：" + activity.getTime());

		iconImage.setPadding(0, 0, 0, 0);
		ImageUtils.display(iconImage, activity.getImageUrl());
		content.setText(activity.getContent());
	}

	@Override
	public void onBackPressed() {
		// In list mode, back from an open detail pane returns to the list instead of leaving; in
		// detail-only mode there is no list to go back to, so the screen closes.
		if (detailContainer.getVisibility() == View.VISIBLE
				&& curAction != ACTION_SHOW_ACTIVITY_DETAIl) {
			changeView(PAGE_LIST);
		} else {

			super.onBackPressed();

		}

	}

	private void changeView(int which) {
		// Both views are hidden first, so exactly one is visible afterwards, and an unknown value
		// leaves both hidden. The home image in the title bar is shown only with the detail pane.
		xListView.setVisibility(View.INVISIBLE);
		detailContainer.setVisibility(View.INVISIBLE);

		if (which == PAGE_LIST) {
			xListView.setVisibility(View.VISIBLE);
			titleView.getRightImg().setVisibility(View.INVISIBLE);
		} else if (which == PAGE_DETAIL) {
			detailContainer.setVisibility(View.VISIBLE);
			titleView.getRightImg().setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a pending task report if the screen closes before the five-second delay ends.
		if (timer != null) {
			timer.cancel();
		}
	}

}
