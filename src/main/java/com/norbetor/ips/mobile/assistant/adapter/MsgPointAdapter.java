/*
 * Shows comments as rows with an avatar, a label, names, a date and text, and labels whichever
 * user is the current one with the me string. getView keeps view references in a ViewHolder stored
 * in the row's tag. It then treats a comment as first-level or as a reply by checking whether it
 * has a recipient. getFromName and getCommentId read the same list by position for callers outside
 * the row view.
 */
package com.norbetor.ips.mobile.assistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.App;
import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.bean.Shop;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;
import com.norbetor.ips.mobile.assistant.utils.OtherUtils;
import com.norbetor.ips.mobile.assistant.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MsgPointAdapter extends BaseAdapter {

	private ArrayList<Shop.Comment> arrayList;

	public MsgPointAdapter(ArrayList<Shop.Comment> arrayLists) {
		this.arrayList = arrayLists;
	}

	@Override
	public int getCount() {
		return arrayList == null ? 0 : arrayList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.item_msgpoint, null);
			viewHolder.circleImageView = (CircleImageView) convertView.findViewById(R.id.msgpoint_img);
			viewHolder.answerTxt = (TextView) convertView.findViewById(R.id.msgpoint_answerTxt);
			viewHolder.dataTxt = (TextView) convertView.findViewById(R.id.msgpoint_dateTxt);
			viewHolder.contentTxt = (TextView) convertView.findViewById(R.id.msgpoint_contentTxt);
			viewHolder.fromNameTxt = (TextView) convertView.findViewById(R.id.msgpoint_fromNameTxt);
			viewHolder.toNameTxt = (TextView) convertView.findViewById(R.id.msgpoint_toNameTxt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Cleared first because rows are recycled; a comment with no recipient then leaves
		// toNameTxt empty instead of showing the previous row's name.
		viewHolder.fromNameTxt.setText("");
		viewHolder.toNameTxt.setText("");
		// No recipient means a top-level comment, so it gets the issue_comment label and shows
		// only the author.
		if (OtherUtils.isNull(arrayList.get(position).getToUserId())) {
			viewHolder.answerTxt.setText(R.string.issue_comment);
			if (App.get().getCurrentUser().getId().equals(arrayList.get(position).getFromUserId())) {
				viewHolder.fromNameTxt.setText(R.string.me);
			} else {
				viewHolder.fromNameTxt.setText(arrayList.get(position).getFromNickName());
			}
		} else {
			// A reply shows both names; each side becomes the me string when its user id equals
			// the current user's id, and otherwise shows the nickname.
			viewHolder.answerTxt.setText("回复");
			if (App.get().getCurrentUser().getId().equals(arrayList.get(position).getToUserId())) {
				viewHolder.toNameTxt.setText(R.string.me);
				if (App.get().getCurrentUser().getId().equals(arrayList.get(position).getFromUserId())) {
					viewHolder.fromNameTxt.setText(R.string.me);
				} else {
					viewHolder.fromNameTxt.setText(arrayList.get(position).getFromNickName());
				}
			} else {
				viewHolder.toNameTxt.setText(arrayList.get(position).getToNickName());
				if (App.get().getCurrentUser().getId().equals(arrayList.get(position).getFromUserId())) {
					viewHolder.fromNameTxt.setText(R.string.me);
				} else {
					viewHolder.fromNameTxt.setText(arrayList.get(position).getFromNickName());
				}
			}
		}
		// The time is in seconds.
		viewHolder.dataTxt.setText(getTime(Long.valueOf(arrayList.get(position).getTime()) * 1000));
		viewHolder.contentTxt.setText(arrayList.get(position).getContent());
		ImageUtils.display(viewHolder.circleImageView, arrayList.get(position).getUserUrl(), R.drawable.default_image_01);
		return convertView;
	}

	class ViewHolder {
		CircleImageView circleImageView;
		TextView answerTxt;
		TextView dataTxt;
		TextView contentTxt;
		TextView fromNameTxt;
		TextView toNameTxt;
	}

	/**
	 * Takes milliseconds, already multiplied by the caller, and formats them as year.month.day
	 * with the Chinese locale.
	 */
	private String getTime(Long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINESE);
		return format.format(new Date(time));
	}

	/**
	 * The author id goes through String.valueOf before it is compared with the current user's id,
	 * so a null id is compared as the text "null".
	 */
	public String getFromName(Context context, int position) {
		return String.valueOf(arrayList.get(position).getFromUserId()).equals(App.get().getCurrentUser().getId()) ? context.getString(R.string.me) : arrayList.get(position).getFromNickName();
	}

	/**
	 * Returns the id of the comment at that position as text.
	 */
	public String getCommentId(int position) {
		return String.valueOf(arrayList.get(position).getId());
	}
}
