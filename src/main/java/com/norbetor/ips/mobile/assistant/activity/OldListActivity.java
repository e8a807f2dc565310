/*
 * Shows a fixed list of seventeen numbered entries, each row pairing a title with an image loaded
 * by URL, and sends taps on to other screens. The adapter reads the list field in order, so a
 * row's index decides both its text and its image file. Item taps open the detail screen with that
 * row index. The title's map icon and the information and sort buttons all go through the one
 * onClick switch, which picks the target by view id.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.Logo;
import com.norbetor.ips.mobile.assistant.map.BaiduMapActivity;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

import java.util.ArrayList;

public class OldListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Caches the two child views of an inflated row so that recycled rows skip findViewById;
	 * getView stores it as the row's tag.
	 */
	static class ViewHolder {
		public ImageView iconImage;
		public TextView titleTxt;

		public ViewHolder(View v) {
			iconImage = (ImageView) v.findViewById(R.id.img_icon);
			titleTxt = (TextView) v.findViewById(R.id.txt_title);
		}
	}

	/**
	 * Filled by an instance initializer. The adapter never reads the numeric ids; it takes image
	 * names from the list position instead.
	 */
	private ArrayList<Logo> list = new ArrayList<Logo>() {
		{
			add(new Logo(1, "烤肉宛"));
			add(new Logo(2, "天源酱园"));
			add(new Logo(3, "鸿宾楼"));
			add(new Logo(4, "白塔寺药店"));
			add(new Logo(5, "同春园"));
			add(new Logo(6, "桂馨斋"));
			add(new Logo(7, "内联升"));
			add(new Logo(8, "瑞蚨祥"));
			add(new Logo(9, "张一元"));
			add(new Logo(10, "菜市口百货"));
			add(new Logo(11, "小肠陈"));
			add(new Logo(12, "同仁堂"));
			add(new Logo(13, "中国书店"));
			add(new Logo(14, "奶酪魏"));
			add(new Logo(15, "月盛斋"));
			add(new Logo(16, "致美斋"));
			add(new Logo(17, "同和居饭庄"));
		}
	};

	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_old_list);
		initPrecedure();
	}
	
	/**
	 * 初始化本界面的内容
	 */
	@Override
	protected void initValue() {
		super.initValue();
		TitleBackView titleBackView = (TitleBackView) findViewById(R.id.title_back);
		titleBackView.setTitleTxt("老字号");
		titleBackView.setRifhtImg(R.drawable.map);
		//地图
		View rightTitle = titleBackView.findViewById(R.id.title_rightContainer);
		// The activity itself listens here, so a tap on the map icon is handled by the
		// title_rightContainer case in onClick.
		rightTitle.setOnClickListener(this);

		findViewById(R.id.btn_information).setOnClickListener(this);
		findViewById(R.id.btn_sort).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setAdapter(new OldAdapter());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, OldListInfoActivity.class);
		// The extra is the zero-based row position, not the entry's id; for example, tapping the
		// first row sends 0.
		intent.putExtra("extra_type", position);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_sort: {
			startActivity(OldShopSortActivity.class);
		}
		break;
		case R.id.btn_information: {
			Intent intent = new Intent(this, NewsActivity.class);
			intent.putExtra("extra_title", "资讯");
			intent.putExtra("extra_type", NewsActivity.TYPE_OLD);
			intent.putExtra("extra_show", true);
			startActivity(intent);
		}
		break;
		case R.id.title_rightContainer: {
			Intent intent = new Intent(this, BaiduMapActivity.class);
			intent.putExtra("baidu_type", BaiduMapActivity.TYPE_OLD);
			startActivity(intent);
		}
		break;
		default:
		break;
		}
	}

	/**
	 * 适配器
	 */
	private class OldAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A null convertView means no recycled row is available, so a new row is inflated and
			// its holder attached; otherwise the holder is read back from the tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.layout_item_old, parent, false);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Logo logo = list.get(position);
			// The file number is the position plus one, so row 0 loads old_list_1.jpg and row 16
			// loads old_list_17.jpg; reordering the list changes which image each title gets.
			ImageUtils.display(viewHolder.iconImage, RC.BASE_IMAGE + "old_famous_shop/old_list_" + (position + 1) + ".jpg", R.drawable.default_image_01);
			viewHolder.titleTxt.setText(logo.title);
			return convertView;
		}
	}
}
