/*
 * Confirms a gift exchange behind a four-digit code the user must retype, then sends the exchange
 * request and shows the outcome. initial() inflates one layout holding three pages and draws the
 * first code. The OK button checks the typed code and posts the request with this dialog as the
 * result listener. onHttpResult reads err_code, updates the stored user score on success, and
 * either switches to the success or not-enough page or closes the dialog. The optional
 * OnActionListener hears success with the remaining score and failures with FAILED_NET or
 * FAILED_OTHER.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.activity.MyTaskActivity;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.User;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.utils.PromptManager;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeGiftConfirmDialog extends Dialog implements View.OnClickListener, HttpRequest.OnHttpResultListener {
    private static final int PAGE_EXCHANGE = 1;
    private static final int PAGE_SUCCESS = 2;
    private static final int PAGE_NOT_ENOUGH = 3;

    /**
     * Codes passed to onExchangeFailed: FAILED_NET when the response cannot be parsed,
     * FAILED_OTHER for a refusal reported by the server.
     */
    public static final int FAILED_NET = 1;
    public static final int FAILED_OTHER = 2;
    private View exchangeContainer;
    private View successContainer;
    private View notEnoughContainer;

    private TextView tv;
    private EditText et;
    private Random random;
    private int curNum;
    private OnActionListener onActionListener;

    /**
     * Server id of the gift, sent unchanged as the id field of the request.
     */
    private int giftId;

    public ExchangeGiftConfirmDialog(Context context, int giftId) {
        super(context, R.style.userinforbottom);
        this.giftId = giftId;
        initial();
    }

    private void initial() {
        setCanceledOnTouchOutside(true);

        View view = View.inflate(getContext(), R.layout.v_exchange_gift_confirm_dialog, null);
        setContentView(view);
        tv = (TextView) findViewById(R.id.tv);
        et = (EditText) findViewById(R.id.et);

        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        findViewById(R.id.bt_success_ok).setOnClickListener(this);
        findViewById(R.id.notEnoughEarn).setOnClickListener(this);
        findViewById(R.id.notEnoughOk).setOnClickListener(this);

        exchangeContainer = findViewById(R.id.exchange_container);
        successContainer = findViewById(R.id.success_container);
        notEnoughContainer = findViewById(R.id.notEnoughContainer);

        random = new Random();
        nextRandom();
    }

    @Override
    public void onHttpResult(String responseJson, int requestCode, HttpRequest httpRequest) {
        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            // A missing key, including err_code itself or lave_score on success, throws
            // JSONException and lands in the failure branch at the bottom.
            if (jsonObject.getInt("err_code") == 0) {
                // The remaining score from the server replaces the cached user score and is
                // persisted before the page changes.
                User.getInstance(getContext()).setScore(jsonObject.getInt("lave_score"));
                User.getInstance(getContext()).store(getContext());

                switchPage(PAGE_SUCCESS);

                if (onActionListener != null) {
                    onActionListener.onExchangeSuccess(jsonObject.getInt("lave_score"));
                }
            } else if (2 == jsonObject.getInt("err_code")) {
                switchPage(PAGE_NOT_ENOUGH);

                if (onActionListener != null) {
                    onActionListener.onExchangeFailed(FAILED_OTHER);
                }
            } else if (3 == jsonObject.getInt("err_code")) {
                PromptManager.showToast(getContext(), "礼品已经兑换完了");
                dismiss();
            } else {
                PromptManager.showToast(getContext(), jsonObject.getString("err_msg"));
                dismiss();

                if (onActionListener != null) {
                    onActionListener.onExchangeFailed(FAILED_OTHER);
                }
            }
        } catch (JSONException e) {
            PromptManager.showToast(getContext(), "兑换失败，请稍后重试");
            if (onActionListener != null) {
                onActionListener.onExchangeFailed(FAILED_NET);
            }
            e.printStackTrace();
        }
    }

    public void nextRandom() {
        // nextInt(9000) yields 0..8999, so the code is always 1000..9999, four digits: 0 gives
        // 1000 and 8999 gives 9999.
        curNum = random.nextInt(9000) + 1000;
        tv.setText("" + curNum);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                dismiss();
                break;

            case R.id.bt_ok: {
                // -1 stays when the text is empty or not a number; it can never equal a code, so
                // such input is rejected as a mismatch.
                int inputNum = -1;
                try {
                    inputNum = Integer.parseInt(et.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A wrong entry keeps the same code on screen; only nextRandom() changes it.
                if (curNum != inputNum) {
                    PromptManager.showToast(getContext(), "输入验证码不对，请重新输入");
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    // If building the JSON fails, the error is printed and the request is still
                    // sent with the fields added so far.
                    BaseActivity.addCommonInfoToJson(jsonObject);
                    jsonObject.put("request", "gift_exchange");
                    jsonObject.put("id", giftId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new HttpRequest.Builder(getContext())
                        .requestJson(jsonObject.toString())
                        .onHttpResultListener(this)
                        .url(RC.URL_BASE + "/Exchange/gift_exchange")
                        .promptString("兑换中").build()
                        .send(getContext());
            }
            break;

            case R.id.bt_success_ok:
                dismiss();
                break;

            case R.id.notEnoughOk:
                dismiss();
                break;

            // Closes the dialog before opening the task screen from the dialog's context.
            case R.id.notEnoughEarn: {
                dismiss();
                Intent i = new Intent(getContext(), MyTaskActivity.class);
                getContext().startActivity(i);
            }
            break;
            default:
                break;
        }
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public interface OnActionListener {
        void onExchangeSuccess(int leftScore);

        void onExchangeFailed(int errorCode);

    }

    /**
     * Hides all three pages first so exactly one is visible afterwards; an unknown page value
     * leaves all three hidden.
     */
    private void switchPage(int page) {
        exchangeContainer.setVisibility(View.INVISIBLE);
        successContainer.setVisibility(View.INVISIBLE);
        notEnoughContainer.setVisibility(View.INVISIBLE);

        switch (page) {
            case PAGE_EXCHANGE:
                exchangeContainer.setVisibility(View.VISIBLE);
                break;

            case PAGE_SUCCESS:
                successContainer.setVisibility(View.VISIBLE);
                break;

            case PAGE_NOT_ENOUGH:
                notEnoughContainer.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }
}
