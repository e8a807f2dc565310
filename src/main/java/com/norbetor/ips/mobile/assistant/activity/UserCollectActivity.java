/*
 * Shows the user's followed items as a paged list and opens the matching shop when one is tapped.
 * initValue loads page 1, and each load-more request asks for the next page. Both replies are
 * parsed into the one collections list that the adapter displays. refreshFlag allows only one
 * load-more request at a time, and a failed load rolls page back so the same page is asked for
 * again. A broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.adapter.CollectionAdapter;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.Recommend;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;
import com.norbetor.ips.mobile.assistant.view.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心收藏页
 *
 */
public class UserCollectActivity extends BaseActivity implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener {

    /**
     * The two request codes let onHttpResult tell the first load, which replaces the list, apart
     * from a load-more, which appends to it.
     */
    private static final int REQUEST_INIT_COLLEC = 0x00;
    private static final int REQUEST_LOAD_COLLECT = 0x01;
    private XListView listView;
    private TitleBackView titleView;
    /**
     * The last page requested. onLoadMore raises it before sending, and failures lower it again.
     */
    private int page = 1;
    private CollectionAdapter collectionAdapter;
    private ArrayList<Recommend> collections = new ArrayList<Recommend>();
    /**
     * True while no load-more request is outstanding; it is cleared on send and set again when any
     * load-more reply arrives.
     */
    private boolean refreshFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collec);
        initPrecedure();
        registerBroadcateReceiver();
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();
        listView = (XListView) findViewById(R.id.xlist);
        listView.setOnItemClickListener(this);
    }

    private void initTitle() {
        titleView = (TitleBackView) findViewById(R.id.collectTitle);
        titleView.setTitleTxt("我的关注");
        titleView.setRifhtImg(R.drawable.home);
        View rightView = titleView.findViewById(R.id.title_rightContainer);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MainActivity.class);
            }
        });

    }

    @Override
    protected void setListener() {
        super.setListener();
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        // Only load-more is enabled, so the empty onRefresh is never driven by a pull gesture.
        listView.setPullRefreshEnable(false);
    }

    @Override
    protected void initValue() {
        super.initValue();
        getCollections();
    }

    private void getCollections() {
        startHttpRequestDetail(RC.URL_BASE + "/Mall/collection_list", this.getCollectJson(1),
                REQUEST_INIT_COLLEC, true, getString(R.string.p_wait));
    }

    @Override
    public void onHttpResult(String responseJson, int requestCode, HttpRequest httpRequest) {
        super.onHttpResult(responseJson, requestCode, httpRequest);
        switch (requestCode) {
            case REQUEST_INIT_COLLEC:
                // The first load clears the list and builds a new adapter over the same
                // collections object that later pages append to.
                if (isResponseOk(responseJson)) {
                    collections.clear();
                    parseCollection(responseJson);
                    collectionAdapter = new CollectionAdapter(this, collections);
                    listView.setAdapter(collectionAdapter);
                } else {
                    showToast(R.string.get_collections_failed);
                }
                break;
            case REQUEST_LOAD_COLLECT:
                // Reset before the outcome is checked, so a failed page does not block further
                // load-more attempts.
                refreshFlag = true;
                if (isResponseOk(responseJson)) {
                    parseCollection(responseJson);
                    if (collectionAdapter != null) {
                        collectionAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Rolls back the increment from onLoadMore: a failure on page 3 leaves page at
                    // 2, and the next load-more asks for page 3 again.
                    page--;
                    showToast(R.string.server_is_busy);
                }
                listView.stopLoadMore();
                break;
        }
    }

    private void showNoCollectionToast() {
        showToast(R.string.no_collect);
    }

    private void parseCollection(String responseJson) {
        try {
            JSONObject jObject = new JSONObject(responseJson);
            JSONArray jArray = jObject.getJSONArray("items");
            // An empty items array adds nothing and page is not rolled back, so after an empty
            // page 2 the next load-more requests page 3.
            if (jArray.length() == 0) {
                showNoCollectionToast();
            } else {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject colJObject = jArray.getJSONObject(i);
                    Recommend recommend = new Recommend();
                    // Each item is added to the list before its fields are filled, so a
                    // JSONException partway through leaves that partly filled item and any earlier
                    // ones in the list.
                    collections.add(recommend);
                    recommend.setImageUrl(colJObject.getString("item_logo_url"));
                    recommend.setName(colJObject.getString("item_name"));
                    recommend.setShopId(colJObject.getInt("item_shop_id"));
                    recommend.setFloorId(colJObject.getInt("item_floor_id"));
                    JSONArray infoJArray = colJObject.getJSONArray("item_extras");
                    recommend.setContent(colJObject.getString("item_content"));
                    recommend.setMarketId(colJObject.getInt("mall_id"));
                    for (int j = 0; j < infoJArray.length(); j++) {
                        recommend.getExtras().add(infoJArray.getInt(j));
                    }
                    recommend.setMarketName(colJObject.getString("mall_name"));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On the first load this takes page from 1 to 0, so the next load-more requests page 1
            // again.
            page--;
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Ignores load-more gestures while a previous request is still waiting for its reply.
        if (refreshFlag) {
            refreshFlag = false;
            page++;
            startHttpRequestDetail(RC.URL_BASE + "/Mall/collection_list", getCollectJson(page),
                    REQUEST_LOAD_COLLECT, false, getString(R.string.p_wait));
        }
    }

    /**
     * The parameter shadows the page field, so the first load can ask for page 1 without changing
     * the field.
     */
    private String getCollectJson(int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            addCommonInfoToJson(jsonObject);
            jsonObject.put("page", page);
            jsonObject.put("request", "collection_list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == listView) {
            Recommend itemAtPosition = (Recommend) parent.getItemAtPosition(position);
            // Looks up the item by position in collections and reads its market and shop ids from
            // there.
            Recommend r = collections.get(position);
            openShopActivity(r.getMarketId(), r.getShopId());
        }
    }

    private void openShopActivity(int marketId, int shopId) {
        // Zero or negative ids, which the parser would keep if the server sent them, show an error
        // toast instead of opening the shop.
        if (marketId <= 0 || shopId <= 0) {
            showToast(R.string.collec_info_err);
        } else {
            Intent i = new Intent(this, ShopActivity.class);
            i.putExtra("extra_market_id", marketId);
            i.putExtra("extra_shop_id", shopId);
            startActivity(i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver stays registered for the whole
        // life of the activity.
        unregisterReceiver(receiver);
    }

    private void registerBroadcateReceiver() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("extra_is_collect");
        registerReceiver(receiver, iFilter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the shop and market ids from the broadcast, with -1 when an extra is missing.
            if ("extra_is_collect".equals(intent.getAction())) {
                int shopId = intent.getIntExtra("extra_shop_id", -1);
                int marketId = intent.getIntExtra("extra_market_id", -1);
            }
        }
    };

}
