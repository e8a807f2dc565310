/*
 * Drives a search screen. While idle, it shows a list whose header is a grid of hot keywords
 * fetched for the current city and whose rows are past searches read through PromptUtils, with a
 * footer that clears them. A search can start from the keyboard action, a history row or a hot
 * word. Each one goes through doSearch, which records the keyword, resets paging and calls
 * requestSearch. onHttpResult routes the reply by request code to showSearchList, which appends
 * the parsed brand rows to the shared searchBean, switches to the paged XListView and advances
 * searchPage. The list's load-more callback then repeats the request with the last keyword.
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
import android.widget.ListAdapter;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面，商场, 商铺
 * HistoryAdapter  历史纪录adapter  HotWordsAdapter 热词adapter SearchAdapter 查询结果adapter
 * requestHotWord()  请求热门搜索  requestSearch() 请求查询
 */
public class FindActivity extends TabBaseActivity {

    private EditText editText;
    private TextView cancelSearch;
    private ImageView leftImage;
    private GridView hotGridView;
    private ListView historyListView;
    private XListView searchListView;
    /**
     * Last keyword accepted by doSearch; load-more reuses it so that later pages query the same
     * text.
     */
    private String beforeKeyWords;
    private List<String> hotLists = new ArrayList<String>();//热门搜索集合
    private List<String> historyLists = new ArrayList<String>();//历史纪录集合
    /**
     * Modes for showTypeIeterface: FIND shows the history list, SEARCH shows the result list.
     */
    private final int SHOW_TYPE_FIND = 3;
    private final int SHOW_TYPE_SEARCH = 4;
    /**
     * Value sent as pageNum. doSearch and the cancel path set it to 1, and each page that parses
     * with rows adds 1, so the next load-more asks for the following page.
     */
    private int searchPage = -1;
    private HotWordsAdapter hotWordsAdapter;
    private int titleHeight;
    private HistoryAdapter historyAdapter;
    private RelativeLayout search_c;
    private TextView historyFooterView;
    private ImageView clearEdit;
    private SearchAdapter searchAdapter;

    /**
     * City whose hot words are loaded; onResume compares it with City.getCityId and reloads the
     * grid when the two differ.
     */
    private int cityId = 1;

    /**
     * Request codes that onHttpResult uses to tell the hot-word reply from a search reply.
     */
    private final static int REQUEST_CODE_HOTWOREDS = 1;//热词
    private final static int REQUEST_CODE_SEARCH = 2;//查询 品牌\商场
    private View headerView;

    private SearchBean searchBean;//查询到的品牌和商家的集合

    private final byte BrandType = 1;
    private final byte MallType = 2;
    /**
     * Chooses which list of searchBean SearchAdapter and the click handler read. showSearchList
     * only ever sets BrandType, and until it is set (value 0) the adapter reports no rows.
     */
    private byte nowSearchType;//当前查询的类型


    //控件点击事件
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //历史纪录
            if (parent == historyListView) {
                //位置0是热门搜索header
                if (historyLists.size() > 0) {
                    // Position 0 is the header holding the hot-word grid, so history rows are
                    // offset by one: position 3 reads historyLists index 2.
                    if (position != 0) {
                        doSearch(historyLists.get(position - 1));
                    }

                }
            } else if (parent == hotGridView) {//热门搜索
                //点击热词搜索
                if (hotLists.size() > 0) {
                    // Grid positions map straight onto hotLists indexes, with no header offset.
                    doSearch(hotLists.get(position));
                }
            } else if (parent == searchListView) {
                // Brand rows open ShopActivity with the row's mall and store ids. Any other row is
                // wrapped in a Market holding the mall's id and name and opened in MarketActivity.
                if (nowSearchType == BrandType) {//品牌
                    Intent intent = new Intent(FindActivity.this, ShopActivity.class);
                    intent.putExtra("extra_market_id", searchBean.getBrandList().get(position).getMallId());
                    intent.putExtra("extra_shop_id", searchBean.getBrandList().get(position).getStoreId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(FindActivity.this, MarketActivity.class);
                    Market mk = new Market();
                    mk.setId(searchBean.getMallList().get(position).getId());
                    mk.setName(searchBean.getMallList().get(position).getName());
                    intent.putExtra("market", mk);
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        initPrecedure();
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void initView() {
        super.initView();

        editText = (EditText) findViewById(R.id.find_edit);//编辑搜索
        editText.setOnEditorActionListener(onEditorActionListener);
        cancelSearch = (TextView) findViewById(R.id.find_cancel);//取消
        leftImage = (ImageView) findViewById(R.id.title_leftImg);//返回
        historyListView = (ListView) findViewById(R.id.find_history_list);//列表 内有热门搜索
        historyListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        historyListView.setOnItemClickListener(onItemClickListener);

        searchListView = (XListView) findViewById(R.id.find_search_list);
        searchListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        searchListView.setOnItemClickListener(onItemClickListener);
        // The listener's load-more callback is what fetches pages after the first.
        searchListView.setXListViewListener(ixListViewListener);

        search_c = (RelativeLayout) findViewById(R.id.search_c);//相关搜索上方的view
        clearEdit = (ImageView) findViewById(R.id.find_edit_del);//edit的消除功能


    }

    @Override
    protected void initValue() {
        super.initValue();
        // The header and footer are added here, before initHistory calls setAdapter, so the list
        // is built with both in place.
        initHeader();
        initFooter();
        initHistory();
        // Only load-more is enabled, which matches the empty onRefresh in ixListViewListener.
        searchListView.setPullRefreshEnable(false);
        searchListView.setPullLoadEnable(true);
        searchBean = new SearchBean();
        cancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns to the history view, empties the box, resets the page and drops
                // stored results.
                showTypeIeterface(SHOW_TYPE_FIND);

            }
        });
        clearEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the stored city changed, the hot words are reloaded after clearing, because
        // initHotWords appends. Otherwise they are requested only when the list is still empty,
        // for example after a first load that returned nothing.
        if (cityId != City.getCityId(this)) {
            cityId = City.getCityId(this);
            hotLists.clear();
            requestHotWord(cityId);
        } else {
            if (hotLists.size() == 0) {
                requestHotWord(cityId);
            }
        }
    }

    /**
     * 初始化header
     */
    private void initHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.view_find_listview_header, null);//把热点搜索布局打进lv
        hotGridView = (GridView) headerView.findViewById(R.id.find_hot_search_gv);
        hotGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The guard keeps a repeated call from adding a second hot-word header.
        if (historyListView.getHeaderViewsCount() == 0) {
            historyListView.addHeaderView(headerView);
        }
    }

    /**
     * 初始化footer
     */
    private void initFooter() {
        historyFooterView = new TextView(this);
        historyFooterView.setText(R.string.actionbar_sarch_clear);
        // Fixed row height of 38dp, converted to pixels for the current screen density.
        historyFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) SystemUtils.dpToPx(this, 38.0f)));
        historyFooterView.setGravity(Gravity.CENTER);
        historyFooterView.setBackgroundColor(getResources().getColor(R.color.white));
        historyFooterView.setTextColor(getResources().getColor(R.color.text_title));
        historyFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // This colour replaces the white background set above, so it is the one shown.
        historyFooterView.setBackgroundColor(Color.parseColor("#f1f2f7"));
        //点击清除历史搜索
        historyFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history, then initHistory rereads the now empty list and hides
                // this footer.
                PromptUtils.clear(FindActivity.this);
                initHistory();
            }
        });
        historyListView.addFooterView(historyFooterView);
        // The footer starts hidden when no history is stored.
        if (PromptUtils.read(this).size() == 0) {
            historyFooterView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示不同的界面
     */
    private void showTypeIeterface(int type) {

        switch (type) {
            // Returning to find mode resets the search state so that the next search starts from
            // page 1 with an empty bean.
            case SHOW_TYPE_FIND:
                historyListView.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.GONE);
                editText.setText("");
                editText.clearFocus();
                searchPage = 1;
                if (searchBean != null) {
                    searchBean.clearList();
                }
                break;
            case SHOW_TYPE_SEARCH:
                historyListView.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);

                // Recreates the bean if it is missing, so SearchAdapter always has lists to read.
                if (searchBean == null) {
                    searchBean = new SearchBean();
                }
                break;
        }
    }

    //请求热门获取
    private void requestHotWord(int cityId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException is only printed, so the request is still sent with whatever fields
            // were added before the failure.
            addCommonInfoToJson(jsonObject);
            jsonObject.put("city_id", cityId);//city_id：城市
            jsonObject.put("request", "get_hot_keys");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startHttpRequest(RC.URL_BASE + "/Citys/get_hot_keys", jsonObject.toString(), REQUEST_CODE_HOTWOREDS);
    }

    //查询
    private void requestSearch(int cityId, String keyWord) {


        // GET query of page number, a fixed page size of 10 and the keyword as name.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(searchPage));
        map.put("pageSize", String.valueOf(10));
        map.put("name", keyWord);

        startGetHttpRequest(RC.URL_BASE1 + "/fashionxc/application/mall/query", map, REQUEST_CODE_SEARCH);
    }

    //网络请求回调
    @Override
    public void onHttpResult(String json, int requestCode, HttpRequest httpRequest) {
        // Dispatches on the code given when the request was started: 1 fills the hot-word grid and
        // 2 shows search results.
        super.onHttpResult(json, requestCode, httpRequest);
        switch (requestCode) {
            case REQUEST_CODE_HOTWOREDS://热词
                initHotWords(json);
                break;
            case REQUEST_CODE_SEARCH://查询
                showSearchList(json);
                break;
        }
    }

    private void initHotWords(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Each string in the "keys" array is appended to hotLists in order.
            JSONArray hotArray = jsonObject.getJSONArray("keys");
            for (int i = 0; i < hotArray.length(); i++) {
                hotLists.add(hotArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is created and attached only on the first reply; later replies only notify
        // it.
        if (hotWordsAdapter == null) {
            hotWordsAdapter = new HotWordsAdapter(hotLists);
            hotGridView.setAdapter(hotWordsAdapter);
            hotGridView.setOnItemClickListener(onItemClickListener);
        } else {
            hotWordsAdapter.notifyDataSetChanged();
        }
        // Gives the grid an explicit height so that every row shows inside the list header.
        setGridViewHeightBasedOnChildren(hotGridView);
    }


    private void initHistory() {
        // Rereads the saved keywords each time, so the list reflects the latest write or clear.
        historyLists = PromptUtils.read(this);
        if (historyAdapter == null) {
            historyAdapter = new HistoryAdapter(historyLists);
            historyListView.setAdapter(historyAdapter);
        } else {
            System.out.println(historyLists.size());
            // The freshly read list is handed to the existing adapter rather than building a new
            // one.
            historyAdapter.notifyWithData(historyLists);
        }
        // The footer is hidden when there is no history. If it has not been built yet and the list
        // has no footer, it is built now.
        if (historyFooterView != null) {
            if (historyLists.size() == 0) {
                historyFooterView.setVisibility(View.GONE);
            } else {
                historyFooterView.setVisibility(View.VISIBLE);
            }
        } else {
            if (historyListView.getFooterViewsCount() == 0) {
                initFooter();
            }
        }
    }

    //查询结果显示
    private void showSearchList(String json) {


        try {
            // Stopped first so that the loading indicator ends on every outcome, including an
            // empty page and a parse error.
            searchListView.stopLoadMore();
            JSONObject jsonObject = new JSONObject(json);

            JSONArray brandArray = jsonObject.getJSONArray("storeList");

            // An empty page shows a toast and returns without switching views or advancing
            // searchPage, so the next load-more asks for the same page again.
            if (brandArray.length() == 0) {
                showToast("无更多查询结果");
                return;
            } else {
                int storeLength = brandArray.length();
                List<SearchBean.Brand> brands = new ArrayList<SearchBean.Brand>();
                for (int i = 0; i < storeLength; i++) {
                    SearchBean.Brand b = new SearchBean.Brand();
                    JSONObject object = brandArray.getJSONObject(i);
                    b.setName(object.getString("store_name"));//对应 Brand name
                    b.setMallId(object.getInt("mall_id"));
                    b.setMallName(object.getString("mallName"));
                    // The logo URL is RC.BASE_IMAGE, then "brand/", then big_img_name from the
                    // row's nested brand object.
                    b.setLogoUrl(RC.BASE_IMAGE + "brand/" + object.getJSONObject("brand").getString("big_img_name"));
                    b.setStoreId(object.getInt("id"));

                    brands.add(b);

                }
                // Rows are appended to the bean's list once the whole page has parsed, so pages
                // build up and a failing row leaves the shown list as the adapter knows it.
                // doSearch clears the list when a new keyword is searched.
                searchBean.getBrandList().addAll(brands);
                nowSearchType = BrandType;

            }
        } catch (JSONException e) {
            // searchPage is left unchanged here as well, so a retry asks for the same page.
            showToast(R.string.not_more);
            e.printStackTrace();
            return;
        }

        // The view switches to the result list only after a page with rows has parsed.
        showTypeIeterface(SHOW_TYPE_SEARCH);

        if (searchAdapter == null) {
            searchAdapter = new SearchAdapter();
            searchListView.setAdapter(searchAdapter);
        } else {
            searchAdapter.notifyDataSetChanged();

        }

        // For example, the first page is requested as 1, and afterwards load-more sends 2.
        searchPage++;

    }

    /**
     * 查询
     *
     * @param keyWord
     */
    private void doSearch(String keyWord) {
        // Filling the box makes hot-word and history clicks show the keyword that is being
        // searched.
        editText.setText(keyWord);
        // An empty keyword does nothing; the keyboard path has already trimmed it and rejected
        // blanks.
        if (keyWord.length() > 0) {
            beforeKeyWords = keyWord;
            // The keyword is saved to history and the list reread, so it appears among the history
            // rows.
            PromptUtils.write(this, keyWord);
            initHistory();
            searchPage = 1;
            requestSearch(cityId, keyWord);
            // The previous keyword's rows are cleared and the adapter notified, because
            // showSearchList appends and would otherwise mix old results with new ones.
            if (searchBean != null) {
                searchBean.clearList();
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private XListView.IXListViewListener ixListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
            // Asks for the current searchPage with the last keyword from doSearch.
            requestSearch(cityId, beforeKeyWords);
        }
    };

    /**
     * 动态设置gridView高度
     */
    static void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        // Without an adapter there are no rows to measure, so the height is left as it is.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        View view;
        int columnNum = 0;
        int verticalBorderHeight = 0;
        Class<?> clazz = gridView.getClass();
        try {
            //利用反射，取得每行显示的个数
            Field column = clazz.getDeclaredField("mRequestedNumColumns");
            column.setAccessible(true);
            columnNum = (Integer) column.get(gridView);
            //利用反射，取得横向分割线高度
            Field horizontalSpacing = clazz
                    .getDeclaredField("mRequestedHorizontalSpacing");
            horizontalSpacing.setAccessible(true);
            verticalBorderHeight = (Integer) horizontalSpacing.get(gridView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //判断数据总数除以每行个数是否整除。不能整除代表有多余，需要加1行
        int rowCount = 0;
        // Rounds the row count up: 7 words in 3 columns gives 7 % 3 = 1, so 7 / 3 + 1 = 3 rows,
        // while 6 words give 2 rows.
        if (listAdapter.getCount() % columnNum > 0) {
            rowCount = listAdapter.getCount() / columnNum + 1;
        } else {
            rowCount = listAdapter.getCount() / columnNum;
        }
        for (int i = 0; i < rowCount; i++) {
            // Builds and measures the view of item i for each row i with unspecified size, adding
            // one item's height per row; 3 rows of 40px give 120px.
            view = listAdapter.getView(i, null, gridView);
            view.measure(0, 0);
            // Get view height
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        //行间分割线比行数少一条
        int totalDividerHeight = verticalBorderHeight * (rowCount - 1);
        params.height = totalHeight + totalDividerHeight;
        gridView.setLayoutParams(params);
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only IME_NULL is handled. Returning false leaves the event to the default handling.
            if (actionId == EditorInfo.IME_NULL) {
                // The text is trimmed before the check, so input of only spaces shows the no_text
                // toast instead of searching.
                if (editText.getText().toString().trim().length() > 0) {
                    doSearch(editText.getText().toString().trim());
                } else {
                    showToast(R.string.no_text);
                }

            }
            return false;
        }
    };


    /**
     * Reads searchBean directly according to nowSearchType, so notifyDataSetChanged after
     * appending or clearing is enough to refresh the list.
     */
    class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (nowSearchType == BrandType) {
                return searchBean.getBrandList().size();
            } else if (nowSearchType == MallType) {
                return searchBean.getMallList().size();
            }

            // When the type is unset, the list shows no rows.
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (nowSearchType == BrandType) {
                return searchBean.getBrandList().get(position);
            } else if (nowSearchType == MallType) {
                return searchBean.getMallList().get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their views, so every field and listener below is set again on
            // each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(FindActivity.this).inflate(R.layout.item_find_serarch_view, parent, false);
            }
            CircleImageView logo = (CircleImageView) convertView.findViewById(R.id.find_item_logo);
            TextView name_01 = (TextView) convertView.findViewById(R.id.find_item_name_01);
            TextView name_02 = (TextView) convertView.findViewById(R.id.find_item_name_02);
            TextView marketName = (TextView) convertView.findViewById(R.id.find_item_market);
            TextView positionText = (TextView) convertView.findViewById(R.id.find_item_position);
            RelativeLayout findTypeMarket = (RelativeLayout) convertView.findViewById(R.id.find_type_market);
            // Brand rows hide name_01, show the market section with the brand logo, name and mall
            // name, and make the position text open that brand's mall.
            if (nowSearchType == BrandType) {
                //品牌显示
                name_01.setVisibility(View.GONE);
                findTypeMarket.setVisibility(View.VISIBLE);
                final SearchBean.Brand brand = (SearchBean.Brand) getItem(position);
                ImageUtils.display(logo, brand.getLogoUrl(), R.drawable.default_image_01);
                name_02.setText(brand.getName());
                marketName.setText(brand.getMallName());
                positionText.setText("进入商场");
                // A new listener is attached on each bind, so a recycled row opens the mall of the
                // brand now shown in it.
                positionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FindActivity.this, MarketActivity.class);
                        Market mk = new Market();
                        mk.setId(brand.getMallId());
                        mk.setName(brand.getMallName());
                        intent.putExtra("market", mk);
                        startActivity(intent);
                    }
                });
            } else if (nowSearchType == MallType) {
                //商场显示
                name_01.setVisibility(View.VISIBLE);
                findTypeMarket.setVisibility(View.GONE);
                // Mall rows show only name_01 and the logo; the see_map text is given a listener
                // with an empty body.
                Mall mall = (Mall) getItem(position);
                ImageUtils.display(logo, mall.getLogoUrl(), R.drawable.default_image_01);
                name_01.setText(mall.getName());
                positionText.setText(R.string.see_map);
                positionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }


            return convertView;
        }
    }

    //历史纪录adapter
    class HistoryAdapter extends BaseListAdapter<String> {

        public HistoryAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, and convertView is not reused.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_view, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.item_text);
            textView.setText(datas.get(position));
            return view;
        }
    }

    //热词adapter
    class HotWordsAdapter extends BaseListAdapter<String> {

        public HotWordsAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each hot word gets a newly inflated cell, and convertView is not reused.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_mall, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.tv);
            textView.setText(datas.get(position));
            return view;
        }
    }

}
