/*
 * Shows a list of cities as a grid with centred cells, each cell a text label inflated from a
 * layout and showing the city name. The adapter is created during construction with the citys
 * field as it stands at that moment. setCitys later stores a new list and hands it to the adapter
 * through notifyWithData so the grid redraws.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.adapter.BaseListAdapter;
import com.norbetor.ips.mobile.assistant.bean.City;

import java.util.List;

/**
 * 城市列表
 */
public class HomeChoiceCityHorizontalView extends GridView{
    private BaseListAdapter adapter;
    private List<City> citys;
    public HomeChoiceCityHorizontalView(Context context) {
        super(context);
        initial();
    }

    public HomeChoiceCityHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public HomeChoiceCityHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HomeChoiceCityHorizontalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial();
    }

    /**
     * The list is kept here and also passed to the adapter; the grid draws from the adapter's
     * data, not from the citys field.
     */
    public void setCitys(List<City> citys) {
        this.citys = citys;
        adapter.notifyWithData(citys);
    }

    private void initial(){
        setBackgroundResource(R.drawable.shape_actionbar_popup_bg);
        // Every constructor runs this, so the adapter exists before setCitys can be called.
        adapter = new HomeChoiceCityHorizontalAdapter(citys);
        setAdapter(adapter);
        setGravity(Gravity.CENTER);
    }
    public static class HomeChoiceCityHorizontalAdapter extends BaseListAdapter<City>{
        public HomeChoiceCityHorizontalAdapter(List<City> datas) {
            super(datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // datas is the adapter's list; a new label is inflated on every call and convertView
            // is not reused.
            City city = datas.get(position);
            TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_choice_city_horizontal, parent, false);
            textView.setText(city.getName());
            return textView;
        }
    }
}
