/*
 * Shows one shop's details from a serialized Old object passed in the intent, with a collect
 * toggle and a jump to the main screen. initView binds every view and click listener, and
 * initValue then reads the extra and fills those views through showShopInfo, so the views must be
 * bound before initValue runs. The collect state lives only in the isCollected field and shows in
 * the star icon and label each time the container is tapped.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.bean.Old;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

/**
 * 显示老字号的详细信息
 */
public class OldShopActivity extends BaseActivity {
	/**
	 * Starts false. setCollecState only rewrites the label and icon after the first tap, so until
	 * then they show whatever the layout defines.
	 */
	boolean isCollected;
	private View collectContainer;
	private ImageView collectIv;
	private TextView collecTv;
	private TextView descTv;
	TextView shopClassifyTv;
	ImageView shopIconImage;
	private TextView shopNameTv;
	TitleBackView titleBackView;

	private ImageView bigImage;
	private TextView phoneNumTv;
	private TextView addrTv;
	private boolean fistCollectState;

	/**
	 * Intent extra key under which callers put the serialized Old to show.
	 */
	public static final String EXTRA_BUNDLE = "extra_parent";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_old);
		initPrecedure();
	}

	@Override
	protected void initValue() {
		super.initValue();
		Old info = (Old) getIntent().getSerializableExtra(EXTRA_BUNDLE);
		showShopInfo(info);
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
		View v = titleBackView.findViewById(R.id.title_rightContainer);
		v.setOnClickListener(new View.OnClickListener() { // 跳转到home
					@Override
					public void onClick(View v) {
						startActivity(MainActivity.class);
					}
				});

		phoneNumTv = (TextView) findViewById(R.id.txt_shop_tel);
		addrTv = (TextView) findViewById(R.id.txt_shop_addr);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.collect_container:
			// Flips the flag before redrawing, so each tap switches between collected and not
			// collected.
			isCollected = !isCollected;
			setCollecState();
			break;
		default:
			break;
		}

	}

	private void setCollecState() {
		collecTv.setText(isCollected ? R.string.collected : R.string.collect);
		collectIv.setImageResource(isCollected ? R.drawable.star_02
				: R.drawable.star_01);
	}

	private void showShopInfo(Old info) {
		// 商铺名
		shopNameTv.setText(info.name);
		// The name is shown twice: in the body text and as the title bar text.
		titleBackView.setTitleTxt(info.name);
		// 分类
		shopClassifyTv.setText(info.cate);
		// 电话号码
		phoneNumTv.setText("联系电话：" + info.tel);
		// 地址
		addrTv.setText("地址：" + info.addr);

		descTv.setText(info.info);
		ImageUtils.display(bigImage, info.getBig(), R.drawable.default_image_01);
		ImageUtils.display(shopIconImage, info.getSmall(),
				R.drawable.default_image_01);
	}
}
