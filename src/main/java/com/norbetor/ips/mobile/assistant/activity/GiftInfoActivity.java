/*
 * Shows one gift's details fetched from the server and lets the user exchange it. The coupon id
 * comes from the launching intent, and sendHttp posts it to the details endpoint. onHttpResult
 * stores the parsed GiftCard in giftCard, which updateUi, changeBtn and the exchange click all
 * read afterwards. When the intent carries EXTRA_SOURCE, a successful result also shows the
 * exchange code and a tappable area that opens the image from EXTRA_EXCHANGE_URL in a dialog. The
 * listener set in setListener uses duihuanTxt, so initView must have assigned the views before
 * setListener runs.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.GiftCard;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.net.response.GiftResponseParser;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;
import com.norbetor.ips.mobile.assistant.utils.SystemUtils;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftInfoActivity extends BaseActivity {
	public static final String EXTRA_COUPON_ID = "coupon_id";
	public static final String EXTRA_EXCHANGE_URL = "exchange_url";
	public static final String EXTRA_EXCHANGE_CODE = "exchange_code";
	public static final String EXTRA_SOURCE = "source";

	private ImageView giftImg;
	private TextView scoreTxt, duihuanTxt, giftDetailTxt, giftRuleTxt,
			duihuanMaTxt;
	private GiftCard giftCard;
	private TitleBackView titleBackView;
	/**
	 * Coupon id from EXTRA_COUPON_ID, or -1 when the intent lacks that extra; it is sent unchanged
	 * as the request's "id" field.
	 */
	private int giftId;
	private LinearLayout erweimaContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires a window feature to be requested before any content is set, so this
		// call must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gift);
		// Read here so that giftId is set before any details request is built.
		giftId = getIntent().getIntExtra(EXTRA_COUPON_ID, -1);
		initPrecedure();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initView() {
		super.initView();
		initTitle();
		giftImg = (ImageView) findViewById(R.id.gift_img);
		scoreTxt = (TextView) findViewById(R.id.gift_score);
		duihuanTxt = (TextView) findViewById(R.id.gift_duihuan);
		giftDetailTxt = (TextView) findViewById(R.id.gift_detail);
		giftRuleTxt = (TextView) findViewById(R.id.gift_rule);
		duihuanMaTxt = (TextView) findViewById(R.id.duihuanma);
		erweimaContainer = (LinearLayout) findViewById(R.id.erweima_container);
	}

	@Override
	protected void setListener() {
		super.setListener();
		duihuanTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Until the details have arrived there is no gift to exchange.
				if (giftCard != null) {
					giftCard.handleExchangeGift(GiftInfoActivity.this);
				}
			}
		});
	}

	private void initTitle() {
		titleBackView = (TitleBackView) findViewById(R.id.gift_container);
		titleBackView.setTitleTxt("商品详情");
	}

	@Override
	protected void initValue() {
		super.initValue();
		sendHttp();
	}

	private void sendHttp() {
		JSONObject jsonObject = new JSONObject();
		// A JSONException here is only printed; the request is still sent with whatever fields
		// were put before it failed.
		try {
			addCommonInfoToJson(jsonObject);
			jsonObject.put("id", giftId);
			jsonObject.put("request", "get_details");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This activity is both the context and the result listener, so the reply arrives in
		// onHttpResult, where GiftResponseParser's result is cast to GiftCard.
		new HttpRequest.Builder(this)
				.url(RC.URL_BASE + "/Exchange/get_details")
				.requestJson(jsonObject.toString())
				.httpResponse(new GiftResponseParser(null))
				.onHttpResultListener(this).showDialog(true)
				.promptString("获取详情中").build().send(this);
	}

	@Override
	public void onHttpResult(String responseJson, int requestCode,
			HttpRequest httpRequest) {
		super.onHttpResult(responseJson, requestCode, httpRequest);
		// On failure nothing is touched: giftCard keeps its previous value (null on the first
		// load), and the exchange click stays a no-op.
		if (httpRequest.getHttpResponse().isSuccess()) {
			giftCard = (GiftCard) httpRequest.getHttpResponse().getResult();
			updateUi();
			changeBtn();
			// EXTRA_SOURCE is only tested for presence and its value is never read; changeBtn uses
			// the same test to pick the button text.
			if (getIntent().hasExtra(EXTRA_SOURCE)) {
				// Held in a final local so the click listener created below can still reach it.
				final String erweimaUrl = getIntent().getStringExtra(
						EXTRA_EXCHANGE_URL);
				erweimaContainer.setVisibility(View.VISIBLE);
				duihuanMaTxt.setText(getIntent().getStringExtra(
						EXTRA_EXCHANGE_CODE));
				erweimaContainer.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showErWeiMa(erweimaUrl);
					}
				});
			}
		}
	}

	private void updateUi() {
		ImageUtils.displayRound(giftImg, giftCard.getImage(),
				R.drawable.default_image_01);
		giftDetailTxt.setText(giftCard.getDesc());
		// A score of -1 shows the placeholder "暂无"; any other value gets the "积分" suffix, e.g. 200
		// gives "200积分".
		scoreTxt.setText(giftCard.getScore() == -1 ? "暂无" : giftCard.getScore()
				+ "积分");
		giftRuleTxt.setText(giftCard.getRules());
	}

	private void showErWeiMa(String erweimaUrl) {
		final Dialog dialog = new Dialog(GiftInfoActivity.this,
				R.style.mapshopdialog);
		View views = View.inflate(GiftInfoActivity.this,
				R.layout.dialog_erweima, null);
		ImageView erweiImg = (ImageView) views.findViewById(R.id.erweimaImg);
		ImageView cancleImg = (ImageView) views
				.findViewById(R.id.erweima_dialgo_cancle);
		cancleImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ImageUtils.display(erweiImg, erweimaUrl, R.drawable.default_image_01);
		dialog.setContentView(views);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams attributes = dialog.getWindow()
				.getAttributes();
		// Width is 80% of the first resolution value, truncated by the cast, e.g. 1080 gives 864.
		attributes.width = (int) (SystemUtils.getResolution()[0] * 0.8);
		// Integer division; e.g. 1920 gives 1920 / 2 - 40
		// = 920.
		attributes.height = SystemUtils.getResolution()[1] / 2 - 40;
		dialog.show();
	}

	private void changeBtn() {
		duihuanTxt.setText(giftCard.getExchangePromptString(this,
				getIntent().hasExtra(EXTRA_SOURCE)));
		// Only state 0 leaves the button enabled with the active background; any other state
		// disables it, so its click listener cannot fire.
		if (giftCard.getState() == 0) {
			duihuanTxt.setEnabled(true);
			duihuanTxt.setBackgroundResource(R.drawable.duihuan);
		} else {
			duihuanTxt.setEnabled(false);
			duihuanTxt.setBackgroundResource(R.drawable.duihuan_normal);
		}
	}
}
