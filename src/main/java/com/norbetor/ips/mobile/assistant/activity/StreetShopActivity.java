/*
 * Shows one street shop taken from the Street object passed under EXTRA_BUNDLE: its name in both
 * the body and the title bar, its category, phone, address and description, and a large and a
 * small image. initView looks up the views and wires the clicks, and showShopInfo writes into
 * those fields, so initView must have run first. The collect button only flips an in-memory flag
 * and redraws its star and label. The title's right button opens MainActivity.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.bean.Street;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

/** 特色街老字号条目详情界面 */
public class StreetShopActivity extends BaseActivity {
	/** bundle 数据的Key*/
	public static final String EXTRA_BUNDLE = "extra_parent";

	private TextView shopNameTv, collecTv, descTv;
	ImageView shopIconImage;
	private ImageView bigImage;
	TextView shopClassifyTv;
	private TextView phoneNumTv;
	private TextView addrTv;
	
	/** 是否第一次收藏启动*/
	private boolean fistCollectState;
	/** 收藏状态*/
	boolean isCollected;

	private View collectContainer;
	private ImageView collectIv;
	TitleBackView titleBackView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_old);
		initPrecedure();
	}

	@Override
	protected void initValue() {
		super.initValue();
		// If the extra is absent, the cast yields null and showShopInfo fails on its first field
		// read.
		Street info = (Street) getIntent().getSerializableExtra(EXTRA_BUNDLE);
		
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
		// An anonymous listener handles this button, so its clicks never reach onClick below.
		titleBackView.findViewById(R.id.title_rightContainer).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(MainActivity.class);
			}
		});
		phoneNumTv = (TextView) findViewById(R.id.txt_shop_tel);
		addrTv = (TextView) findViewById(R.id.txt_shop_addr);
	}

	/** 控件的点击事件*/
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.collect_container: // 收藏的按钮的点击事件
			// isCollected starts false, so the first tap switches to the collected text and
			// star_02, and a second tap switches back.
			isCollected = !isCollected;
			
			setCollecState();
			break;

		default:
			break;
		}
	}

	/** 设置收藏状态UI*/
	private void setCollecState() {
		collecTv.setText(isCollected ? R.string.collected : R.string.collect);
		collectIv.setImageResource(isCollected ? R.drawable.star_02 : R.drawable.star_01);
	}

	private void showShopInfo(Street info) {
		shopNameTv.setText(info.name);
		titleBackView.setTitleTxt(info.name);
		shopClassifyTv.setText(info.cate);
		// Phone and address get fixed Chinese label prefixes, while the other fields are shown as
		// they are.
		phoneNumTv.setText("联系电话：" + info.tel);
		addrTv.setText("地址：" + info.addr);
		descTv.setText(info.info);

		ImageUtils.display(bigImage, info.getBig(), R.drawable.default_image_01);
		ImageUtils.display(shopIconImage, info.getSmall(), R.drawable.default_image_01);
	}

}
