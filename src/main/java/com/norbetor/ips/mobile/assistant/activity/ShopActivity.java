/*
 * Shows one shop's details and lets the user mark the shop as a favourite or unmark it. init reads
 * the shop and mall ids from the intent and requests the shop detail. onHttpResult routes each
 * reply by request code: it fills the views from the shop JSON, flips the locally held
 * collect_status after a successful toggle, or saves the mall floors before opening the map.
 * shopJObject is the shared state: isCollected, setCollecState and the click handler all read it,
 * and onDestroy compares its final collect state with the state recorded at load to decide whether
 * to broadcast a change.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.Market;
import com.norbetor.ips.mobile.assistant.db.FileOperator;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;
import com.norbetor.ips.mobile.assistant.utils.PromptManager;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivity extends BaseActivity {

	private static final int REQUEST_DO_COLLECT = 2;
	private static final int REQUEST_GET_SHOP = 0;
	private static final int REQUEST_GET_MARKET_INFO = 5;

	private static final String KEY_IS_COLLECTED = "is_collected";

	public static final int RESULT_CODE_COMMENT_CHANGE = 12;

	public static final String EXTRA_MALL_ID = "extra_market_id";
	public static final String EXTAR_RECEIVER_COLLECT = "extra_is_collect";
	public static final String EXTRA_SHOP_ID = "extra_shop_id";
	public static final String EXTRA_TASK = "extra_task";
	public static final String EXTRA_MARKET = "market";

	TitleBackView titleBackView;
	TextView shopClassifyTv;
	private TextView shopNameTv, descTv, collecTv;
	ImageView shopIconImage;
	private ImageView bigImage, collectIv;
	private TextView phoneNumTv;

	/**
	 * -1 means no shop id was passed; init then finishes the activity.
	 */
	private int shopId = -1;
	private int mallId = -1;
	private ImageView expandImg;
	private TextView tvExpand;
	private int floorId;

	private View collectContainer;
	private String fid;
	/**
	 * Parsed detail reply; it is null until the first shop reply arrives and is edited in place
	 * when the collect state changes.
	 */
	private JSONObject shopJObject;
	private float bHeightScale = 0.375f;
	boolean toggl = true;
	/**
	 * Collect state at load, compared in onDestroy.
	 */
	private boolean fistCollectState;
	private Market market;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		initPrecedure();
	}

	@Override
	protected void init() {
		super.init();
		shopId = getIntent().getIntExtra(EXTRA_SHOP_ID, -1);
		mallId = getIntent().getIntExtra(EXTRA_MALL_ID, -1);
		// A Market extra, when present, replaces the mall id from EXTRA_MALL_ID with the market's
		// own id.
		if (getIntent().hasExtra(EXTRA_MARKET)) {
			market = (Market) getIntent().getSerializableExtra(EXTRA_MARKET);
			mallId = market.getId();
		}
		// Without a shop id no request is sent; the activity shows a toast and finishes.
		if (shopId < 0) {
			showToast("暂时查不到此店铺，请稍后重试");
			finish();
		} else {
			getShopData();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		collectIv = (ImageView) findViewById(R.id.iv_collect);
		collectContainer = findViewById(R.id.collect_container);
		collectContainer.setOnClickListener(this);
		shopNameTv = (TextView) findViewById(R.id.txt_shop_name);
		shopClassifyTv = (TextView) findViewById(R.id.txt_shop_classify);
		bigImage = (ImageView) findViewById(R.id.iv_big);
		shopIconImage = (ImageView) findViewById(R.id.img_shop_icon);
		collecTv = (TextView) findViewById(R.id.tv_collect);
		descTv = (TextView) findViewById(R.id.tv_desc);
		titleBackView = (TitleBackView) findViewById(R.id.title_back);
		titleBackView.setRifhtImg(R.drawable.home);
		titleBackView.findViewById(R.id.title_rightContainer).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShopActivity.this.startActivity(MainActivity.class);
			}
		});
		phoneNumTv = (TextView) findViewById(R.id.txt_shop_tel);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.collect_container:
			// Collecting is refused until the shop detail has loaded, because the current state is
			// read from shopJObject.
			if (!isShopGetted()) {
				showToast(R.string.no_market_cant_collect);
			} else {
				doCollect();
			}
			break;
		default:
			break;
		}
	}

	private void doCollect() {
		// Sends the opposite of the current state: a shop that is collected ("1") is sent
		// is_collect "0", and any other shop is sent "1".
		String status = "1";
		if (isCollected()) {
			status = "0";
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("shop_id", String.valueOf(shopId));
		map.put("is_collect", status);
		map.put("user_id", getCurrentUser().getId());
		startGetHttpRequest(RC.URL_BASE1 + "/fashionxc/application/store/collection", map, REQUEST_DO_COLLECT);
	}


	@Override
	public void onHttpResult(String responseJson, int requestCode,
			HttpRequest httpRequest) {
		super.onHttpResult(responseJson, requestCode, httpRequest);
		if (requestCode == REQUEST_GET_SHOP) {
			try {
				parseShopJson(responseJson);
			} catch (JSONException e) {
				e.printStackTrace();
				handleGetShopError();
			}
		} else if (requestCode == REQUEST_DO_COLLECT) {
			try {
				// Only a true "flag" flips collect_status locally. For example, "1" becomes "0"
				// only after the server confirms; a false flag or an unparsable reply leaves the
				// star unchanged.
				if (new JSONObject(responseJson).getBoolean("flag")) {
					shopJObject.put("collect_status", isCollected() ? "0" : "1");
					setCollecState();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == REQUEST_GET_MARKET_INFO) {
			// The reply must pass isResponseOk before it is parsed; both kinds of failure show the
			// same map error toast.
			if (isResponseOk(responseJson)) {
				try {
					JSONObject jsonObject = new JSONObject(responseJson);
					// getJSONArray throws when "floors" is missing, so nothing is written and the
					// map is not opened.
					JSONArray floorJArray = jsonObject.getJSONArray("floors");
					String floorString = floorJArray.toString();
					market.parseMallInfoJson(responseJson);
					// The floors array is saved as JSON text under the mall's floor path before
					// the map is opened.
					new FileOperator().writeFile(
							FileOperator.getFloorFilePath(mallId), floorString);
					openMapActivity();
				} catch (JSONException e) {
					e.printStackTrace();
					showOpenMapActivityErroToast();
				}
			} else {
				showOpenMapActivityErroToast();
			}
		}
	}

	private void openMapActivity() {
		// Without a market there is nothing to open, so only the error toast appears.
		if (market == null) {
			showOpenMapActivityErroToast();
		} else {
			Intent i = new Intent(ShopActivity.this, MapActivity.class);
			startActivity(i);
		}
	}

	private void showOpenMapActivityErroToast() {
		showToast(R.string.get_market_error_cant_enter);
	}

	private void handleGetShopError() {
		showServerErrorToast();
	}

	private void parseShopJson(String shopJson) throws JSONException {
		// Assigned before the field reads, so a JSONException thrown partway through leaves
		// shopJObject set and some views already filled; onHttpResult then shows the server error
		// toast.
		shopJObject = new JSONObject(shopJson);
		shopNameTv.setText(shopJObject.getString("store_name"));
		titleBackView.setTitleTxt(shopJObject.getString("store_name"));
		// Shows the floor and the category joined by a dash.
		shopClassifyTv.setText(getObjectValue(shopJObject, "floor") + "-"
				+ getObjectValue(shopJObject, "store_cate"));
		// Records the collect state at load, before any toggle.
		fistCollectState = isCollected();
		setCollecState();
		descTv.setText(Html.fromHtml(shopJObject.getJSONObject("brand").getString("content")));
		String phoneNumber = "";
		// A missing or empty store_phone shows the label with no number.
		if (shopJObject.has("store_phone") && !TextUtils.isEmpty(shopJObject.getString("store_phone"))) {
			phoneNumber = shopJObject.getString("store_phone");
		}
		phoneNumTv.setText("联系电话：" + phoneNumber);
		// The shop image URL is built from the mall id and store_shop_img. The image view is
		// hidden if loading fails and shown once loading completes.
		ImageUtils.display(
				bigImage,
				RC.BASE_IMAGE + mallId + "/"
						+ shopJObject.getString("store_shop_img"), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						bigImage.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						bigImage.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		// The brand icon uses default_image_01 as its fallback drawable.
		ImageUtils.display(
				shopIconImage,
				RC.BASE_IMAGE + "brand/"
						+ shopJObject.getJSONObject("brand").getString(
								"big_img_name"), R.drawable.default_image_01);
	}

	private void setCollecState() {
		collecTv.setText(isCollected() ? R.string.collected : R.string.collect);
		collectIv.setImageResource(isCollected() ? R.drawable.star_02
				: R.drawable.star_01);
	}

	private void getShopData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("store_id", String.valueOf(shopId));
		map.put("user_id", getCurrentUser().getId());
		startGetNoCacheRequest(RC.URL_BASE1 + "/fashionxc/application/mall/store/detail", map, REQUEST_GET_SHOP);
	}

	/**
	 * Returns false when collect_status is absent or is anything other than "1". shopJObject must
	 * not be null; the callers here check isShopGetted or null first.
	 */
	private boolean isCollected() {
		try {
			return "1".equals(shopJObject.getString("collect_status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean isShopGetted() {
		// True once a detail reply has been assigned and a shop id was given.
		return !(shopJObject == null || shopId == -1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Broadcasts only when the state at exit differs from the state at load: collecting and
		// then uncollecting sends nothing. The intent carries the shop and mall ids.
		if (shopJObject != null && fistCollectState != isCollected()) {
			Intent intent = new Intent(EXTAR_RECEIVER_COLLECT);
			intent.putExtra(EXTRA_SHOP_ID, shopId);
			intent.putExtra(EXTRA_MALL_ID, mallId);
			sendBroadcast(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PromptManager.closeDialog();
	}

}
