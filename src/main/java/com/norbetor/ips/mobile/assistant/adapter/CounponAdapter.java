/*
 * Shows a list of coupons, one CouponBean per position, in rows of the item_not_used layout.
 * getView reuses or inflates the row and looks up its six views into instance fields. initValue
 * then fills those same fields from the bean at that position, so it must run right after the
 * lookups for that row. Insert and expire times arrive as strings of epoch seconds and are shown
 * as year.month.day.
 */
package com.norbetor.ips.mobile.assistant.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.bean.CouponBean;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CounponAdapter extends BaseAdapter {
	private TextView changCode;
	private TextView couponExpireTime;
	private ImageView couponImg;
	private TextView couponInsertTime;
	private TextView couponNam;
	private TextView couponResource;
	private ArrayList<CouponBean> couponBeans;

	public CounponAdapter(ArrayList<CouponBean> couponBeans) {
		this.couponBeans = couponBeans;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return couponBeans == null ? 0 : couponBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_not_used, null);
		}
		couponImg = (ImageView) convertView.findViewById(R.id.coupon_image);
		couponNam = (TextView) convertView.findViewById(R.id.coupon_nameTxt);
		couponResource = (TextView) convertView.findViewById(R.id.coupon_resourceTxt);
		couponInsertTime = (TextView) convertView.findViewById(R.id.coupon_insertTimeTxt);
		couponExpireTime = (TextView) convertView.findViewById(R.id.coupon_expireTimeTxt);
		changCode = (TextView) convertView.findViewById(R.id.coupon_exchangeCodeTxt);
		// Relies on the fields assigned just above; called on its own it would write into
		// whichever row was looked up last.
		initValue(position);
		return convertView;
	}

	private void initValue(int position) {
		CouponBean couponBean = couponBeans.get(position);
		couponNam.setText(couponBean.getCouponNam());
		// Long.parseLong throws NumberFormatException if the time string is not all digits, and
		// the row then fails to bind.
		couponInsertTime.setText(getFormatStr(Long.parseLong(couponBean.getInsertTime())));
		couponExpireTime.setText(getFormatStr(Long.parseLong(couponBean.getExpireTime())));
		couponResource.setText(couponBeans.get(position).getCouponSource());
		changCode.setText(couponBeans.get(position).getChangeCode());
		ImageUtils.displayRound(couponImg, couponBean.getCouponImgUrl(), R.drawable.default_image_01);
	}

	/**
	 * Takes seconds and multiplies by 1000 for Date, so 1000 becomes 1000000 milliseconds;
	 * formatting uses the device's default time zone and locale.
	 */
	private String getFormatStr(long time) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
		return  dateFormat.format(new Date(time * 1000));
	}
}
