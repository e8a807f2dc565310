/*
 * Generic base for list adapters over a replaceable List. Count, item and id all come from that
 * list, and subclasses supply getView.
 */
package com.norbetor.ips.mobile.assistant.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a List of T; subclasses bind the rows in getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected List<T> datas;

	public BaseListAdapter(List<T> datas) {
		this.datas = datas;
	}

	/** Takes the given list (the reference itself) and refreshes the rows. */
	public void notifyWithData(List<T> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so an adapter built with null shows no rows.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids do not stay attached to an item when the data
		// changes.
		return position;
	}
}
