/*
 * Shows one mall's detail screen: the Market passed in the launching intent supplies the id and
 * name, and onHttpResult fills the header views and appends stores to an XListView one page at a
 * time. initView uses marketId and marketName, so it relies on init having read them first, and it
 * sends the first page request itself. The first request and every later load-more share one
 * request code, so each response both rewrites the header and appends stores. The buttons open
 * related screens that carry marketId.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.Floor;
import com.norbetor.ips.mobile.assistant.bean.Market;
import com.norbetor.ips.mobile.assistant.bean.ShopInfo;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;
import com.norbetor.ips.mobile.assistant.view.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class MarketActivity extends BaseActivity implements XListView.IXListViewListener {
	/**
	 * Key under which init reads the Market object from the intent extras.
	 */
	public static final String EXTRA_MARKE = "market";
	public static final String EXTRA_MARKET_NAME = "market_name";
	public static final String EXTRA_MARKET_ID = "market_id";
	public static final String EXTRA_MARKET_SEARCH = "market_search";

	/**
	 * Request code that routes every mall-detail response, first page or later, to the same branch
	 * of onHttpResult.
	 */
	private final int REQUEST_CODE_MARKET_INFO = 2;
	private Market currMarket;
	private XListView stickyListView;
	private StickyAdapter stickyAdapter;
	private List<ShopInfo> recommends = new ArrayList<ShopInfo>();
	private String mapId;//楼层地图id
	private TitleBackView titleBackView;
	/**
	 * Static copy of the current mall id, set in init, so it keeps the id of the most recently
	 * initialised mall across instances.
	 */
	public static int markId;//存储市场id
	
	//市场基本信息
	ImageView imageView;
	TextView addressTxt;
	TextView telTxt;
	TextView timeTxt;
	TextView descTxt;
	
	//分页请求指针
	private int pageNum;
	private int marketId;
	private String marketName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market);
		initPrecedure();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Passes the header texts exactly as shown, so the info screen displays whatever
		// onHttpResult last set, or empty text if no response has arrived yet.
		case R.id.txt_label_more:	//商场简介
			
			Intent infoAct = new Intent(this, MarketInfoAct.class);
		    infoAct.putExtra("extra_title", titleBackView.getTitle());
		    infoAct.putExtra("extra_address", addressTxt.getText().toString());
		    infoAct.putExtra("extra_tel", telTxt.getText().toString());
		    infoAct.putExtra("extra_time", timeTxt.getText().toString());
		    infoAct.putExtra("extra_desc", descTxt.getText().toString());
		    startActivity(infoAct);
			break;
			
		case R.id.btn_sort:			//商铺分类
			Intent sortIntent = new Intent(this, ShopSortActivity.class);
			// The mall id goes out as an int here and for the preferential screen, but as a String
			// for the news and search screens, so each receiver must read the matching type.
			sortIntent.putExtra("mall_id", marketId);
			startActivity(sortIntent);
			break;
			
		case R.id.btn_map:			//商场平面图
			Intent intent = new Intent(this, MapActivity.class);
			intent.putExtra("extra_mapid", mapId);
			startActivity(intent);
			break;
			
		case R.id.btn_preferential:		//商场优惠
			Intent prefentIntent = new Intent(this, RecommendSelectionActivity.class);
			prefentIntent.putExtra("mall_id", marketId);
			prefentIntent.putExtra("extra_show",true);
			startActivity(prefentIntent);
			break;
			
		case R.id.btn_information:		//商场资讯
			Intent newsIntent = new Intent(this, NewsActivity.class);
			newsIntent.putExtra("extra_title","资讯");
			newsIntent.putExtra("extra_type",NewsActivity.TYPE_MALL);
			newsIntent.putExtra("extra_mall", String.valueOf(marketId));
			newsIntent.putExtra("extra_show", true);
			startActivity(newsIntent);
			break;
		// This case fires because the listener set later in initView replaces the anonymous one,
		// so the title button opens search rather than returning home.
		case R.id.title_rightContainer: //商铺搜索
			Intent search = new Intent(this,MarketFindActivity.class);
			search.putExtra("mall_id",String.valueOf(marketId));
			startActivity(search);
			break;
			
		}
	}

	@Override
	protected void init() {
		currMarket = (Market) getIntent().getExtras().get(EXTRA_MARKE);
		if(currMarket==null){
			showToast(R.string.no_market_info);
			finish();
		}else{
			// These copies feed the title, the requests and the click extras.
			marketId = currMarket.getId();
			marketName = currMarket.getName();
			markId=marketId;
		}
		super.init();
	}

	@Override
	protected void initView() {
		super.initView();
		//标题
		titleBackView = (TitleBackView) findViewById(R.id.v_title);
		titleBackView.setTitleTxt(marketName);
		titleBackView.setRifhtImg(R.drawable.home);//设置右边高亮图片
		//右按钮，回到首页Activity
		titleBackView.findViewById(R.id.title_rightContainer).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				startActivity(MainActivity.class);
			}
		});
		titleBackView.setRifhtImg(R.drawable.actionbar_search);//设置高亮图片
		// A view holds one click listener, so this call replaces the home listener set just above
		// and routes the title button to onClick.
		titleBackView.findViewById(R.id.title_rightContainer).setOnClickListener(this);
		findViewById(R.id.btn_map).setOnClickListener(this);
		findViewById(R.id.txt_label_more).setOnClickListener(this);
		findViewById(R.id.btn_information).setOnClickListener(this);
		findViewById(R.id.btn_sort).setOnClickListener(this);
		findViewById(R.id.btn_preferential).setOnClickListener(this);
		
		//商场信息模块
		imageView = (ImageView) findViewById(R.id.img_mall);
		addressTxt = (TextView) findViewById(R.id.txt_address);
		telTxt = (TextView) findViewById(R.id.txt_tel);
		timeTxt = (TextView) findViewById(R.id.txt_time);
		descTxt = (TextView) findViewById(R.id.txt_desc);
		
		//推荐列表
		stickyListView = (XListView) findViewById(R.id.market_list);
		stickyListView.setXListViewListener(this);
		stickyListView.setOnItemClickListener(onItemClickListener);
		// Only pull-to-load is enabled, so the empty onRefresh is never needed and each pull calls
		// onLoadMore here, which requests the next page.
		stickyListView.setPullLoadEnable(true);
		stickyListView.setPullRefreshEnable(false);
		stickyAdapter = new StickyAdapter();
		stickyListView.setAdapter(stickyAdapter);
		//获取商铺信息
		marketRequest(marketId);
	}
	
	//商铺信息请求
	private void marketRequest(int marketId){
		// Requests page pageNum + 1 with six stores per page; pageNum counts pages that returned
		// stores, so it starts by asking for page 1, and after two non-empty pages it asks for
		// page 3.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mall_id", marketId+"");
		params.put("pageNum", String.valueOf(pageNum + 1));
		params.put("pageSize", String.valueOf(6));
		startGetHttpRequest(RC.URL_BASE1 + "/fashionxc/application/mall/detail", params, REQUEST_CODE_MARKET_INFO);
	}
	
	@Override
	public void onHttpResult(String response, int requestCode,HttpRequest httpRequest) {
		switch (requestCode) {
		case REQUEST_CODE_MARKET_INFO:
			try {
				// Stops the load-more footer before parsing, so it resets even if parsing throws.
				stickyListView.stopLoadMore();
				JSONObject jsonObject;
				JSONObject infoObject = new JSONObject(response);
				//如果有商场基本信息，首次需要加载商场信息
				jsonObject = infoObject.getJSONObject("mallDetail");
				if (jsonObject != null) {
					mapId = jsonObject.getString("map_id");
					addressTxt.setText(jsonObject.getString("address"));
					telTxt.setText(jsonObject.getString("phone"));
					timeTxt.setText(jsonObject.getString("service_time"));
					descTxt.setText(jsonObject.getString("desc"));
					// The logo path is built as BASE_IMAGE, then the mall id, a slash and
					// logo_url.
					String url = RC.BASE_IMAGE + marketId+"/"+jsonObject.getString("logo_url");
					ImageUtils.display(imageView, url, R.drawable.default_image_01);
				}		
				//提取商铺列表信息
				JSONArray commArray=infoObject.getJSONArray("mall_store_list");					
				int length=commArray.length();
				// An empty page leaves by break, which skips both the page increment and
				// notifyDataSetChanged, so the next load-more asks for the same page again.
				if(0 == length){		//无更多数据
					break;
				}							
				// The increment comes before parsing, so if a store fails to parse, the page still
				// counts and the stores parsed before the failure stay in recommends.
				pageNum++;			//页码加1
				for (int i = 0; i < length; i++) {
					ShopInfo recommend=new ShopInfo();
					JSONObject recomObj = commArray.getJSONObject(i);
					recommend.setId(recomObj.getString("id"));
					recommend.setPhone(recomObj.getString("store_phone"));
					// Store icons come from the brand folder, using the nested brand object's
					// big_img_name.
					recommend.setIcon(RC.BASE_IMAGE + "brand/" + recomObj.getJSONObject("brand").getString("big_img_name"));
					recommend.setName(recomObj.getString("store_name"));
					recommend.setFloor(getObjectValue(recomObj, "floor"));
					recommend.setContent(recomObj.getString("store_content"));
					recommend.setCate(getObjectValue(recomObj, "store_cate"));
					recommend.setMarketId(recomObj.getString("mall_id"));
					recommends.add(recommend);
				}							
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs after the catch, so stores appended before a parse failure are still shown.
			stickyAdapter.notifyDataSetChanged();
			break;
		}
	}
	
	//刷新
	@Override
	public void onRefresh() {
		
	}
	
	//加载更多
	@Override
	public void onLoadMore() {
		marketRequest(marketId);
	}
	
	/**
	 * Searches currMarket's floors one by one for a matching id, returning null when the floor
	 * list is null or has no match.
	 */
	private Floor getFloor(int id) {
		if(currMarket.getFloors()!=null){
			for (int i = 0; i < currMarket.getFloors().size(); i++) {
				if (currMarket.getFloors().get(i).getId() == id) {
					return currMarket.getFloors().get(i);
				}
			}
		}
		return null;
	}
	
	//点击监听
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> view, View arg1, int position, long id) {
			Intent intent = new Intent(MarketActivity.this, ShopActivity.class);
			// The tapped position is used directly as an index into recommends to pick the store
			// whose id and mall id are passed to ShopActivity.
			ShopInfo shopInfo = recommends.get(position);
			intent.putExtra("extra_shop_id", getValueFromText(shopInfo.getId()));
			intent.putExtra("extra_market_id", getValueFromText(shopInfo.getMarketId()));
			startActivity(intent);
		}
	};
	
	//列表加载监听，无更多数据时提示
	private XListView.IXListViewListener ixListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			
		}

		@Override
		public void onLoadMore() {
			showToast(R.string.no_more_data);
			stickyListView.stopLoadMore();
		}
	};
	
	//适配器
	private class StickyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return recommends.size();
		}

		@Override
		public ShopInfo getItem(int position) {
			return recommends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when one is given and inflates a new one otherwise; the
			// child views are looked up again on every bind.
			convertView = convertView == null ? getLayoutInflater().inflate(R.layout.item_market_shopping,parent,false) : convertView;
			TextView nameS = (TextView) convertView.findViewById(R.id.item_shopping_name);
			TextView floorNameS = (TextView) convertView.findViewById(R.id.item_shopping_position);
			TextView view = (TextView) convertView.findViewById(R.id.item_shopping_tel);
			TextView contentS = (TextView) convertView.findViewById(R.id.item_shopping_info);
			ImageView iconS = (ImageView) convertView.findViewById(R.id.item_shopping_icon);
			nameS.setText(getItem(position).getName());
			if (!"".equals(getItem(position).getContent())) {
				contentS.setText(getItem(position).getContent());
			} else {
				contentS.setText("");
			}
			// Shows the floor text and the category text joined by " - ".
			floorNameS.setText(getTextFromValue(getItem(position).getFloor())+" - "+getTextFromValue(getItem(position).getCate()));
			// The same default image is passed for all three display options.
			ImageLoader.getInstance().displayImage(getItem(position).getIcon(),iconS, getOptions(R.drawable.default_image_01, R.drawable.default_image_01,R.drawable.default_image_01));
			return convertView;
		}
	}
}
