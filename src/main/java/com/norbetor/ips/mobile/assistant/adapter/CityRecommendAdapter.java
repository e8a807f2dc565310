/*
 * Lists recommended malls; each row shows the mall's name, a cover image and a logo, with a
 * placeholder drawable passed for each image. Clicks report the row's position to an
 * OnEnterMallClickedListener if one is set.
 */
package com.norbetor.ips.mobile.assistant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.bean.Mall;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;
import com.norbetor.ips.mobile.assistant.utils.UIUtils;

import java.util.List;

public class CityRecommendAdapter extends BaseListAdapter<Mall> {
	/**
	 * Ratio of cover height to screen width, 375/1000 = 0.375, passed to UIUtils on every bind.
	 */
	private float scale = 375f / 1000f;
	private OnEnterMallClickedListener onEnterMallClickedListener;

	public CityRecommendAdapter(List<Mall> datas) {
		super(datas);
	}

	public void setOnEnterMallClickedListener(OnEnterMallClickedListener onEnterMallClickedListener) {
		this.onEnterMallClickedListener = onEnterMallClickedListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Mall mall = datas.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_list, parent, false);
		}
		TextView mallTv = (TextView) convertView.findViewById(R.id.tv_place);
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv);// 图片
		ImageView icon = (ImageView) convertView.findViewById(R.id.img_icon);
		// The cover height is set again on each bind, so recycled rows keep the same proportion.
		UIUtils.adjustViewHeighByScreenWidth(iv, scale);

		mallTv.setText(mall.getName());
		ImageUtils.display(iv, mall.getCoverUrl(), R.drawable.default_image_01);
		ImageUtils.display(icon, mall.getLogoUrl(), R.drawable.default_image_02);
		// The listener is replaced on each bind, so a recycled row reports its current position
		// rather than an old one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onEnterMallClickedListener != null) {
					onEnterMallClickedListener.onClickedEnterMall(position);
				}
			}
		});
		return convertView;
	}

	public interface OnEnterMallClickedListener {
		void onClickedEnterMall(int position);
	}
}
