/*
 * Dialog that confirms spending points on a lottery draw, sends the draw request and then switches
 * in place to a success or failure panel. Three containers in one layout stand for the confirm,
 * success and failure states, and changePage shows one of them at a time. The confirm button sends
 * the request; the response handler deducts the gift's points from the stored user, saves them and
 * picks the panel from the response.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.User;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.utils.PromptManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖
 */
public class LotteryExchangeGiftConfirmDialog extends Dialog implements HttpRequest.OnHttpResultListener,View.OnClickListener{
    /**
     * Page ids accepted by changePage.
     */
    private static final int PAGE_EXCHANGE = 0;
    private static final int PAGE_SUCCESS = 1;
    private static final int PAGE_FAILED = 2;
    /**
     * Points deducted from the user after a request answered with err_code 0.
     */
    private int giftScore;
    private int giftId;
    private View containerExchange;
    private View containerSuccess;
    private View containerFailed;

    public LotteryExchangeGiftConfirmDialog(Context context, int giftId, int giftScore) {
        super(context, R.style.userinforbottom);
        this.giftId = giftId;
        this.giftScore = giftScore;
        initial();
    }
    private void initial(){
        // A tap outside the dialog closes it.
        setCanceledOnTouchOutside(true);
        View view = View.inflate(getContext(), R.layout.v_exchange_lottery_gift_confirm_dialog, null);
        setContentView(view);
        setUpViews();
    }

    private void setUpViews() {
        containerExchange = findViewById(R.id.exchange_container);
        containerSuccess = findViewById(R.id.success_container);
        containerFailed = findViewById(R.id.failed_container);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_success_ok).setOnClickListener(this);
        findViewById(R.id.bt_failed_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()){
                // Cancel and both result buttons only close the dialog; bt_ok starts the draw.
                case R.id.bt_cancel:
                case R.id.bt_success_ok:
                case R.id.bt_failed_ok:
                    dismiss();
                    break;
                case R.id.bt_ok:
                    sendHttp();
                    break;
                default:
                    break;

            }
    }

    private void sendHttp(){
        JSONObject jsonObject = new JSONObject();
        // A JSONException here is only printed; the request is still sent with the fields added so
        // far.
        try {
            BaseActivity.addCommonInfoToJson(jsonObject);
            jsonObject.put("request", "lottery");
            jsonObject.put("id",giftId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpRequest.Builder(getContext())
                .onHttpResultListener(this)
                .url(RC.URL_BASE + "/Lottery/lottery")
                .requestJson(jsonObject.toString())
                .promptString("抽奖中")
                .showDialog(true)
                .build()
                .send(getContext());
    }

    @Override
    public void onHttpResult(String responseJson, int requestCode, HttpRequest httpRequest) {
        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            // err_code 0 means the draw took place, so points are deducted whether or not a prize
            // was won.
            if (jsonObject.getInt("err_code") == 0){
                int resultScore = User.getInstance(getContext()).getScore() - giftScore;
                // Clamped at zero: a score of 30 with giftScore 50 becomes 0, not -20.
                if ( resultScore<0){
                    resultScore = 0;
                }
                User.getInstance(getContext()).setScore(resultScore);
                User.getInstance(getContext()).store(getContext());
                // A missing or non-integer lottery field throws JSONException after the score has
                // already been stored, which leads to the failure panel.
                if (jsonObject.getInt("lottery") == 1){
                    changePage(PAGE_SUCCESS);
                }else{
                    changePage(PAGE_FAILED);
                }

            }else{
                // Any other err_code shows its err_msg as a toast and leaves the confirm panel in
                // place.
                PromptManager.showToast(getContext(),jsonObject.getString("err_msg"));
            }
        } catch (JSONException e) {
            changePage(PAGE_FAILED);
            e.printStackTrace();
        }
    }

    private void changePage(int page){
        // All three are hidden first so only the requested one ends up visible; any other page
        // value leaves all of them hidden.
        containerExchange.setVisibility(View.INVISIBLE);
        containerSuccess.setVisibility(View.INVISIBLE);
        containerFailed.setVisibility(View.INVISIBLE);
        if (page == PAGE_EXCHANGE){
            containerExchange.setVisibility(View.VISIBLE);
        } else if (page == PAGE_SUCCESS){
            containerSuccess.setVisibility(View.VISIBLE);
        }else if (page == PAGE_FAILED){
            containerFailed.setVisibility(View.VISIBLE);
        }
    }
}
