/*
 * Shows a paged news list of one type, optionally narrowed to a mall or feature street by ids
 * passed in the intent. initView reads the extras, sets up the XListView with pull-to-refresh off
 * and load-more on, and asks for the first page. Each load-more asks for the next page.
 * onHttpResult turns each page into Bundles appended to the shared bundles list, which NewsAdapter
 * draws directly. A tap opens WebViewActivity when the item has a link, otherwise NewsInfoActivity
 * with the item id.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;
import com.norbetor.ips.mobile.assistant.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * These extras are read in initView; the street id is forwarded as the feature_street_id query
     * parameter.
     */
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_MALL_ID = "extra_mall";
    public static final String EXTRA_STREET_ID = "feature_street_id";
    /**
     * 新闻资讯显示返回首页的接口
     */
    public static final String EXTRA_SHOW = "extra_show";
    /**
     * 新闻类型
     */
    public static final String EXTRA_TYPE = "extra_type";
    /**
     * 新闻类型：时尚新闻
     */
    public static final String TYPE_FASHION = "1";
    /**
     * 新闻类型：商场简讯
     */
    public static final String TYPE_MALL = "2";
    /**
     * 新闻类型：特色街区
     */
    public static final String TYPE_STREET = "3";
    /**
     * 新闻类型：老牌推荐
     */
    public static final String TYPE_OLD = "4";
    /**
     * 新闻类型：惠民信息
     */
    public static final String TYPE_HUIMIN = "5";

    private String mallId;
    private String streetId;

    private static final int REQUEST_CODE = 1;

    private String title;
    private String type;

    private XListView xListView;
    private NewsAdapter adapter;

    /**
     * Counts pages already received. requestNews asks for pageNum + 1, and only a non-empty page
     * increments it. After two pages the next request is page 3, and an empty or failed page is
     * asked for again on the next load-more.
     */
    private int pageNum;

    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        initPrecedure();
    }

    @Override
    protected void initView() {
        super.initView();
        title = getIntent().getStringExtra(EXTRA_TITLE);
        mallId = getIntent().getStringExtra(EXTRA_MALL_ID);
        streetId = getIntent().getStringExtra(EXTRA_STREET_ID);
        // The extra defaults to false, so the home shortcut appears only when the caller asks for
        // it.
        boolean showRight = getIntent().getBooleanExtra(EXTRA_SHOW, false);
        TitleBackView titleBackView = (TitleBackView) findViewById(R.id.title_back);
        titleBackView.setTitleTxt(title);

        if (showRight) {
            titleBackView.setRifhtImg(R.drawable.home);
            titleBackView.findViewById(R.id.title_rightContainer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(MainActivity.class);
                }
            });
        }

        xListView = (XListView) findViewById(R.id.list);
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(true);
        xListView.setOnItemClickListener(this);
        xListView.setHeaderDividersEnabled(false);
        adapter = new NewsAdapter();
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);

        type = getIntent().getStringExtra(EXTRA_TYPE);

        // This call must stay after type is read, since news_type comes from it; a missing
        // EXTRA_TYPE puts a null news_type in the map.
        requestNews();
    }

    void requestNews() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pageNum", String.valueOf(pageNum + 1));
        // The page size is fixed at 6. mall_id and feature_street_id are added only when their
        // extras are non-empty.
        map.put("pageSize", String.valueOf(6));
        map.put("news_type", type);
        if (!TextUtils.isEmpty(mallId)) {
            map.put("mall_id", mallId);
        }
        if (!TextUtils.isEmpty(streetId)) {
            map.put("feature_street_id", streetId);
        }
        startGetHttpRequest(
                RC.URL_BASE1 + "/fashionxc/application/news/list",
                map, REQUEST_CODE);

    }

    /**
     * Holds one Bundle per loaded item in list order, shared by NewsAdapter and onItemClick. Items
     * are only appended, never removed.
     */
    ArrayList<Bundle> bundles = new ArrayList<Bundle>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as an index into bundles. An item with a url key
        // opens the web page; otherwise its id goes to NewsInfoActivity under the extra_title and
        // EXTRA_ID keys that activity reads.
        Bundle bundle = bundles.get(position);
        String url = bundle.getString("url");
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", title + "详情");
            intent.putExtra("url", url);
            startActivity(intent);
        } else {
            String newId = bundle.getString("id");
            Intent intent = new Intent(this, NewsInfoActivity.class);
            intent.putExtra("extra_title", title + "详情");
            intent.putExtra(NewsInfoActivity.EXTRA_ID, newId);
            startActivity(intent);
        }
    }

    @Override
    public void onHttpResult(String responseJson, int requestCode, HttpRequest httpRequest) {
        super.onHttpResult(responseJson, requestCode, httpRequest);
        if (requestCode == REQUEST_CODE) {
            try {
                // Load-more is stopped before parsing, so the footer stops loading even when the
                // page is empty or the JSON fails.
                xListView.stopLoadMore();
                JSONArray array = new JSONObject(responseJson).getJSONArray("newsList");
                int len = array.length();
                // An empty page only shows a toast and leaves pageNum unchanged.
                if (len == 0) {
                    showToast("没有更多数据了!");
                    return;
                }
                pageNum++;
                for (int i = 0; i < len; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", obj.getString("title"));
                    // The list image name is prefixed with RC.BASE_IMAGE plus news/, and the link
                    // with RC.BASE_IMAGE alone. The url key is stored only for a non-empty link,
                    // which is what onItemClick tests.
                    bundle.putString("list_image_url", RC.BASE_IMAGE + "news/" + obj.getString("list_image_url"));
                    bundle.putString("intro", obj.getString("intro"));
                    bundle.putString("create_time", obj.getString("create_time"));
                    bundle.putString("id", obj.getString("id"));
                    String url = obj.getString("news_url");
                    if (!TextUtils.isEmpty(url)) {
                        bundle.putString("url", RC.BASE_IMAGE + url);
                    }
                    bundles.add(bundle);
                }
                adapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws each Bundle as an image, title and intro; the stored time and id are not shown.
     */
    class NewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return bundles.size();
        }

        @Override
        public Object getItem(int position) {
            return bundles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_item_news, parent, false);
            }
            ImageView iconImage = (ImageView) convertView.findViewById(R.id.img_icon);
            TextView titleTxt = (TextView) convertView.findViewById(R.id.txt_title);
            TextView contentTxt = (TextView) convertView.findViewById(R.id.txt_content);
            Bundle bundle = bundles.get(position);
            String icon = bundle.getString("list_image_url");
            String title = bundle.getString("title");
            String content = bundle.getString("intro");
            ImageUtils.display(iconImage, icon, R.drawable.default_image_01);
            titleTxt.setText(title);
            contentTxt.setText(content);
            return convertView;
        }

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        requestNews();
    }
}
