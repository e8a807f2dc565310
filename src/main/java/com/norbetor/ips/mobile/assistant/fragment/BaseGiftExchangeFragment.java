/*
 * Pages through the gift exchange list for one city and shows it in an XListView with bottom
 * load-more. The first time the fragment becomes visible it requests page 1; each load-more asks
 * for the page after the last one that returned items. Results are parsed by GiftExchangeResponse,
 * appended to giftCardList and handed to the adapter, and a tap opens GiftInfoActivity for that
 * card. Subclasses only choose the list type through getType.
 */
package com.norbetor.ips.mobile.assistant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.activity.GiftInfoActivity;
import com.norbetor.ips.mobile.assistant.adapter.GiftExchangeAdapter;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.GiftCard;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.net.response.GiftExchangeResponse;
import com.norbetor.ips.mobile.assistant.utils.PromptManager;
import com.norbetor.ips.mobile.assistant.view.xlistview.XListView;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseGiftExchangeFragment extends Fragment implements HttpRequest.OnHttpResultListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    public static final String EXTRA_CITY_ID = "city_id";
    protected static final int TYPE_CLICKS = 1;
    protected static final int TYPE_GIFT_EXCHANGE = 2;

    private XListView xListView;

    /**
     * Created in the constructor rather than in onCreateView, so loaded cards survive a rebuilt
     * view; the adapter made in onCreateView wraps this same list.
     */
    private List<GiftCard> giftCardList;
    private GiftExchangeAdapter adapter;
    /**
     * Number of the last page that returned cards; 0 means none has loaded yet.
     */
    private int page = 0;
    private int cityId;
    /**
     * Set only after a non-empty page, so an empty or failed first load is sent again each time
     * the fragment becomes visible.
     */
    private boolean isDataGetted = false;

    public BaseGiftExchangeFragment() {
        super();
        giftCardList = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_not_used, container, false);
        adapter = new GiftExchangeAdapter(giftCardList);
        xListView = (XListView) view.findViewById(R.id.notused_list);
        xListView.setPullRefreshEnable(false);//禁用顶部刷新
        xListView.setPullLoadEnable(true);//启用底部加载

        xListView.setXListViewListener(this);
        xListView.setAdapter(adapter);
        xListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // city_id is read before super.onCreate; without arguments cityId stays 0 and is sent as
        // 0.
        if (getArguments() != null) {
            cityId = getArguments().getInt(EXTRA_CITY_ID);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isDataGetted) {
            getData(1);
        }
    }

    private void getData(int page) {
        // Only the two known types are requested; any other value shows a toast and closes the
        // host activity.
        if (getType() == TYPE_CLICKS || getType() == TYPE_GIFT_EXCHANGE) {
            JSONObject jObject = new JSONObject();
            try {
                BaseActivity.addCommonInfoToJson(jObject);
                jObject.put("city_id", cityId);
                jObject.put("type", getType());
                // The parameter, not the field, is sent: 1 on the first show, and the field plus
                // one on load-more.
                jObject.put("page", page);
                jObject.put("request", "get_list");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The dialog shows on every call, load-more included. The GiftExchangeResponse
            // instance decides isSuccess and holds the parsed list that onHttpResult reads back.
            new HttpRequest.Builder(getActivity())
                    .showDialog(true)
                    .onHttpResultListener(this)
                    .requestJson(jObject.toString())
                    .httpResponse(new GiftExchangeResponse(new ArrayList<GiftCard>()))
                    .url(RC.URL_BASE + "/Exchange/get_list")
                    .build().send(getActivity());
        } else {
            PromptManager.showToast(getActivity(), "类型错误，请稍后重试");
            getActivity().finish();
        }

    }

    protected abstract int getType();

    @Override
    public void onHttpResult(String responseJson, int requestCode, HttpRequest httpRequest) {
        // Stopped before the success check, so the footer's loading state ends even when the call
        // failed or returned nothing.
        xListView.stopLoadMore();
        if (httpRequest.getHttpResponse().isSuccess()) {
            // Unchecked cast that relies on the response being built with a GiftCard list.
            // Example: with page 1 loaded (field 1), load-more asks for 2; three cards arrive and
            // the field becomes 2, so the next pull asks for 3. An empty reply shows the toast and
            // leaves the field unchanged.
            List<GiftCard> result = (List<GiftCard>) httpRequest.getHttpResponse().getResult();
            if (result.size() == 0) {
                PromptManager.showToast(getActivity(), "没有更多数据了");
            } else {
                giftCardList.addAll(result);
                adapter.notifyWithData(giftCardList);
                LogUtils.i("size: " + giftCardList.size());
                page++;
                isDataGetted = true;
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        getData(page + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getActivity(), GiftInfoActivity.class);
        // Position i indexes giftCardList directly, and the card id is passed as coupon_id.
        intent.putExtra("coupon_id", giftCardList.get(i).getId());
        startActivity(intent);
    }
}
