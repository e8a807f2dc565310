/*
 * Splash screen that secures a user session before opening MainActivity. A user who is not logged
 * in gets a visitor account: a Timer polls every 200 ms for a JPush registration ID, then posts
 * create_visitor, and on success stores the id and token and fetches user info. Known users go
 * straight to get_user_info. A background thread ticks sleepInt once a second and messages
 * ForLeakHandler, which opens MainActivity after two ticks once isAllDataGot is set. GuideView's
 * enter button can open it sooner, and flag stops the ticker and prevents a second open.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.norbetor.ips.mobile.assistant.App;
import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.DeviceInfo;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.User;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.view.GuideView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

//欢迎页面
public class SplashActivity extends BaseActivity {

    /**
     * Request codes matched in onHttpResult; getUserInfo rejects every code except
     * REQUEST_GET_USER_INFO.
     */
    private static final int REQUEST_CREATE_VISITOR = 0;
    private static final int REQUEST_GET_USER_INFO = 4;
    private GuideView splashVpg;
    /**
     * Set only after user info has been parsed and stored; both openHomeActivity and
     * ForLeakHandler wait for it.
     */
    private boolean isAllDataGot = false;
    // 在线欢迎页面控制变量
    private boolean flag = true;
    /**
     * Seconds counted by thread; the handler needs at least 2 before opening the home screen.
     */
    private int sleepInt = 0;
    /**
     * The enter button writes this key, with its own name as the value, into the "login"
     * preference file once data is ready.
     */
    public static final String SP_KEY_IS_FIRST = "isFirst";
    public static final String SP_NAME_IS_FIRST = "login";
    private int dScore; // 记录得分之差
    private Handler handler;
    /**
     * Ticker: sleeps one second, increments sleepInt and sends an empty message to handler. flag
     * is checked only at the top of the loop, so the loop ends on the iteration after flag turns
     * false. handler, assigned in init, must exist before the first tick.
     */
    private Thread thread = new Thread() {
        @Override
        public void run() {
            while (flag) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sleepInt++;
                handler.sendMessage(new Message());
            }
        }
    };

    private HttpRequest createVisitorRequest;
    private HttpRequest getUserInfoRequest;
    /**
     * Milliseconds allowed for JPush registration. With a 200 ms period the check first passes
     * around the 3200 ms run, about the seventeenth counting the one at 0 ms.
     */
    private int jPushInitTimeOut = 3000;
    private Timer jPushTimer;
    /**
     * Reset on every createVisitorIfNeed call, so each retry gets a fresh timeout window.
     */
    private long createVisitorTime = 0;
    /**
     * Set when create_visitor succeeds; parseUserInfo then forces the score to 0.
     */
    private boolean isVisitorCreated = false;
    private boolean isCreateVisitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initPrecedure();
    }

    @Override
    protected void init() {
        super.init();
        hideActionBar();
        // The handler holds the activity weakly, so queued tick messages do not keep a finished
        // activity alive.
        handler = new ForLeakHandler(this);
    }

    @Override
    protected void initView() {
        super.initView();
        splashVpg = (GuideView) findViewById(R.id.splash_viewPager);
        splashVpg.setOnEnterClickedListener(new GuideView.OnEnterClickedListener() {
            @Override
            public void onEnterClicked(boolean isAllDataGeted) {
                // The first-launch marker is written only when data is ready; otherwise the user
                // gets a toast and stays on this screen.
                if (isAllDataGeted) {
                    SharedPreferences sPreferences = getSharedPreferences(SP_NAME_IS_FIRST, MODE_PRIVATE);
                    sPreferences.edit().putString(SP_KEY_IS_FIRST, SP_KEY_IS_FIRST).apply();
                    openHomeActivity();
                } else {
                    Toast.makeText(SplashActivity.this, R.string.buinding_world, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initValue() {
        super.initValue();
        // Starts the network work first, then the two-second ticker; the two finish independently,
        // and the handler waits for both.
        createVisitorIfNeed();
        showGuide();
    }

    /**
     * Handler for ticker messages, which arrive on the main thread. It checks readiness and the
     * two-second minimum, then opens the home screen once.
     */
    private static class ForLeakHandler extends Handler {

        private WeakReference<SplashActivity> weekActivity;

        public ForLeakHandler(SplashActivity activity) {
            weekActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashActivity activity = weekActivity.get();
            if (activity != null && activity.isAllDataGot && activity.sleepInt >= 2) {
                //计时满两秒且数据加载完成，即可进入主界面
                if (activity.flag) {
                    activity.openHomeActivity();
                }
                // Stops the ticker loop and keeps later ticks from opening MainActivity again.
                activity.flag = false;
            }

        }
    }

    /**
     * Shows a toast while data is still loading. Otherwise it stops the ticker, starts
     * MainActivity and finishes this screen.
     */
    public void openHomeActivity() {
        if (!isAllDataGot) {
            showToast(R.string.initing_date);
        } else {
            flag = false;
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        }
    }

    private void showGuide() {
        thread.start();
    }

    /**
     * Does nothing for a null request. Otherwise it gives the request a progress prompt and shows
     * a dialog that cannot be dismissed: Cancel finishes the activity, and Retry resends the same
     * request object, whose result returns to onHttpResult.
     */
    private void handleGetInfoFailed(final HttpRequest httpRequest, String message) {
        if (httpRequest != null) {
            httpRequest.setShowDialog(true);
            httpRequest.setPromptString(getPromptFromDialogString(message));
            new AlertDialog.Builder(this).setMessage(message).setTitle(R.string.net_has_problem).
                    setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();
                        }
                    }).setCancelable(false).setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    httpRequest.send(SplashActivity.this);
                }
            }).show();
        }
    }

    /**
     * Turns a failure message into a progress prompt. For example, "获取用户信息失败,请重试" keeps "获取用户信息失败"
     * before the comma, cuts it at "失败", and returns "获取用户信息中...". If the text before the comma is
     * exactly "失败", split drops the empty pieces and the text is returned unchanged.
     */
    private String getPromptFromDialogString(String dialogString) {
        String rst = "";
        String[] split = dialogString.split(",");
        if (split.length > 0) {
            rst = split[0];
            String[] split2 = rst.split("失败");
            if (split2.length > 0) {
                rst = split2[0] + "中...";
            }
        }

        return rst;
    }

    /**
     * Used both when create_visitor is rejected and when its reply cannot be parsed; Retry resends
     * create_visitor.
     */
    private void handleInitError() {
        handleGetInfoFailed(createVisitorRequest, getString(R.string.create_visitor_failed));
    }

    /**
     * The timer callback runs off the main thread, so the restart is posted to handler. It starts
     * a new polling timer with a new timeout window, and the shown code puts no limit on restarts.
     */
    private void handleJPushInitError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                createVisitorIfNeed();
            }
        });
    }

    private void createVisitorIfNeed() {
        createVisitorTime = System.currentTimeMillis();
        if (User.getInstance(this).getLoginType() == User.TYPE_UNLOGIN) {
            Timer timer = new Timer();
            jPushTimer = timer;
            // Polls on the Timer's own thread, starting immediately and then every 200 ms, so
            // startHttpRequestDetail is called from that thread.
            timer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    if (isJPushInited()) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            addCommonInfoToJson(jsonObject);
                            jsonObject.put("request", "create_visitor");
                            jsonObject.put("jp_registration_id", JPushInterface.getRegistrationID(SplashActivity.this));
                            DeviceInfo deviceInfo = App.get().getDeviceInfo();
                            deviceInfo.addDeviceInfoToJson(jsonObject);
                            createVisitorRequest = startHttpRequestDetail(RC.URL_BASE + "/User/create_visitor", jsonObject.toString(),
                                    REQUEST_CREATE_VISITOR, false, "");
                            // Cancelling stops further polls once the request has been issued. A
                            // JSONException skips this and falls through to the timeout check.
                            timer.cancel();
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Once the timeout has passed without a request being sent, polling is handed
                    // over to handleJPushInitError.
                    if (System.currentTimeMillis() - createVisitorTime > jPushInitTimeOut) {
                        handleJPushInitError();
                        timer.cancel();
                    }
                }
            }, 0, 200);
        } else {
            // A user who is not TYPE_UNLOGIN already has an id and goes straight to fetching info.
            getUserInfo(REQUEST_GET_USER_INFO);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown stops the ticker loop and the latest polling timer, drops queued ticks and
        // posted restarts, and cancels any outstanding request, so no callback reaches this
        // finished activity.
        super.onDestroy();
        flag = false;
        if (jPushTimer != null) {
            jPushTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        if (createVisitorRequest != null) {
            createVisitorRequest.cancel();
        }
        if (getUserInfoRequest != null) {
            getUserInfoRequest.cancel();
        }
    }

    @Override
    public void onHttpResult(String responseJson, int requsstCode, HttpRequest httpRequest) {
        super.onHttpResult(responseJson, requsstCode, httpRequest);
        switch (requsstCode) {
            case REQUEST_CREATE_VISITOR:
                if (isResponseOk(responseJson)) {
                    isVisitorCreated = true;
                    try {
                        JSONObject jObject = new JSONObject(responseJson);
                        String userId = jObject.getString("user_id");
                        String token = jObject.getString("token");
                        // The returned id and token become the current user's and are used by the
                        // get_user_info request that follows.
                        getCurrentUser().setId(userId);
                        getCurrentUser().setToken(token);
                        getCurrentUser().setLoginType(User.TYPE_VISITOR);
                        getUserInfo(REQUEST_GET_USER_INFO);
                    } catch (JSONException e) {
                        handleInitError();
                        e.printStackTrace();
                    }
                } else {
                    handleInitError();
                }
                break;
            case REQUEST_GET_USER_INFO:
                if (isResponseOk(responseJson)) {
                    try {
                        parseUserInfo(responseJson);
                        // Marks data ready for the handler's next tick and tells GuideView that
                        // entering is allowed.
                        isAllDataGot = true;
                        splashVpg.setActionFlag(true);
                    } catch (JSONException e) {
                        handleGetUserInfoFailed();
                        e.printStackTrace();
                    }
                } else {
                    handleGetUserInfoFailed();
                }
                break;
        }
    }

    /**
     * Copies profile fields into the current user and persists it. A null nick_name becomes "", a
     * null gender becomes GENDER_BOY and a null score becomes 0. A missing avatar_url or persist
     * throws, and the caller treats that as a failed fetch.
     */
    private void parseUserInfo(String jsonResult) throws JSONException {
        JSONObject jObject = new JSONObject(jsonResult);
        User user = getCurrentUser();
        if (!jObject.isNull("nick_name")) {
            user.setNickName(jObject.getString("nick_name"));
        } else {
            user.setNickName("");
        }
        user.setAvatar(jObject.getString("avatar_url"));
        if (!jObject.isNull("gender")) {
            user.setGender(jObject.getInt("gender"));
        } else {
            user.setGender(User.GENDER_BOY);
        }
        if (!jObject.isNull("score")) {
            int score = jObject.getInt("score");
            // Reads the stored score before it is overwritten. With 120 stored and 150 returned,
            // dScore becomes 30.
            int preScore = User.getInstance(this).getScore();
            dScore = score - preScore;
            user.setScore(score);
        } else {
            user.setScore(0);
        }
        // 游客创建时得分总是初值，应将得分置零
        if (isVisitorCreated) {
            user.setScore(0);
        }
        user.setQianDaoDay(jObject.getInt("persist"));
        // Persists the updated profile through User.getInstance.
        User.getInstance(SplashActivity.this).store(SplashActivity.this);
    }

    /**
     * Only REQUEST_GET_USER_INFO is accepted; any other code throws IllegalAccessError. If
     * building the JSON fails before any request exists, getUserInfoRequest is still null and the
     * failure handler shows nothing.
     */
    private void getUserInfo(int requestCode) {
        if (requestCode != REQUEST_GET_USER_INFO) {
            throw new IllegalAccessError("requestCode must equal REQUEST_GET_USER_INFO");
        }
        JSONObject jObject = new JSONObject();
        try {
            addCommonInfoToJson(jObject);
            jObject.put("user_id", getCurrentUser().getId());
            jObject.put("request", "get_user_info");
            getUserInfoRequest = startHttpRequestDetail(RC.URL_BASE + "/User/get_user_info", jObject.toString(), requestCode, false, "");
        } catch (JSONException e) {
            handleGetUserInfoFailed();
            e.printStackTrace();
        }
    }

    private void handleGetUserInfoFailed() {
        handleGetInfoFailed(getUserInfoRequest, getString(R.string.get_user_info_failed));
    }


    /**
     * Returns the installed package's versionCode, or 0 when the package lookup fails.
     */
    private int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // JPush pause and resume hooks are paired with the activity lifecycle.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    /**
     * A non-empty registration ID counts as JPush being ready; the visitor request sends this ID.
     */
    private boolean isJPushInited() {
        return !TextUtils.isEmpty(JPushInterface.getRegistrationID(this));
    }
}
