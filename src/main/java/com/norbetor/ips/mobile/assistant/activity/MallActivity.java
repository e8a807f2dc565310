/*
 * Lists shopping malls fetched from the server and opens map, detail or market screens for them.
 * onCreate binds CityRecommendAdapter to cityRecommends and starts a GET request. onHttpResult
 * parses the JSON array reply into Mall objects, appends them to that same list and notifies the
 * adapter. The enter-mall callback and onItemClick both index cityRecommends by position, and each
 * hands on a Market carrying only the mall's id and name.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.adapter.CityRecommendAdapter;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.Mall;
import com.norbetor.ips.mobile.assistant.bean.Market;
import com.norbetor.ips.mobile.assistant.map.BaiduMapActivity;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.utils.PromptManager;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;
import com.norbetor.ips.mobile.assistant.view.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商场列表
 * 
 */
public class MallActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	XListView listView;
	/**
	 * Shared with the adapter, so it only ever grows by appending, with a notify afterwards.
	 */
	private ArrayList<Mall> cityRecommends = new ArrayList<Mall>();
	private CityRecommendAdapter recommendAdapter = new CityRecommendAdapter(
			cityRecommends);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall);
		TitleBackView titleBackView = (TitleBackView) findViewById(R.id.title_back);
		titleBackView.setTitleTxt("商城");
		titleBackView.setRifhtImg(R.drawable.map);
		titleBackView.findViewById(R.id.title_rightContainer)
				.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.list);
		// Both pull gestures are off; the list is filled once, by getMalls.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setAdapter(recommendAdapter);
		recommendAdapter
				.setOnEnterMallClickedListener(new CityRecommendAdapter.OnEnterMallClickedListener() {
					@Override
					public void onClickedEnterMall(int position) {
						// The position indexes cityRecommends, the same list the adapter draws
						// from.
						Mall cityRecommend = cityRecommends.get(position);
						openMarket(cityRecommend.getId(),
								cityRecommend.getName());
					}
				});
		getMalls();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_rightContainer:
			Intent intent = new Intent(this, BaiduMapActivity.class);
			intent.putExtra("baidu_type", BaiduMapActivity.TYPE_MALL);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	            long id) {
		Intent intent = new Intent(this, Details.class);
		Mall mall = cityRecommends.get(position);
		Market market = new Market();
		market.setId(mall.getId());
		market.setName(mall.getName());
		// The Market goes under the key "mark" here, while openMarket uses "market".
		intent.putExtra("mark", market);
		startActivity(intent);
	}

	/**
	 * 获取商城信息
	 */
	public static final int R_GET_CITY_MALLS = 0;

	private void getMalls() {
		// Sent with no parameters; the reply returns to onHttpResult tagged with R_GET_CITY_MALLS.
		startGetHttpRequest(RC.URL_BASE1 + "/fashionxc/application/mall/list", null, R_GET_CITY_MALLS);
	}

	@Override
	public void onHttpResult(String responseJson, int requestCode,
	            HttpRequest httpRequest) {
		super.onHttpResult(responseJson, requestCode, httpRequest);
		switch (requestCode) {
		case R_GET_CITY_MALLS:
			if (responseJson != null) {
				try {
					// The reply must be a top-level JSON array. Each element needs id, name,
					// logo_url and desc, while mall_list_image is optional.
					JSONArray array = new JSONArray(responseJson);
					int length = array.length();
					for (int i = 0; i < length; i++) {
						JSONObject mallJObject = array.getJSONObject(i);
						Mall mall = new Mall();
						mall.setId(mallJObject.getInt("id"));
						mall.setName(mallJObject.getString("name"));
						// Image addresses are BASE_IMAGE + mall id + "/" + file name, e.g. id 12
						// with "logo.png" gives BASE_IMAGE + "12/logo.png".
						mall.setLogoUrl(RC.BASE_IMAGE + mall.getId()
								+ "/" + mallJObject.getString("logo_url"));
						if (mallJObject.has("mall_list_image")) {
							mall.setCoverUrl(RC.BASE_IMAGE + ""
									+ mall.getId() + "/"
									+ mallJObject.getString("mall_list_image"));
						}
						mall.setDesc(mallJObject.getString("desc"));
						cityRecommends.add(mall);
					}
					// The adapter is notified once, after the loop; a JSONException on any element
					// skips this call, though the malls parsed before it stay in the list.
					recommendAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A null reply goes to the shared failure handler with a retry message.
				HttpRequest.handleGetInfoFailed(MallActivity.this, httpRequest,
						"获取商城信息失败，请重试");
			}
			// Reached on both the success and the failure path.
			listView.stopLoadMore();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void openMarket(int marketId, String marketName) {
		Intent intent = new Intent(this, MarketActivity.class);
		Market market = new Market();
		market.setId(marketId);
		market.setName(marketName);
		intent.putExtra("market", market);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes any prompt dialog still open when the screen comes back to the front.
		PromptManager.closeDialog();
	}
}
