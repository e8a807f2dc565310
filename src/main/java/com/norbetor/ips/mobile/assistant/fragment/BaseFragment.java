/*
 * Shared base for the coupon list fragments. It captures the host activity as context whenever the
 * visibility hint changes. It sends JSON requests through HttpRequest with itself as the result
 * listener. It also offers helpers that build a coupon list request, check err_code, turn the
 * returned list array into CouponBean objects and show toasts. Subclasses override onHttpResult
 * and call these helpers; the base onHttpResult does nothing, so calling super from a subclass has
 * no effect.
 */
package com.norbetor.ips.mobile.assistant.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.bean.CouponBean;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.utils.PromptManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements HttpRequest.OnHttpResultListener {


    /**
     * Path that subclasses append to RC.URL_BASE. The three TYPE constants are sent as the
     * request's type field, and subclasses also reuse them as request codes for the first load.
     */
    protected static final String COUPON_URL = "/Lottery/coupon_list";
    protected static final int TYPE_NOT_USED = 1;
    protected static final int TYPE_HAVE_USED = 2;
    protected static final int TYPE_OVER_DUE = 3;
    /**
     * Assigned only in setUserVisibleHint, so the request and toast helpers depend on that hint
     * having been delivered at least once; until then the field is null.
     */
    Context context;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        context = getActivity();
    }


    /**
     * Sends right away with this fragment as listener, so the reply comes back through
     * onHttpResult with the same requestCode, which lets callers tell their calls apart.
     */
    protected HttpRequest startHttpRequestDetail(String url, String requestJson, int requestCode, boolean showDialog, String promptString) {
        return new HttpRequest(url, requestJson, requestCode, showDialog, promptString, this).send(context);
    }

    @Override
    public void onHttpResult(String responseJson, int requestCode, HttpRequest httpRequest) {

    }

    /**
     * 得到票券列表的网络请求字符串
     *
     * @param code 未使用与已使用的字段
     */
    protected String getRequestJson(int code) {
        // Always asks for page 1; the subclasses use their own overload that takes a page. A
        // JSONException is only printed, so the returned text can lack fields added after the
        // failure.
        JSONObject jsonObject = new JSONObject();
        try {
            BaseActivity.addCommonInfoToJson(jsonObject);
            jsonObject.put("type", code);
            jsonObject.put("request", "coupon_list");
            jsonObject.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 判断这个字符串是否为空
     */
    protected boolean isNull(String str) {
        // Blank text, whitespace-only text and the literal word null all count as empty. For
        // example, "  " and "null" give true, while "0" gives false.
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    /**
     * 服务器繁忙的提示语
     */
    public void showServerErrorToast() {
        showToast(R.string.server_is_busy);
    }

    /**
     * toast的显示
     */
    public void showToast(String toast) {
        PromptManager.showToast(context, toast);
    }

    /**
     * toast的显示
     */
    public void showToast(int toast) {
        PromptManager.showToast(context, toast);
    }

    /**
     * 解析网络请求Json信息
     */
    protected ArrayList<CouponBean> paserData(String response) {
        // Each entry of list must carry logo, id, name, insert_time, expire_time, from, code and
        // qrcode. A missing key throws, which ends the loop and shows the busy toast, and the
        // entries parsed before it are still returned. A missing list gives an empty result.
        ArrayList<CouponBean> couponBeans = new ArrayList<CouponBean>();
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                CouponBean couponBean = new CouponBean();
                JSONObject object = jsonArray.getJSONObject(i);
                couponBean.setCouponImgUrl(object.getString("logo"));
                // The id is parsed only when isNull rejects it, so a blank or "null" id leaves the
                // bean's id unset.
                if (!isNull(object.getString("id"))) {
                    couponBean.setId(Integer.parseInt(object.getString("id")));
                }
                couponBean.setCouponNam(object.getString("name"));
                couponBean.setInsertTime(object.getString("insert_time"));
                couponBean.setExpireTime(object.getString("expire_time"));
                couponBean.setCouponSource(object.getString("from"));
                couponBean.setChangeCode(object.getString("code"));
                couponBean.setQrcode(object.getString("qrcode"));
                couponBeans.add(couponBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("服务器繁忙");
        }
        return couponBeans;
    }

    /**
     * 判断返回的错误码是不是0
     *
     * @param responseJson 网络请求json
     */
    public boolean isResponseOk(String responseJson) {
        boolean flag = false;
        try {
            // A parse failure or a missing err_code leaves flag false, so only a readable err_code
            // of 0 returns true.
            int ok = new JSONObject(responseJson).getInt("err_code");
            if (ok == 0) {
                flag = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }
}
