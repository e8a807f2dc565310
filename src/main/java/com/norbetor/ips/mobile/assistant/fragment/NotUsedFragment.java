/*
 * Shows the user's unused coupons (type TYPE_NOT_USED) in an XListView that loads further pages
 * from the bottom. On the first visible hint with no entries yet, it requests the current page
 * behind a loading dialog; pulling up sends the next page under LOAD_MORE_CODE without a dialog.
 * Both replies pass through paser, which checks err_code, parses entries with paserData, appends
 * them and moves page forward. Tapping an entry opens GiftInfoActivity with the coupon's id,
 * exchange code and qrcode.
 */
package com.norbetor.ips.mobile.assistant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.activity.GiftInfoActivity;
import com.norbetor.ips.mobile.assistant.adapter.CounponAdapter;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.CouponBean;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未使用的票券fragment<br>
 * 有的优惠券:logo name insert_time expire_time
 */
public class NotUsedFragment extends BaseFragment implements XListView.IXListViewListener {

    private View rootView;
    private XListView xListView;
    private CounponAdapter counponAdapter;
    /**
     * Backing list for the adapter. In this class entries are only appended, never removed, so the
     * list grows page by page.
     */
    private ArrayList<CouponBean> couponBeans = new ArrayList<CouponBean>();

    /**
     * Remains true until some page brings entries, so becoming visible again before that repeats
     * the first request.
     */
    private boolean isRequestFlag = true;


    /**
     * Set false when a pull starts and true when its reply arrives, so a second pull during a
     * pending request is ignored.
     */
    private boolean loadFlag = true;//加载更多网络请求标记
    /**
     * The value 5 keeps load-more replies apart from the TYPE codes used for the first load.
     */
    private static final int LOAD_MORE_CODE = 5;//上拉加载更多标记
    /**
     * Page to request next; it starts at 1 and grows only after a page that returned entries.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_not_used, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must follow onCreateView, because initView looks up the list inside rootView.
        initView();
        initValue();
    }


    private void initView() {
        xListView = (XListView) rootView.findViewById(R.id.notused_list);
        xListView.setPullRefreshEnable(false);//禁用顶部刷新
        xListView.setPullLoadEnable(true);//启用底部加载

        xListView.setXListViewListener(this);


        // The adapter holds couponBeans directly; paser appends to it and then calls
        // notifyDataSetChanged.
        if (counponAdapter == null) {
            counponAdapter = new CounponAdapter(couponBeans);
            xListView.setAdapter(counponAdapter);
        }


        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(context, GiftInfoActivity.class);
                intent.putExtra("coupon_id", couponBeans.get(position).getId());
                // Besides the id, the detail screen receives source=true together with the
                // coupon's exchange code and qrcode.
                intent.putExtra("source", true);
                intent.putExtra("exchange_code", couponBeans.get(position).getChangeCode());
                intent.putExtra("exchange_url", couponBeans.get(position).getQrcode());
                context.startActivity(intent);
            }
        });
    }

    private void initValue() {


    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (loadFlag) {
            loadFlag = false;
            String requestJson = getRequestJson(TYPE_NOT_USED, page);
            startHttpRequestDetail(RC.URL_BASE + COUPON_URL, requestJson, LOAD_MORE_CODE, false, "");
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isRequestFlag && isVisibleToUser) {
            String requestJson = getRequestJson(TYPE_NOT_USED, page);
            // Request code TYPE_NOT_USED tells onHttpResult that this reply belongs to the first
            // load.
            startHttpRequestDetail(RC.URL_BASE + COUPON_URL, requestJson, TYPE_NOT_USED, true, "玩命加载中...");
        }
    }

    @Override
    public void onHttpResult(String responseJson, int requestCode, HttpRequest httpRequest) {
        super.onHttpResult(responseJson, requestCode, httpRequest);
        switch (requestCode) {
            /**
             * 未使用
             */
            case TYPE_NOT_USED:
                paser(responseJson);
                break;
            /**
             * 加载更多
             */
            case LOAD_MORE_CODE:
                // Reset before parsing, so an error or empty reply still leaves pulling enabled.
                loadFlag = true;
                xListView.stopLoadMore();
                paser(responseJson);
                break;
            default:
                break;
        }
    }

    private void paser(String responseJson) {
        if (!isNull(responseJson)) {
            try {
                JSONObject jsonObject = new JSONObject(responseJson);
                // A reply without err_code throws and is only printed. Example: with page at 3, a
                // reply of 0 entries shows not_more and page stays 3; a reply of 5 entries appends
                // them and page becomes 4.
                String errorCode = jsonObject.getString("err_code");
                if (errorCode.equals("0")) {
                    List<CouponBean> beanList = paserData(responseJson);
                    if (beanList.size() != 0) {
                        couponBeans.addAll(beanList);
                        isRequestFlag = false;
                        counponAdapter.notifyDataSetChanged();
                        page++;
                    } else {
                        showToast(R.string.not_more);
                    }
                } else {
                    showToast("没有查到数据");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showServerErrorToast();
        }
    }


    /**
     * 得到网络请求Json
     */
    protected String getRequestJson(int code, int page) {
        // Like the base helper, but the page number comes from the caller instead of being fixed
        // at 1.
        JSONObject jsonObject = new JSONObject();
        try {
            BaseActivity.addCommonInfoToJson(jsonObject);
            jsonObject.put("type", code);
            jsonObject.put("request", "coupon_list");
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
