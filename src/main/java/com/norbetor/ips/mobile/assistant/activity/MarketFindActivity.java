/*
 * Searches the stores of one mall by keyword and shows the results in a paged list. The top list
 * shows saved search history, with a header grid of hot words fetched per city and a footer that
 * clears the history. Confirming a keyword in the input box, or tapping a history or hot word,
 * goes through doSearch. doSearch records the keyword, resets to page 1 and sends the store query.
 * onHttpResult routes each response by request code: hot words go to initHotWords and store pages
 * go to showSearchList, which appends rows, swaps the history list for the result list and moves
 * searchPage to the next page. Load-more repeats the query with the last keyword. searchBean,
 * searchPage, beforeKeyWords and nowSearchType are shared state between these steps.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.adapter.BaseListAdapter;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.City;
import com.norbetor.ips.mobile.assistant.bean.Mall;
import com.norbetor.ips.mobile.assistant.bean.Market;
import com.norbetor.ips.mobile.assistant.bean.SearchBean;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;
import com.norbetor.ips.mobile.assistant.utils.PromptUtils;
import com.norbetor.ips.mobile.assistant.utils.SystemUtils;
import com.norbetor.ips.mobile.assistant.view.CircleImageView;
import com.norbetor.ips.mobile.assistant.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商场大厦搜索页
 */
public class MarketFindActivity extends TabBaseActivity {
    private EditText editText;

    //返回按钮
    private ImageView leftImage;

    //取消按钮
    private TextView cancelSearch;
    //顶部历史记录list
    private ListView historyListView;
    //底部查找结果list
    private XListView searchListView;
    /**
     * Inflated in initHeader; it holds the hot-word grid and sits at position 0 of the history
     * list, which is why history clicks subtract one.
     */
    private View headerView;

    /**
     * The hot-word adapter is built over this same list object, so it is only cleared and
     * appended, never reassigned; otherwise the adapter would keep showing the old list.
     */
    private List<String> hotLists = new ArrayList<String>();
    /**
     * Replaced with a fresh read on each initHistory call and handed to the adapter, so the click
     * handler and the adapter index the same entries.
     */
    private List<String> historyLists = new ArrayList<String>();

    private GridView hotGridView;
    private LinearLayout layout;

    private TextView historyFooterView;
    private RelativeLayout search_c;

    private int titleHeight;

    // 顶部列表适配器
    private HistoryAdapter historyAdapter;
    private HotWordsAdapter hotWordsAdapter;
    private SearchAdapter searchAdapter;
    private ImageView clearEdit;
    /**
     * Holds the brand and mall result lists that SearchAdapter reads; cleared on each new keyword
     * and when returning to the history view.
     */
    private SearchBean searchBean;
    /**
     * The last keyword searched, which load-more reuses because the input box may have changed
     * since.
     */
    private String beforeKeyWords;

    /**
     * Stays 0 (matching neither BrandType nor MallType) until a result page parses, so
     * SearchAdapter reports no rows before then.
     */
    private byte nowSearchType;
    /**
     * Passed to showTypeIeterface: FIND shows history and resets the search state, SEARCH shows
     * the result list.
     */
    private final int SHOW_TYPE_FIND = 3;
    private final int SHOW_TYPE_SEARCH = 4;
    /**
     * Page number sent as pageNum; it is -1 until doSearch sets it to 1, and each parsed non-empty
     * page adds one.
     */
    private int searchPage = -1;
    /**
     * Starts at 1 and follows City.getCityId in onResume, which decides when hot words are fetched
     * again.
     */
    private int cityId = 1;

    // 热门搜索词请求码
    private final static int REQUEST_CODE_HOTWOREDS = 1;
    // 搜索请求码
    private final static int REQUEST_CODE_SEARCH = 2;
    /**
     * Values compared against nowSearchType to pick which list of searchBean the adapter and the
     * click handler read.
     */
    private final byte BrandType = 1;
    private final byte MallType = 2;
    /**
     * Sent as the mall_id query parameter of every store search; read from the launching intent.
     */
    private String mall_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        // Runs the base class setup that calls init, initView and initValue; initValue uses the
        // views that initView looks up.
        initPrecedure();
    }

    @Override
    protected void init() {
        super.init();
        mall_id = getIntent().getStringExtra("mall_id");
    }

    @Override
    protected void initView() {
        super.initView();
        editText = (EditText) findViewById(R.id.find_edit);
        // Keyboard actions from the input box start the search; see onEditorActionListener.
        editText.setOnEditorActionListener(onEditorActionListener);
        cancelSearch = (TextView) findViewById(R.id.find_cancel);
        leftImage = (ImageView) findViewById(R.id.title_leftImg);
        historyListView = (ListView) findViewById(R.id.find_history_list);
        historyListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        historyListView.setOnItemClickListener(onItemClickListener);
        searchListView = (XListView) findViewById(R.id.find_search_list);
        searchListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The history list, the hot grid and the result list share one listener, which tells them
        // apart by the AdapterView it receives.
        searchListView.setOnItemClickListener(onItemClickListener);
        searchListView.setXListViewListener(ixListViewListener);
        layout = (LinearLayout) findViewById(R.id.find_c);
        search_c = (RelativeLayout) findViewById(R.id.search_c);
        clearEdit = (ImageView) findViewById(R.id.find_edit_del);
    }

    @Override
    protected void initValue() {
        super.initValue();
        initHeader();
        initFooter();
        initHistory();
        // The result list only pages through onLoadMore; pull-to-refresh and load-more are both
        // off until set otherwise.
        searchListView.setPullRefreshEnable(false);
        searchListView.setPullLoadEnable(false);
        searchBean = new SearchBean();
        cancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling returns to the history view, which also empties the box and resets
                // the page to 1.
                showTypeIeterface(SHOW_TYPE_FIND);
            }
        });

        clearEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketFindActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A changed city drops the old hot words before refetching. With the same city, words are
        // fetched only while the list is empty, e.g. on the first resume, or after a response that
        // added none.
        if (cityId != City.getCityId(this)) {
            cityId = City.getCityId(this);
            hotLists.clear();
            requestHotWord(cityId);
        } else if (hotLists.size() == 0) {
            requestHotWord(cityId);
        }
    }

    private void initHeader() {
        headerView = LayoutInflater.from(MarketFindActivity.this)
                .inflate(R.layout.view_find_listview_header, null);
        hotGridView = (GridView) headerView.findViewById(R.id.find_hot_search_gv);
        hotGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Guards against adding the header twice; it is added here, before initHistory attaches
        // the adapter.
        if (historyListView.getHeaderViewsCount() == 0) {
            historyListView.addHeaderView(headerView);
        }
    }

    private void initFooter() {
        historyFooterView = new TextView(this);
        // A full-width text row used as the clear-history button at the bottom of the history
        // list.
        historyFooterView.setText(R.string.actionbar_sarch_clear);
        //设置全屏宽
        historyFooterView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, (int) SystemUtils.dpToPx(this, 38)));
        historyFooterView.setGravity(Gravity.CENTER);
        historyFooterView.setBackgroundColor(getResources().getColor(R.color.white));
        historyFooterView.setTextColor(getResources().getColor(R.color.text_title));
        historyFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        historyFooterView.setBackgroundColor(Color.parseColor("#f1f2f7"));
        historyFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored history, then initHistory rereads the now empty list and hides
                // this footer.
                PromptUtils.clear(MarketFindActivity.this);
                initHistory();
            }
        });
        historyListView.addFooterView(historyFooterView);
        // Hidden from the start when no history is stored, so an empty list shows no clear button.
        if (PromptUtils.read(MarketFindActivity.this).size() == 0) {
            historyFooterView.setVisibility(View.GONE);
        }
    }

    private void showTypeIeterface(int type) {
        switch (type) {
            case SHOW_TYPE_FIND:
                historyListView.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.GONE);
                editText.setText("");
                editText.clearFocus();

                // Returning to the history view starts the next search from page 1 and drops the
                // old rows, so a later doSearch never appends to stale results.
                searchPage = 1;               //重置查询页为第一页
                if (searchBean != null) {
                    searchBean.clearList();
                }

                break;
            case SHOW_TYPE_SEARCH:
                historyListView.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
                // Recreated only if missing, so showSearchList can always read and append to a
                // result holder.
                if (searchBean == null) {
                    searchBean = new SearchBean();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置输入框的监听事件
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            switch (actionId) {
                // Only this action code (0) triggers a search; a whitespace-only entry shows a
                // toast and sends nothing.
                case EditorInfo.IME_ACTION_UNSPECIFIED:
                    if (editText.getText().toString().trim().length() > 0) {
                        doSearch(editText.getText().toString().trim());
                    } else {
                        showToast(R.string.no_text);
                    }
                    break;
            }
            // Returning false leaves the editor's default handling of the action in place.
            return false;
        }
    };

    //列表条目点击事件
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (adapterView == historyListView) {     //历史记录条目点击事件
                // Position 0 is the hot-word header, so the history entry is at i - 1; e.g.
                // tapping the first row below the header (i = 1) searches historyLists.get(0).
                if (historyLists.size() > 0 && i != 0) {
                    doSearch(historyLists.get(i - 1));
                }
            } else if (adapterView == hotGridView) {    //热门搜索条目点击事件
                // Grid positions map straight onto hotLists because the grid has no header.
                if (hotLists.size() > 0) {
                    doSearch(hotLists.get(i));
                }
            } else if (adapterView == searchListView) {    //搜索结果页条目点击事件
                // Brand rows open the store screen with its mall and store ids; any other type
                // opens the mall screen with a Market built from the mall row's id and name.
                if (nowSearchType == BrandType) {
                    Intent intent = new Intent(MarketFindActivity.this, ShopActivity.class);
                    intent.putExtra("extra_market_id", searchBean.getBrandList().get(i).getMallId());
                    intent.putExtra("extra_shop_id", searchBean.getBrandList().get(i).getStoreId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MarketFindActivity.this, MarketActivity.class);
                    Market market = new Market();
                    market.setId(searchBean.getMallList().get(i).getId());
                    market.setName(searchBean.getMallList().get(i).getName());
                    intent.putExtra("market", market);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * 上拉请求更多数据
     */
    private XListView.IXListViewListener ixListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            // Asks for the page held in searchPage with the keyword of the last search, not the
            // current text of the input box.
            requestSearch(cityId, beforeKeyWords);
        }
    };

    private void requestHotWord(int cityId) {
        JSONObject requestJson = new JSONObject();
        try {
            // A JSONException here is only printed; the request is still sent with whatever fields
            // were put before the failure.
            addCommonInfoToJson(requestJson);
            requestJson.put("city_id", cityId);
            requestJson.put("request", "get_hot_keys");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result comes back through onHttpResult under REQUEST_CODE_HOTWOREDS.
        startHttpRequest(RC.URL_BASE + "/Citys/get_hot_keys", requestJson.toString(),
                REQUEST_CODE_HOTWOREDS);
    }

    private void requestSearch(int cityId, String keyWord) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mall_id", mall_id);
        // Sent as a GET with fixed page size 10; e.g. the first load-more after a successful page
        // 1 sends pageNum=2.
        map.put("pageNum", String.valueOf(searchPage));
        map.put("pageSize", String.valueOf(10));
        map.put("name", keyWord);
        startGetHttpRequest(RC.URL_BASE1 + "/fashionxc/application/mall/store/query", map,
                REQUEST_CODE_SEARCH);
    }

    @Override
    public void onHttpResult(String responseJson, int requestCode, HttpRequest httpRequest) {
        super.onHttpResult(responseJson, requestCode, httpRequest);
        // Each request code maps to its parser; unknown codes are ignored after the base class
        // handling.
        switch (requestCode) {
            case REQUEST_CODE_HOTWOREDS:
                initHotWords(responseJson);
                break;
            case REQUEST_CODE_SEARCH:
                showSearchList(responseJson);
                break;
            default:
                break;

        }
    }

    /**
     * 解析热门搜索词
     */
    private void initHotWords(String jsonStr) {
        JSONArray hotArray;
        try {
            JSONObject hotObjects = new JSONObject(jsonStr);
            // Words are appended to hotLists; if parsing fails part way, the words read before the
            // failure stay and the adapter is still refreshed.
            hotArray = hotObjects.getJSONArray("keys");
            for (int i = 0; i < hotArray.length(); i++) {
                hotLists.add(hotArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter and the grid's click listener are set up once; later responses only notify
        // the existing adapter.
        if (hotWordsAdapter == null) {
            hotWordsAdapter = new HotWordsAdapter(hotLists);
            hotGridView.setAdapter(hotWordsAdapter);
            hotGridView.setOnItemClickListener(onItemClickListener);
        } else {
            hotWordsAdapter.notifyDataSetChanged();
        }
        FindActivity.setGridViewHeightBasedOnChildren(hotGridView);
    }

    /**
     * 读取历史记录
     */
    private void initHistory() {
        // Rereads the stored keywords each time, so the list reflects writes from doSearch and the
        // clear from the footer.
        historyLists = PromptUtils.read(MarketFindActivity.this);
        if (historyAdapter == null) {
            historyAdapter = new HistoryAdapter(historyLists);
            historyListView.setAdapter(historyAdapter);
        } else {
            // The existing adapter is given the new list object instead of being recreated.
            historyAdapter.notifyWithData(historyLists);
        }
        if (historyFooterView != null) {
            // The clear button is shown only while there is history to clear.
            if (historyLists.size() == 0) {
                historyFooterView.setVisibility(View.GONE);
            } else {
                historyFooterView.setVisibility(View.VISIBLE);
            }
        } else {
            // Only reached when initHistory runs before initFooter has built the footer; it builds
            // the footer once, if the list has none.
            if (historyListView.getFooterViewsCount() == 0) {
                initFooter();
            }
        }
    }

    /**
     * 搜索后数据请求成功后
     */
    private void showSearchList(String json) {

        int length = 0;
        JSONArray array = null;
        try {
            // Stops the load-more indicator before parsing, so it also ends when the page is empty
            // or malformed.
            searchListView.stopLoadMore();
            array = new JSONArray(json);
            length = array.length();
            // An empty array means no more results: a toast is shown and searchPage stays put, so
            // the next load-more asks for the same page.
            if (length == 0) {
                showToast("无更多查询结果");
                return;
            }
            // The page's rows are appended to the existing brand list once the whole page has
            // parsed, so a failing row leaves the shown list as the adapter knows it. doSearch
            // clears it for a new keyword; load-more pages keep adding to it.
            List<SearchBean.Brand> brands = new ArrayList<SearchBean.Brand>();
            for (int i = 0; i < length; i++) {
                SearchBean.Brand brand = new SearchBean.Brand();
                JSONObject object = array.getJSONObject(i);
                brand.setName(object.getString("store_name"));
                // The logo URL is RC.BASE_IMAGE plus "brand/" plus the image name from the row's
                // nested brand object.
                brand.setLogoUrl(RC.BASE_IMAGE + "brand/"
                        + object.getJSONObject("brand").getString("big_img_name"));
                brand.setMallId(object.getInt("mall_id"));
                brand.setMallName(object.getString("mallName"));
                brand.setStoreId(object.getInt("id"));
                brands.add(brand);
            }
            searchBean.getBrandList().addAll(brands);
            // This is the only place nowSearchType is assigned.
            nowSearchType = BrandType;
        } catch (JSONException e) {
            showToast(R.string.not_more);
            e.printStackTrace();
            return;
        }
        // The result list is shown only after a page parsed with at least one row; an empty or
        // failed first page leaves the history view in place.
        showTypeIeterface(SHOW_TYPE_SEARCH);

        // Built on the first page; later pages, e.g. page 2 appended to the 10 rows of page 1,
        // only notify it.
        if (searchAdapter == null) {
            searchAdapter = new SearchAdapter();
            searchListView.setAdapter(searchAdapter);
        } else {
            searchAdapter.notifyDataSetChanged();
        }
        // Advances only after rows were added, so load-more requests the next page; e.g. after
        // page 1 succeeds, searchPage becomes 2.
        searchPage++;
    }

    /**
     * 点击查找事件
     */
    private void doSearch(String keyWord) {
        // Puts the chosen keyword in the box, including keywords that came from a history or
        // hot-word tap.
        editText.setText(keyWord);

        if (keyWord.length() > 0) {
            beforeKeyWords = keyWord;
            // The keyword is stored before initHistory rereads the history, so it shows in the
            // list at once.
            PromptUtils.write(MarketFindActivity.this, keyWord);
            initHistory();
            // A new keyword always starts from page 1, whatever page the previous search reached.
            searchPage = 1;
            requestSearch(cityId, keyWord);
            // The previous results are cleared and the adapter notified here; showSearchList then
            // appends the new page to an empty list.
            if (searchBean != null) {
                searchBean.clearList();
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    //热门搜索词适配器
    class HotWordsAdapter extends BaseListAdapter<String> {
        public HotWordsAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row each time without reusing convertView; each cell shows one
            // word.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_mall, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.tv);
            textView.setText(datas.get(position));
            return view;
        }
    }

    //历史记录适配器
    class HistoryAdapter extends BaseListAdapter<String> {
        public HistoryAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Also inflates a fresh row per call, showing one stored keyword.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_view, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.item_text);
            textView.setText(datas.get(position));
            return view;
        }
    }

    //搜索条目显示界面
    class SearchAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count follows nowSearchType, so the adapter shows brands or malls from
            // searchBean, and nothing before the first result.
            if (nowSearchType == BrandType) {
                return searchBean.getBrandList().size();
            } else if (nowSearchType == MallType) {
                return searchBean.getMallList().size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            if (nowSearchType == BrandType) {
                return searchBean.getBrandList().get(i);
            } else if (nowSearchType == MallType) {
                return searchBean.getMallList().get(i);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids; no stable id comes from the data.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused, so each branch below sets every visibility it depends on
            // again.
            if (view == null) {
                view = LayoutInflater.from(MarketFindActivity.this)
                        .inflate(R.layout.item_find_serarch_view, viewGroup, false);
            }
            final CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.find_item_logo);
            final TextView name1 = (TextView) view.findViewById(R.id.find_item_name_01);
            final TextView name2 = (TextView) view.findViewById(R.id.find_item_name_02);
            TextView marketName = (TextView) view.findViewById(R.id.find_item_market);
            TextView positionText = (TextView) view.findViewById(R.id.find_item_position);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.find_type_market);
            // Brand rows hide the first name line and show the market block with the store and
            // mall names; the "enter mall" text is hidden but keeps a click handler that opens
            // that mall.
            if (nowSearchType == BrandType) {
                name1.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
                final SearchBean.Brand brand = (SearchBean.Brand) getItem(i);
                ImageUtils.display(circleImageView, brand.getLogoUrl(), R.drawable.default_image_01);
                name2.setText(brand.getName());
                marketName.setText(brand.getMallName());
                positionText.setText("进入商场");
                positionText.setVisibility(View.GONE);
                positionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MarketFindActivity.this, MarketActivity.class);
                        Market market = new Market();
                        market.setId(brand.getMallId());
                        market.setName(brand.getMallName());
                        intent.putExtra("market", market);
                        startActivity(intent);
                    }
                });
            } else if (nowSearchType == MallType) {
                // Mall rows show the first name line and hide the market block.
                name1.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
                final Mall mall = (Mall) getItem(i);
                ImageUtils.display(circleImageView, mall.getLogoUrl(), R.drawable.default_image_01);
                name1.setText(mall.getName());
                positionText.setText(R.string.see_map);
                positionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
            // A row for a type other than BrandType or MallType is returned as inflated or
            // recycled, with no fields set.
            return view;
        }
    }


}
