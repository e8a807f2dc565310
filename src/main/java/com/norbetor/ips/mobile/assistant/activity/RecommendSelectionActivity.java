/*
 * Lists promotional activities page by page from a server endpoint and appends each page to one
 * shared list shown through an inner adapter. getRequestList sends a request for the current page,
 * onHttpResult passes the reply to showValue, and showValue parses it, refreshes the adapter and
 * advances the page counter. The loadFlag field gates onLoadMore, so only one page request is
 * outstanding at a time. Tapping a row opens the activity's shop screen, and tapping a row's mall
 * name opens that mall's map screen.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.CitySelect;
import com.norbetor.ips.mobile.assistant.bean.Market;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.utils.UIUtils;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;
import com.norbetor.ips.mobile.assistant.view.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendSelectionActivity extends BaseActivity implements XListView.IXListViewListener{
	
	private TitleBackView titleBackView;
	private XListView xListView;
	
	//显示图标，显示为true，不显示为false
	public static final String EXTRA_SHOW = "extra_show"; 
	/**
	 * Int extra naming the mall to filter by; when it is absent, init stores -1, and
	 * getRequestList then sends no mall filter.
	 */
	public static final String EXTRA_MALL_ID = "mall_id"; 

	private int mall_id;
	
	///显示第几页
	private int curPage = 1;
	/**
	 * 
	 * 访问接口编号1
	 */
	private final static int REQUEST_CODE_GET_DISCOUNT = 1;
	
	/**
	 * Accumulates rows from every page loaded so far; the adapter and both click handlers index
	 * into it by list position.
	 */
	private List<CitySelect> citySelects = new ArrayList<CitySelect>();
	private RecommendSelectionAdapter selectAdapter;
	/**
	 * True when a new page may be requested. getRequestList clears it, and showValue sets it again
	 * only after a non-empty reply, so after an empty page no further pages are requested.
	 */
	private boolean loadFlag = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		initPrecedure();
	}
	
	@Override
	protected void init() {
		super.init();
		mall_id = getIntent().getIntExtra(EXTRA_MALL_ID, -1);
		
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		boolean enableShow = getIntent().getBooleanExtra(EXTRA_SHOW, false);
		
		titleBackView = (TitleBackView) findViewById(R.id.select_title_view);
		xListView = (XListView) findViewById(R.id.select_list_view);
		// Pull-to-refresh is off because onRefresh does nothing; paging is driven by pull-up
		// load-more through onLoadMore.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(onItemClickListener);
		
		// The home shortcut in the title bar appears only when the caller passes true for
		// EXTRA_SHOW.
		if (enableShow) {
			titleBackView.setRifhtImg(R.drawable.home);
			titleBackView.findViewById(R.id.title_rightContainer).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(MainActivity.class);
				}
			});
		}
	}

	@Override
	protected void initValue() {
		super.initValue();
		// This expects titleBackView to have been found in initView already; the getRequestList
		// call below loads the first page with curPage still 1.
		titleBackView.setTitleTxt("优惠");
		titleBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		////显示第一页
		getRequestList();

	}
	
	/**
	 * Builds the page request from curPage with a fixed page size of 10, adding mall_id only when
	 * one was passed in. For example, curPage 2 and mall 5 send pageNum=2, pagePerSize=10 and
	 * mall_id=5.
	 */
	private void getRequestList(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageNum", String.valueOf(curPage));
		params.put("pagePerSize", String.valueOf(10));
		if (mall_id!=-1) {
			params.put("mall_id", String.valueOf(mall_id));
		}
		
		startGetHttpRequest(RC.URL_BASE1 + "/fashionxc/application/mall/activity/list", params, REQUEST_CODE_GET_DISCOUNT);
		// Cleared right after sending so that repeated load-more gestures do nothing until
		// showValue handles this reply.
		loadFlag=false;
	}

	@Override
	public void onHttpResult(String result, int requestCode,HttpRequest request) {
		super.onHttpResult(result, requestCode, request);

		switch (requestCode) {
		case REQUEST_CODE_GET_DISCOUNT:
			showValue(result);
			break;
		}
	}

	/**
	 * 显示结果信息
	 * @param result
	 */
	private void showValue(String result){
		// The reply must be a top-level JSON array. A parse failure or a missing key jumps to the
		// catch, and rows already added before the failure are kept.
		try {
			JSONArray citySelectArray =  new  JSONArray(result);
			// The load-more footer is stopped before the empty check so that it resets in both
			// cases.
			xListView.stopLoadMore();
			// An empty page shows a no-more-data toast and returns before curPage++ and loadFlag =
			// true, so paging stops from then on.
			if (citySelectArray.length()==0) {
				showToast(R.string.no_more_data);
				return;
			}
			
			for (int i = 0; i < citySelectArray.length(); i++) {
				JSONObject object = citySelectArray.getJSONObject(i);
				// Entries with an empty store_id are skipped, because each row needs a store to
				// open.
				if (TextUtils.isEmpty(object.getString("store_id"))) {
					continue;
				}
				CitySelect citySelect = new CitySelect();
				citySelect.setMallId(object.getInt("mall_id"));
				citySelect.setMallName(object.getString("mallName"));
				// The logo URL is the image base, the mall id, a slash, then the img field; mall 7
				// with img "a.png" gives RC.BASE_IMAGE + "7/a.png".
				citySelect.setLogoUrl(RC.BASE_IMAGE + citySelect.getMallId()+
						"/"+object.getString("img"));
				citySelect.setDesc(object.getString("desc"));
				citySelect.setTime(object.getString("businessHours"));
				citySelect.setId(object.getInt("id"));
				citySelect.setStoreId(object.getInt("store_id"));
				citySelect.setStoreName(object.getString("store_name"));
				citySelect.setTitle(object.getString("title"));
				// Type codes are appended into the list returned by getTypes; getView turns codes
				// 1, 2 and 3 into badges.
				List<Integer> typeList = citySelect.getTypes();
				JSONArray typeArray = object.getJSONArray("type");
				for(int j=0;j<typeArray.length();j++){
					typeList.add(typeArray.getInt(j));
				}
				
				citySelects.add(citySelect);
			}
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The first reply creates and attaches the adapter. Later replies only notify it, because
		// it reads citySelects directly.
		if (selectAdapter==null) {
			selectAdapter = new RecommendSelectionAdapter();
			xListView.setAdapter(selectAdapter);
		}else{
			selectAdapter.notifyDataSetChanged();
		}
		
		// This also runs after a JSONException, so a malformed page still advances curPage and
		// re-enables loading.
		loadFlag= true;
		curPage++;
	}
	

	class RecommendSelectionAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return citySelects.size();
		}

		@Override
		public CitySelect getItem(int position) {
			return citySelects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Row views are recycled, so every field and badge below is reset for the current
			// position.
			if (convertView == null) {
				convertView = LayoutInflater.from(RecommendSelectionActivity.this).inflate(R.layout.item_city_select, parent,false);
			}
			
			TextView nameD = (TextView) convertView.findViewById(R.id.item_discount_name);
			TextView floorNameD = (TextView) convertView.findViewById(R.id.item_discount_position);
			TextView contentD = (TextView) convertView.findViewById(R.id.item_discount_info);

			ImageView iconD = (ImageView) convertView.findViewById(R.id.item_discount_icon);
			ImageView huiIconD = (ImageView) convertView.findViewById(R.id.item_discount_hui);
			ImageView zheIconD = (ImageView) convertView.findViewById(R.id.item_discount_zhe);
			ImageView newIconD = (ImageView) convertView.findViewById(R.id.item_discount_new);
			
			nameD.setText(getItem(position).getStoreName());
			contentD.setText(getItem(position).getTitle()+"("+getItem(position).getTime()+")");
			floorNameD.setText(getItem(position).getMallName());
			UIUtils.adjustViewHeighByScreenWidth(iconD, 0.375f);
			ImageLoader.getInstance().displayImage(getItem(position).getLogoUrl(), iconD,
					getOptions(R.drawable.default_image_01, R.drawable.default_image_01, R.drawable.default_image_01));

			// All three badges are hidden first, so that a recycled row does not keep badges from
			// the item it showed before.
			huiIconD.setVisibility(View.GONE);
			newIconD.setVisibility(View.GONE);
			zheIconD.setVisibility(View.GONE);

			// Code 1 shows the hui badge, 2 the new badge and 3 the zhe badge. Other codes are
			// ignored, and repeated codes just set the same badge again.
			for (int i = 0; i < getItem(position).getTypes().size(); i++) {
				switch (getItem(position).getTypes().get(i)) {
				case 1:
					huiIconD.setVisibility(View.VISIBLE);
					break;
				case 2:
					newIconD.setVisibility(View.VISIBLE);
					break;

				case 3:
					zheIconD.setVisibility(View.VISIBLE);
					break;
				}
			}
			// The listener is replaced on every bind so that it captures the current position. It
			// opens MarketActivity with a Market holding this row's mall id and name.
			floorNameD.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					//进入地图
					Intent intent = new Intent(RecommendSelectionActivity.this, MarketActivity.class);
					Market m = new Market();
					m.setId(citySelects.get(position).getMallId());
					m.setName(citySelects.get(position).getMallName());
					
					intent.putExtra("market", m);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	

	/**
	 * Intentionally does nothing; pull-to-refresh is disabled in initView.
	 */
	public void onRefresh() {
		
	}

	public void onLoadMore() {
		// A new page is requested only when no request is outstanding and the last reply was not
		// empty.
		if(loadFlag){
			getRequestList();
		}
	}
	
	/**
	 * Opens ShopActivityActivity for the tapped row, passing its activity id, store id and mall
	 * id, with action 1 and go_mall set to true.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(RecommendSelectionActivity.this, ShopActivityActivity.class);
			intent.putExtra("activity_id", citySelects.get(position).getId());
			intent.putExtra("action", 1);
			intent.putExtra("shop_id", citySelects.get(position).getStoreId());
			intent.putExtra("market_id", citySelects.get(position).getMallId());
			intent.putExtra("go_mall", true);
			startActivity(intent);
		}
	};
}
