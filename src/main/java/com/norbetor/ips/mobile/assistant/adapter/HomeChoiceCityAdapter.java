/*
 * Lists cities as buttons showing each City's name and reports taps by position to an optional
 * OnItemClickedListener. Without a listener, as with the one-argument constructor, taps do
 * nothing.
 */
package com.norbetor.ips.mobile.assistant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.bean.City;

import java.util.List;

/**
 * 选择城市
 */
public class HomeChoiceCityAdapter extends BaseListAdapter<City> {

    private OnItemClickedListener listener;

    public HomeChoiceCityAdapter(List<City> datas, OnItemClickedListener listener) {
        super(datas);
        this.listener = listener;
    }

    public HomeChoiceCityAdapter(List<City> datas) {
        super(datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused; the layout's root
        // must be a Button, because it is cast to one below.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice_city,
                parent, false);
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(position);
                }
            }
        });
        City city = datas.get(position);
        ((Button) convertView).setText(city.getName());
        return convertView;
    }

    /**
     * Receives the tapped row's position, which indexes into the adapter's datas.
     */
    public interface OnItemClickedListener {
        public void onItemClicked(int position);
    }

}
