/*
 * Shows a mall's stores in a paged list, filtered by a category picked from a horizontal strip of
 * icon buttons built from the fixed brands list. getBrands reads the shared mall_id, pageNum and
 * typeId to request one page of ten. onHttpResult parses the page into recommends, which
 * LogoBrandAdapter renders. Choosing another category resets pageNum and reloads, the list's
 * load-more asks for the next page, and tapping a row opens ShopActivity with that store's ids.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.Brand;
import com.norbetor.ips.mobile.assistant.bean.ShopInfo;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.utils.SystemUtils;
import com.norbetor.ips.mobile.assistant.view.CircleImageView;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;
import com.norbetor.ips.mobile.assistant.view.VerticalImageButton;
import com.norbetor.ips.mobile.assistant.view.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//商场 - 品牌专柜页面
public class ShopSortActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Request code handed to startGetNoCacheRequest and matched in onHttpResult, so both
     * store-list endpoints share one result branch.
     */
    public static final int R_GET_BRANDS = 0;

    private XListView vListView;
    private HorizontalScrollView hList;

    private LogoBrandAdapter logoBrandAdapter = new LogoBrandAdapter();

    /**
     * Category strip entries: a list index is also the button's tag and its child index in layout.
     * The id is sent as storeTypeId, except -1, which selects the unfiltered endpoint. normal and
     * selected are the icon drawables for the two button states.
     */
    private ArrayList<Brand> brands = new ArrayList<Brand>() {
        {
            add(new Brand(-1, "全部", R.drawable.shoping_brand1_n, R.drawable.shoping_brand1_s));
            add(new Brand(4, "美食", R.drawable.old_brand2_n, R.drawable.old_brand2_s));
            add(new Brand(2, "服装", R.drawable.shoping_brand3_n, R.drawable.shoping_brand3_s));
            add(new Brand(10, "美妆", R.drawable.shoping_brand4_n, R.drawable.shoping_brand4_s));
            add(new Brand(3, "箱包配件", R.drawable.shoping_brand5_n, R.drawable.shoping_brand5_s));
            add(new Brand(7, "生活服务", R.drawable.shoping_brand6_n, R.drawable.shoping_brand6_s));
            add(new Brand(9, "珠宝", R.drawable.shoping_brand7_n, R.drawable.shoping_brand7_s));
            add(new Brand(12, "日用百货", R.drawable.shoping_brand8_n, R.drawable.shoping_brand8_s));
            add(new Brand(8, "数码家电", R.drawable.shoping_brand9_n, R.drawable.shoping_brand9_s));
            add(new Brand(3, "鞋", R.drawable.shoping_brand10_n, R.drawable.shoping_brand10_s));
            add(new Brand(6, "休闲娱乐", R.drawable.old_brand8_n, R.drawable.old_brand8_s));
            add(new Brand(13, "公共设施", R.drawable.shoping_brand11_n, R.drawable.shoping_brand11_s));
            add(new Brand(11, "其他", R.drawable.shoping_brand12_n, R.drawable.shoping_brand12_s));
        }
    };

    /**
     * Index into brands of the highlighted button; it starts at 0, the -1 entry, which agrees with
     * typeId's initial -1.
     */
    int mCurrentSelectedPosition = 0;
    LinearLayout layout;
    /**
     * Mall from the launching Intent, -1 when the extra is absent; it is sent unchanged in every
     * request.
     */
    int mall_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_sort);
        initPrecedure();
    }

    @Override
    protected void initView() {
        super.initView();
        mall_id = getIntent().getIntExtra("mall_id", -1);
        ((TitleBackView) findViewById(R.id.title_back)).setTitleTxt("品牌专柜");
        vListView = (XListView) findViewById(R.id.v_list);
        vListView.setAdapter(logoBrandAdapter);
        vListView.setOnItemClickListener(this);
        vListView.setXListViewListener(this);
        // Only load-more paging is switched on, so further pages arrive through onLoadMore and
        // onRefresh is left empty.
        vListView.setPullRefreshEnable(false);
        vListView.setPullLoadEnable(true);
        hList = (HorizontalScrollView) findViewById(R.id.h_list);
        layout = (LinearLayout) findViewById(R.id.layout_brand);

        // One button per category, added in list order so that layout.getChildAt(i) matches
        // brands.get(i); onClick depends on layout_brand holding only these buttons.
        for (int i = 0; i < brands.size(); i++) {
            VerticalImageButton button = generateVerticalImageButton();
            button.setText(brands.get(i).title);
            // The index stored as the tag is what onClick reads back to tell which category was
            // pressed.
            button.setTag(i);
            if (mCurrentSelectedPosition == i) {
                button.setImageViewResource(brands.get(i).selected);
                button.setTextColor(getResources().getColor(R.color.color_f14436));
            } else {
                button.setImageViewResource(brands.get(i).normal);
                button.setTextColor(getResources().getColorStateList(R.drawable.color_sort_bg));
            }

            button.setOnClickListener(this);
            button.setClickable(true);
            layout.addView(button);
        }

        // First load: pageNum 0 and typeId -1, so page 1 of all stores in the mall.
        getBrands();
    }

    /**
     * Fixed-size strip button, 44dp wide and as tall as the strip, with a 27dp square icon; at
     * density 2.0 that is 88px wide with a 54px icon.
     */
    VerticalImageButton generateVerticalImageButton() {
        VerticalImageButton button = new VerticalImageButton(this);
        button.setTextColor(getResources().getColorStateList(R.drawable.color_sort_bg));
        button.setTextSize(10);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) dpToPx(this, 44), LinearLayout.LayoutParams.MATCH_PARENT);
        button.setLayoutParams(lp);
        button.setImageViewLayoutParams(new LinearLayout.LayoutParams((int) SystemUtils.dpToPx(this, 27),
                (int) SystemUtils.dpToPx(this, 27)));
        return button;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Unboxes the Integer tag set in initView.
        int position = (int) v.getTag();

        // Pressing the already selected category does nothing, so no duplicate reload happens.
        if (mCurrentSelectedPosition != position) {

            // Restores the old button to its normal icon and colour before the new one is
            // highlighted, keeping exactly one button selected.
            VerticalImageButton oldImageButton = (VerticalImageButton) layout.getChildAt(mCurrentSelectedPosition);

            oldImageButton.setImageViewResource(brands.get(mCurrentSelectedPosition).normal);
            oldImageButton.setTextColor(getResources().getColorStateList(R.drawable.color_sort_bg));

            mCurrentSelectedPosition = position;

            VerticalImageButton currentImageButton = (VerticalImageButton) layout.getChildAt(mCurrentSelectedPosition);

            currentImageButton.setImageViewResource(brands.get(mCurrentSelectedPosition).selected);
            currentImageButton.setTextColor(getResources().getColor(R.color.color_f14436));

            // Resetting to 0 makes the next request ask for page 1 and makes onHttpResult clear
            // the old category's rows.
            pageNum = 0;
            typeId = brands.get(position).id;
            getBrands();
        }
    }

    /**
     * Number of pages already shown; a request asks for pageNum + 1.
     */
    private int pageNum;
    int typeId = -1;

    /**
     * Builds the query for the next page of ten stores. For example, with two pages loaded and
     * typeId 2, it sends pageNum=3, pageSize=10, storeTypeId=2 to the store-type endpoint. With
     * typeId -1 it omits storeTypeId and uses the all-stores endpoint.
     */
    private void getBrands() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mall_id", String.valueOf(mall_id));
        map.put("pageNum", String.valueOf(pageNum + 1));
        map.put("pageSize", String.valueOf(10));
        if (typeId != -1) {
            map.put("storeTypeId", String.valueOf(typeId));
            startGetNoCacheRequest(RC.URL_BASE1 + "/fashionxc/application/mall/storetype/store/list", map, R_GET_BRANDS);
        } else {
            startGetNoCacheRequest(RC.URL_BASE1 + "/fashionxc/application/mall/store/list", map, R_GET_BRANDS);
        }
    }

    @Override
    public void onHttpResult(String responseJson, int requestCode, HttpRequest httpRequest) {
        super.onHttpResult(responseJson, requestCode, httpRequest);
        switch (requestCode) {
            case R_GET_BRANDS:
                // Ends the load-more footer state whatever the response holds.
                vListView.stopLoadMore();
                // A page-1 response replaces the list instead of appending to it.
                if (pageNum == 0) {
                    recommends.clear();
                }
                try {
                    JSONArray commArray = new JSONObject(responseJson).getJSONArray("storeList");
                    int length = commArray.length();
                    // An empty later page returns before pageNum advances and before
                    // notifyDataSetChanged, so the next load-more asks for the same page again. An
                    // empty first page still clears the list and sets pageNum to 1.
                    if (length == 0 && pageNum != 0) {
                        // 没有更多信息
                        return;
                    }
                    // The page is counted before its rows are parsed. A JSONException partway
                    // through keeps the rows already added and the advanced count.
                    pageNum++;
                    for (int i = 0; i < length; i++) {
                        ShopInfo recommend = new ShopInfo();
                        JSONObject recomObj = commArray.getJSONObject(i);
                        recommend.setId(recomObj.getString("id"));
                        // The icon URL is RC.BASE_IMAGE, then "brand/", then the nested brand
                        // object's big_img_name. A missing brand object throws and ends parsing of
                        // this page.
                        recommend.setIcon(RC.BASE_IMAGE + "brand/" + recomObj.getJSONObject("brand").getString("big_img_name"));
                        recommend.setName(recomObj.getString("store_name"));
                        // floor and store_cate go through getObjectValue, while the other fields
                        // use getString, which throws JSONException when the key is missing.
                        recommend.setFloor(getObjectValue(recomObj, "floor"));
                        recommend.setContent(recomObj.getString("store_content"));
                        recommend.setCate(getObjectValue(recomObj, "store_cate"));
                        recommend.setMarketId(recomObj.getString("mall_id"));
                        recommends.add(recommend);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a JSONException too, so rows parsed before the failure appear.
                logoBrandAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShopActivity.class);
        // position indexes recommends directly, the same list the adapter shows.
        ShopInfo shopInfo = recommends.get(position);
        intent.putExtra("extra_shop_id", getValueFromText(shopInfo.getId()));
        intent.putExtra("extra_market_id", getValueFromText(shopInfo.getMarketId()));
        startActivity(intent);
    }

    /**
     * Adapter over the category list: each row reuses or inflates item_shop_sort and shows the
     * normal icon and title. getItem returns null, and the constructor ignores its Context.
     */
    class BrandAdapter extends BaseAdapter {

        public BrandAdapter(Context context) {

        }

        @Override
        public int getCount() {
            return brands.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_shop_sort, parent, false);
            }
            VerticalImageButton button = (VerticalImageButton) convertView.findViewById(R.id.button);
            button.setImageViewResource(brands.get(position).normal);
            button.setText(brands.get(position).title);

            return convertView;
        }
    }

    /**
     * Adapter over recommends, used by vListView. Each row shows the store name, the icon loaded
     * through ImageLoader with default_image_01 for all three getOptions arguments, and a "floor -
     * category" line built with getTextFromValue.
     */
    class LogoBrandAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return recommends.size();
        }

        @Override
        public ShopInfo getItem(int position) {
            return recommends.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_item_brand, parent, false);
            }
            CircleImageView iconImage = (CircleImageView) convertView.findViewById(R.id.img_icon);
            TextView titleTxt = (TextView) convertView.findViewById(R.id.txt_title);
            TextView contentTxt = (TextView) convertView.findViewById(R.id.txt_content);

            titleTxt.setText(getItem(position).getName());
            ImageLoader.getInstance().displayImage(getItem(position).getIcon(), iconImage,
                    getOptions(R.drawable.default_image_01, R.drawable.default_image_01, R.drawable.default_image_01));
            contentTxt.setText(getTextFromValue(getItem(position).getFloor()) + " - " + getTextFromValue(getItem(position).getCate()));
            return convertView;
        }
    }

    /**
     * Shared store list: cleared by a page-1 result, appended by later pages, and read by
     * LogoBrandAdapter and onItemClick.
     */
    private ArrayList<ShopInfo> recommends = new ArrayList<ShopInfo>();

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Requests page pageNum + 1 for the current typeId.
        getBrands();
    }

    /**
     * Converts dp to pixels using the display density; 44dp at density 3.0 gives 132.0, which the
     * caller truncates to int.
     */
    public static float dpToPx(Context context, float dp) {
        float desity = context.getResources().getDisplayMetrics().density;
        return dp * desity;
    }
}
