/*
 * Shows the detail screen for one feature street. The launching intent's "extra_type" int picks an
 * entry in brands for the title, picks a banner image, and picks the shop group from
 * StreetSortActivity's shared groups that fills the list. initValue needs titleBackView and
 * listView from initView, so initView must run first. initValue also writes image URLs onto every
 * Street in the shared groups before the adapter reads them. Tapping a row opens
 * StreetShopActivity with that Street, and the two buttons open StreetSortActivity or NewsActivity
 * keyed by the same index.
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
import com.norbetor.ips.mobile.assistant.bean.Street;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;
import com.norbetor.ips.mobile.assistant.view.CircleImageView;
import com.norbetor.ips.mobile.assistant.view.ExpandableTextView;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

import java.util.ArrayList;

public class StreetListInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView listView;

    /**
     * The group being shown, set in initValue and read by onItemClick; it is the same list object
     * held in all.
     */
    private ArrayList<Street> streets;

    TitleBackView titleBackView;
    ImageView bannerImage;
    ExpandableTextView infoTxt;

    /**
     * Zero-based street index from the intent, used to index both brands and all, and shifted by
     * one for image names and the news id.
     */
    int parentIndex;

    /**
     * One entry per street, in StreetListActivity's order.
     */
    private ArrayList<OldBrand> brands = new ArrayList<OldBrand>() {{
        // Every info is empty, so showTitle sets infoTxt to an empty string.
        add(new OldBrand("大栅栏商业街", ""));
        add(new OldBrand("大栅栏西街", ""));
        add(new OldBrand("什刹海茶艺酒吧街", ""));
        add(new OldBrand("护国寺小吃特色街", ""));
        add(new OldBrand("琉璃厂东西街", ""));
        add(new OldBrand("马连道\"中国茶叶一条街\"", ""));
        add(new OldBrand("荷花市场", ""));
        add(new OldBrand("烟袋斜街", ""));
    }};

    /**
     * Street groups in the order of brands: StreetSortActivity's shop groups.
     */
    private ArrayList<ArrayList<Street>> all = StreetSortActivity.streets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street_list_info);
        initPrecedure();
    }

    @Override
    protected void initView() {
        super.initView();

        titleBackView = (TitleBackView) findViewById(R.id.title_back);
        titleBackView.setRifhtImg(R.drawable.home);
        // The right title container goes straight to MainActivity.
        titleBackView.findViewById(R.id.title_rightContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MainActivity.class);
            }
        });

        bannerImage = (ImageView) findViewById(R.id.img_banner);

        findViewById(R.id.btn_information).setOnClickListener(this);
        findViewById(R.id.btn_sort).setOnClickListener(this);

        infoTxt = (ExpandableTextView) findViewById(R.id.txt_info);
        listView = (ListView) findViewById(R.id.list);

        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sort: {
                Intent intent = new Intent(this, StreetSortActivity.class);
                // Reads "extra_type" again with default 0 rather than using parentIndex; both hold
                // the same value.
                intent.putExtra("position", getIntent().getIntExtra("extra_type", 0));
                startActivity(intent);
            }
            break;
            case R.id.btn_information: {
                Intent intent = new Intent(this, NewsActivity.class);
                intent.putExtra("extra_title", "资讯");
                intent.putExtra("extra_type", NewsActivity.TYPE_STREET);
                // The news id is one-based and sent as a string: index 0 sends "1".
                intent.putExtra("feature_street_id", String.valueOf(parentIndex + 1));
                intent.putExtra("extra_show", true);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    protected void initValue() {
        super.initValue();
        // A missing extra falls back to 0, the first street; an index of 8 or more makes
        // brands.get throw IndexOutOfBoundsException.
        parentIndex = getIntent().getIntExtra("extra_type", 0);
        OldBrand oldBrand = brands.get(parentIndex);
        showTitle(oldBrand);

        // Assign list, big and small image URLs to every street of every group
        int size = all.size();
        // Covers every group, not only the shown one, and changes the shared Street objects in
        // place. For example, group i=0 and street j=2 gets streetinfo_list_b1_3.jpg,
        // street_info_b1_3.jpg and street_info_s1_3.jpg.
        for (int i = 0; i < size; i++) {
            ArrayList<Street> st = all.get(i);
            int ssize = st.size();
            for (int j = 0; j < ssize; j++) {
                Street street = st.get(j);
                street.setResId(RC.BASE_IMAGE + "feature_street/streetinfo_list_b" + (i + 1) + "_" + (j + 1) + ".jpg");
                street.setBig(RC.BASE_IMAGE + "feature_street/street_info_b" + (i + 1) + "_" + (j + 1) + ".jpg");
                street.setSmall(RC.BASE_IMAGE + "feature_street/street_info_s" + (i + 1) + "_" + (j + 1) + ".jpg");
            }
        }

        // Throws if all has no group at parentIndex.
        streets = all.get(parentIndex);

        listView.setAdapter(new LogoAdapter(streets));

    }

    void showTitle(OldBrand oldBrand) {
        titleBackView.setTitleTxt(oldBrand.name);
        // The banner name is one-based: index 2 loads streetinfo_list_3.jpg, and default_image_01
        // is passed as the fallback drawable.
        ImageUtils.display(bannerImage, RC.BASE_IMAGE + "feature_street/streetinfo_list_" + (parentIndex + 1) + ".jpg", R.drawable.default_image_01);
        infoTxt.setText(oldBrand.info);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, StreetShopActivity.class);
        // Position indexes streets directly because the adapter wraps that same list and no header
        // rows are added.
        intent.putExtra("extra_parent", streets.get(position));
        startActivity(intent);
    }

    /**
     * Binds one group's streets to rows, reusing convertView when given and looking up each child
     * view again on every call.
     */
    private class LogoAdapter extends BaseAdapter {

        ArrayList<Street> list;

        public LogoAdapter(ArrayList<Street> list) {
            this.list = list;
        }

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
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_list_old_info, parent, false);
            }

            CircleImageView iconImage = (CircleImageView) convertView.findViewById(R.id.item_shopping_icon);
            TextView nameTxt = (TextView) convertView.findViewById(R.id.item_shopping_name);
            TextView cateTxt = (TextView) convertView.findViewById(R.id.item_shopping_cate);
            TextView telTxt = (TextView) convertView.findViewById(R.id.item_shopping_tel);
            TextView addrTxt = (TextView) convertView.findViewById(R.id.item_shopping_addr);

            Street street = list.get(position);
            nameTxt.setText(street.name);
            cateTxt.setText("分类:" + street.cate);
            telTxt.setText("联系电话:" + street.tel);
            // The icon uses the list-sized URL that initValue's loop stored in resId, so it
            // depends on that loop having run.
            ImageUtils.display(iconImage, street.getResId());
            addrTxt.setText("地址:" + street.addr);

            return convertView;
        }
    }


    /**
     * Plain name and info pair used only by showTitle.
     */
    class OldBrand {
        public String name, info;

        public OldBrand(String name, String info) {
            this.name = name;
            this.info = info;
        }
    }
}
