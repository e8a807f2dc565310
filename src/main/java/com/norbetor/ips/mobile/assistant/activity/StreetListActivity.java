/*
 * Shows a fixed, in-memory list of eight featured streets and sends taps to two other screens.
 * Each row is filled by an inner adapter that reuses row views through a tagged holder and loads
 * an image whose file name comes from the row position. Tapping a row opens StreetListInfoActivity
 * with that position as "extra_type". The title bar's right button opens BaiduMapActivity in its
 * street mode.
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

public class StreetListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_street_list);
		initPrecedure();
	}

	@Override
	protected void initValue() {
		super.initValue();
		TitleBackView title = (TitleBackView) findViewById(R.id.title_back);
		title.setTitleTxt("特色街");
		title.setRifhtImg(R.drawable.map);
		// Clicks on the title's right container go to this activity's onClick, which opens the
		// map.
		title.findViewById(R.id.title_rightContainer).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The adapter reads the list field, which its initializer fills when the activity object
		// is constructed, so all eight rows are already there at this point.
		listView.setAdapter(new OldAdapter());
	}
	/**
	 * The order of rows here sets each street's position, and that position drives both its image
	 * file and the "extra_type" sent on click.
	 */
	private ArrayList<Logo> list = new ArrayList<Logo>() {
		{
			this.add(new Logo(0, "大栅栏商业街"));
			this.add(new Logo(7, "大栅栏西街"));
			this.add(new Logo(6, "什刹海茶艺酒吧街"));
			this.add(new Logo(5, "护国寺小吃特色街"));
			this.add(new Logo(4, "琉璃厂东西街"));
			this.add(new Logo(3, "马连道\"中国茶叶一条街\""));
			this.add(new Logo(2, "荷花市场"));
			this.add(new Logo(1, "烟袋斜街"));
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, StreetListInfoActivity.class);
		// The extra is the row position, not the Logo's first constructor argument: tapping the
		// third row, 什刹海茶艺酒吧街, sends 2.
		intent.putExtra("extra_type", position);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the switch matches only the title's right
		// container.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_rightContainer:
			Intent intent = new Intent(this, BaiduMapActivity.class);
			intent.putExtra("baidu_type", BaiduMapActivity.TYPE_STREET);
			startActivity(intent);
			break;
		
		default:
			break;
		}
	}
	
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
			ViewHolder holder = null;
			if (null == convertView) {
				// A row is inflated only when no recycled view is offered. The holder is stored as
				// the view's tag so later calls skip the findViewById lookups.
				convertView = getLayoutInflater().inflate(R.layout.layout_item_old, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Logo info = list.get(position);
			// Image names are one-based: position 0 loads feature_street/street_list_1.jpg under
			// RC.BASE_IMAGE, and default_image_01 is passed as the third argument.
			ImageUtils.display(holder.iconImage, RC.BASE_IMAGE + "feature_street/street_list_"
					+ (position + 1) + ".jpg", R.drawable.default_image_01);
			holder.titleTxt.setText(info.title);
			return convertView;
		}
		
	}

	static class ViewHolder {
		public ImageView iconImage;
		public TextView titleTxt;

		public ViewHolder(View convertView) {
			iconImage = (ImageView) convertView.findViewById(R.id.img_icon);
			titleTxt = (TextView) convertView.findViewById(R.id.txt_title);
		}
	}
}
