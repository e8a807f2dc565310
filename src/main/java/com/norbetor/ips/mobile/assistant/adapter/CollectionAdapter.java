/*
 * Binds each Recommend to an item_collect row: ImageUtils loads the logo with a default image,
 * then the name, mall name and content texts are filled in.
 */
package com.norbetor.ips.mobile.assistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.bean.Recommend;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;

import java.util.ArrayList;

/**
 * Rows of the collected (followed) shops: logo, shop name, mall name and content.
 */
public class CollectionAdapter extends BaseListAdapter<Recommend> {

	private Context context;

	public CollectionAdapter(Context context, ArrayList<Recommend> collections) {
		super(collections);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as given; their child views are looked up again on every call,
		// with no holder cached.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_collect, null);
		}
		// The list view asks only for positions below getCount, so datas is non-null and the index
		// is in range here.
		Recommend recommend = datas.get(position);
		// Every field is set on every call, so a recycled row shows none of its previous item's
		// text.
		ImageUtils.display((ImageView) convertView.findViewById(R.id.collect_itemshopIcon),
				recommend.getImageUrl(), R.drawable.default_image_02);
		((TextView) convertView.findViewById(R.id.collect_itemShopNamTxt)).setText(recommend.getName());
		((TextView) convertView.findViewById(R.id.collect_itemShopLocateTxt)).setText(recommend.getMarketName());
		((TextView) convertView.findViewById(R.id.collect_itemShopDescTxt)).setText(recommend.getContent());
		return convertView;
	}
}
