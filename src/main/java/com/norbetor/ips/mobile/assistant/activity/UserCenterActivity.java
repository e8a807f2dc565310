/*
 * Renders the user center tab: avatar, nickname, login-state title button, unread-message dot,
 * cache size, and entries that open other screens. onCreate builds the views and fires a comments
 * request. onResume refreshes everything from the current User each time the tab returns. The
 * logout dialog sends a create-visitor request, and onHttpResult swaps the stored User to the
 * visitor account it returns. Both network replies come back through onHttpResult, which tells
 * them apart by request code.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.norbetor.ips.mobile.assistant.App;
import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.Cache;
import com.norbetor.ips.mobile.assistant.base.DeviceInfo;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.HttpResultListener;
import com.norbetor.ips.mobile.assistant.bean.PopsListBean;
import com.norbetor.ips.mobile.assistant.bean.User;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;
import com.norbetor.ips.mobile.assistant.utils.NetworkUtils;
import com.norbetor.ips.mobile.assistant.utils.SpUtils;
import com.norbetor.ips.mobile.assistant.view.CircleImageView;
import com.norbetor.ips.mobile.assistant.view.VerticalImageButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心
 *
 */
public class UserCenterActivity extends TabBaseActivity implements HttpResultListener {

    private static final String USER_HEADIMAG = "head_image1.jpg";//截取图像文件名称
    /**
     * Built once when the class loads, at the root of external storage, so every read of the
     * cropped head image in onResume uses this same path.
     */
    private static final String LOCALHEADIMGURL = Environment.getExternalStorageDirectory()
            .getPath() + "/" + USER_HEADIMAG;
    private static String userId;
    boolean isModifyNam = true;
    private TextView usrNameEdt;
    TextView txtRight;
    private VerticalImageButton collectContainer;
    private VerticalImageButton couponContainer;
    private LinearLayout mineMessageContainer;
    private RelativeLayout usmContainer;
    private CircleImageView usrHeadImg;
    private static final int QUEST_CREATE_VISITOR = 3;
    private LinearLayout feedBackContainer;
    private LinearLayout aboutContainer;
    private LinearLayout clearContainer;
    private TextView cacheSizeTxt;
    private TextView cameraTxt;
    private TextView albumTxt;
    private TextView cancleTxt;
    private AlertDialog alertDialog;
    private TextView logoutOkTxt;
    private TextView logoutCancleTxt;

    private static final int KEYBOARD_HIDE = 32;

    /**
     * Set while the activity is being constructed, from whoever is logged in at that moment.
     * onResume compares the current id against it to decide whether to reload comments.
     */
    private int lastUserId = getValueFromText(getCurrentUser().getId());

    private ImageView msgpoint;
    public static boolean isMessagePointType = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_usercenter);
        initPrecedure();
        myWordRequest();
    }

    /**
     * 判读软键盘是否弹起
     */
    private int isCloseNum = 0;
    /**
     * Counts global layout passes and posts KEYBOARD_HIDE on exactly the third one. The handler
     * resets the counter to 0, so the next trigger again needs three more passes.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            isCloseNum++;
            if (isCloseNum == 3) {
                mHandler.sendEmptyMessage(KEYBOARD_HIDE);
            }
        }
    };

    private boolean isClearEdit = true;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == KEYBOARD_HIDE) {
                if (isClearEdit) {
                    usrNameEdt.setText(getCurrentUser().getNickName());
                }
                usrNameEdt.clearFocus();
                isCloseNum = 0;
            }
        }
    };

    @Override
    protected void onResume() {
        // The upload flag is consumed once: it is reset before the local cropped file is shown, so
        // later resumes fall back to the remote avatar with the default placeholder.
        if (Cache.UPLOAD_HEADIMG_SUCESS) {
            Cache.UPLOAD_HEADIMG_SUCESS = false;
            usrHeadImg.setImageBitmap(ImageUtils.getImageFromFile(new File(LOCALHEADIMGURL), 1));
        } else {
            ImageUtils.display(usrHeadImg, getCurrentUser().getAvatar(), R.drawable.userdefaultimg);
        }

        String nickName = getCurrentUser().getNickName();
        // An empty nickname falls back to the user id, prefixed with the visitor label when the
        // login type is visitor, so the name field is never left blank.
        if (TextUtils.isEmpty(nickName)) {
            if (getCurrentUser().getLoginType() == User.TYPE_VISITOR) {
                nickName = "游客: " + getCurrentUser().getId();
            } else {
                nickName = getCurrentUser().getId();
            }
        }

        // Visitors see a log-in prompt on the title button, and other login types see a
        // switch-account prompt. onClick routes both through the same login check.
        if (getCurrentUser().getLoginType() == User.TYPE_VISITOR) {
            txtRight.setText("马上登陆");
        } else {
            txtRight.setText("切换账号");
        }

        usrNameEdt.setText(nickName);

        if (SpUtils.isShowPoint(getApplicationContext(), "msgpoint")) {
            msgpoint.setVisibility(View.VISIBLE);
        } else {
            msgpoint.setVisibility(View.INVISIBLE);
        }

        if (isMessagePointType) {
            isMessagePointType = false;
        }
        // A different user id than at construction means the account changed while away, so the
        // comment request is sent again for the new user.
        if (lastUserId != getValueFromText(getCurrentUser().getId())) {
            myWordRequest();
        }
        super.onResume();

        // Recomputed on every resume, so the figure reflects any disk-cache growth since the last
        // visit.
        cacheSizeTxt.setText(getCacheSize());
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleView();
        // The view fields are assigned only here, so onResume, the click handlers and onHttpResult
        // all rely on this having run before them.
        usrNameEdt = (TextView) findViewById(R.id.usercenter_usrnameEdt);
        collectContainer = (VerticalImageButton) findViewById(R.id.userinfor_collect_Container);
        mineMessageContainer = (LinearLayout) findViewById(R.id.userinfor_minemessage_Container);
        couponContainer = (VerticalImageButton) findViewById(R.id.userinfor_couponContainer);
        usmContainer = (RelativeLayout) findViewById(R.id.usercenter_namContainer);
        usrHeadImg = (CircleImageView) findViewById(R.id.usercenter_userImg);
        msgpoint = (ImageView) findViewById(R.id.imagemsgpoint);
        cacheSizeTxt = (TextView) findViewById(R.id.setting_cacheSizeTxt);
        feedBackContainer = (LinearLayout) findViewById(R.id.setting_feedBackContainer);
        aboutContainer = (LinearLayout) findViewById(R.id.setting_aboutContainer);
        clearContainer = (LinearLayout) findViewById(R.id.setting_clearContainer);

        findViewById(R.id.userinfor_jifen).setOnClickListener(this);
        findViewById(R.id.userinfor_my_vip).setOnClickListener(this);
    }

    private void initTitleView() {
        findViewById(R.id.title_leftContainer).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title button is handled in onClick, and txtRight is kept so onResume and the
        // visitor reply can relabel it.
        findViewById(R.id.title_rightContainer).setOnClickListener(this);
        txtRight = (TextView) findViewById(R.id.title_right);
    }

    @Override
    protected void setListener() {
        super.setListener();
        couponContainer.setOnClickListener(this);
        collectContainer.setOnClickListener(this);
        mineMessageContainer.setOnClickListener(this);
        feedBackContainer.setOnClickListener(this);
        clearContainer.setOnClickListener(this);
        aboutContainer.setOnClickListener(this);

        usrNameEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Highlights the name row while the nickname field has focus and makes it
                // transparent again when focus leaves.
                if (hasFocus) {
                    usmContainer.setBackgroundColor(getResources().getColor(R.color.nickNameBg));
                } else {
                    usmContainer.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        usrHeadImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(UserInforActivity.class);
            }
        });
    }

    @Override
    protected void initValue() {
        super.initValue();
        usrNameEdt.setText(getCurrentUser().getNickName());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.setting_aboutContainer:
                startActivity(AboutActivity.class);
                break;
            case R.id.setting_feedBackContainer:
                startActivity(FeedBackActivity.class);
                break;
            case R.id.setting_clearContainer:
                clearCache();
                break;
            case R.id.title_rightContainer:
                // Users who are not logged in go straight to the login screen, and logged-in users
                // get the logout confirmation instead.
                if (!User.getInstance(this).isLogin()) {
                    // 跳转到登录页
                    startActivity(AllLogin.class);
                } else {
                    showLogout();
                }
                break;
            case R.id.userinfor_my_vip:
                startActivity(MyVipActivity.class);
                break;
            case R.id.userinfor_collect_Container:
                startActivity(UserCollectActivity.class);
                break;
            case R.id.userinfor_couponContainer:
                startActivity(CouponActivity.class);
                break;
            case R.id.userinfor_jifen:
                showToast("暂不提供");
                break;
            case R.id.userinfor_minemessage_Container:
                startActivity(UserMessageActivity.class);
                break;
        }
    }

    private void clearCache() {
        // Compares formatted strings rather than byte counts: if the disk cache formats the same
        // as zero bytes, there is nothing to clear.
        if (getCacheSize().equals(Formatter.formatFileSize(getApplicationContext(), 0))) {
            showToast(R.string.no_cache_data);
        } else {
            final ProgressDialog dialog = ProgressDialog.show(UserCenterActivity.this, getString(R.string.prompt),
                    getString(R.string.deleting));
            Handler handler = new Handler();
            // The dialog stays up for a fixed 2000 ms. The size label is set to zero before
            // clearImagCache is called in the same runnable.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    dialog.dismiss();
                    showToast(R.string.delete_sucess);
                    cacheSizeTxt.setText(Formatter.formatFileSize(getApplicationContext(), 0));
                    clearImagCache();
                }
            }, 2000);
        }
    }

    private String getCacheSize() {
        // Measures the universal-image-loader disk cache directory and formats the byte count as a
        // human-readable size with units.
        return Formatter.formatFileSize(getApplicationContext(), ImageUtils.getCacheSize(ImageLoader.getInstance()
                .getDiskCache().getDirectory()));
    }

    private void showLogout() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // A new dialog is created on each call and kept in alertDialog so the two inner listeners
        // can dismiss the one currently shown.
        alertDialog = alert.create();
        View logutView = View.inflate(getApplicationContext(), R.layout.dialog_usercenter_logout, null);
        logoutOkTxt = (TextView) logutView.findViewById(R.id.usercenter_logout_ok);
        logoutCancleTxt = (TextView) logutView.findViewById(R.id.usercenter_logout_cancle);
        logoutOkTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only Sina Weibo, QQ, phone and WeChat logins act on OK. For any other login type
                // the tap does nothing and the dialog stays open.
                if (isSina() || isQQ() || isPhone() || isWeiXin()) {
                    alertDialog.dismiss();
                    // Without a connection no request is sent and the current login is kept; the
                    // dialog has already been dismissed.
                    if (NetworkUtils.isNetCon(getApplicationContext())) {
                        createVistor();
                    } else {
                        showToast(R.string.no_net);
                    }
                }
            }
        });

        logoutCancleTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(logutView, 0, 0, 0, 0);
        alertDialog.show();
    }

    @Override
    public void onHttpResult(String responseJson, int requestCode, HttpRequest httpRequest) {
        switch (requestCode) {
            case QUEST_CREATE_VISITOR:
                // A successful reply replaces the account: logout runs first, then the visitor id,
                // token and type are set on the same User instance.
                if (isResponseOk(responseJson)) {
                    txtRight.setText("马上登陆");
                    try {
                        JSONObject jsonObject = new JSONObject(responseJson);
                        userId = jsonObject.getString("user_id");
                        String token = jsonObject.getString("token");
                        User.getInstance(this).logout();
                        User.getInstance(this).setId(userId);
                        User.getInstance(this).setToken(token);
                        User.getInstance(this).setLoginType(User.TYPE_VISITOR);
                        // Clearing the upload flag makes the next onResume load the remote avatar
                        // instead of the previous user's cropped file.
                        Cache.UPLOAD_HEADIMG_SUCESS = false;
                        usrNameEdt.setText("游客: " + getCurrentUser().getId());
                        usrHeadImg.setImageResource(R.drawable.userdefaultimg);
                        PopsListBean popsListBean = new PopsListBean();
                        List<PopsListBean.Pop> pops = popsListBean.getPops(responseJson);
                        // Each pop's add value is added to the visitor's score; for example, pops
                        // of 5 and 10 on a score of 0 leave 15.
                        for (PopsListBean.Pop p : pops) {
                            User.getInstance(this).setScore(User.getInstance(this).getScore() + p.getAdd());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after the try block, so any fields set before a JSONException are still
                    // persisted.
                    User.getInstance(this).store(this);
                } else {
                    showToast(R.string.server_is_busy);
                }
                break;
            case REQUEST_CODE_WORDS:
                // An empty comments array returns from the whole method, so super.onHttpResult is
                // skipped for that reply.
                SharedPreferences sp = getSharedPreferences("common", Context.MODE_PRIVATE);
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    JSONArray commentJson = jsonObject.getJSONArray("comments");
                    if (commentJson.length() == 0) {
                        return;
                    }
                    // Only reached once a my_message time has been stored, since -1 is the default
                    // for a missing key. The first comment's time is scaled by 1000, so 1500
                    // becomes 1500000.
                    if (sp.getLong("my_message", -1) != -1) {
                        long latestCommentTime = commentJson.getJSONObject(0).getLong("time");
                        latestCommentTime = latestCommentTime * 1000;
                        long myMessageTime = sp.getLong("my_message", 0);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Runs after this class's own handling for every reply except the early return above.
        super.onHttpResult(responseJson, requestCode, httpRequest);
    }

    private boolean isSina() {
        // These four checks compare the shared User's login type with one account kind each;
        // showLogout uses them together.
        return User.getInstance(this).getLoginType() == User.TYPE_SINA_WEIBO;
    }

    private boolean isQQ() {
        return User.getInstance(this).getLoginType() == User.TYPE_QQ;
    }

    private boolean isPhone() {
        return User.getInstance(this).getLoginType() == User.TYPE_PHONE;
    }

    private boolean isWeiXin() {
        return User.getInstance(this).getLoginType() == User.TYPE_WX;
    }

    private void createVistor() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException while building the body skips the request entirely, so no visitor is
            // created and nothing reaches onHttpResult.
            addCommonInfoToJson(jsonObject);
            jsonObject.put("request", "create_visitor");
            // Sends the JPush registration id along with common and device info, and tags the call
            // with QUEST_CREATE_VISITOR so the reply is routed to the visitor branch.
            jsonObject.put("jp_registration_id", JPushInterface.getRegistrationID(this));
            addDeviceInfoToJson(jsonObject);
            startHttpRequestDetail(RC.URL_BASE + "/User/create_visitor", jsonObject.toString(),
                    QUEST_CREATE_VISITOR, true, getString(R.string.p_wait));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addDeviceInfoToJson(JSONObject jObject) {
        DeviceInfo deviceInfo = App.get().getDeviceInfo();
        deviceInfo.addDeviceInfoToJson(jObject);
    }

    private void myWordRequest() {
        // Asks for page 1 of comments about the current user. Unlike createVistor, the request is
        // still sent even if building the body throws partway through.
        JSONObject requestJson = new JSONObject();
        try {
            addCommonInfoToJson(requestJson);
            requestJson.put("type", "1");
            requestJson.put("target", 1);
            requestJson.put("request", "comments");
            requestJson.put("is_about_me", true);
            requestJson.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startHttpRequestDetail(RC.URL_BASE + "/Comment/comments", requestJson.toString(), REQUEST_CODE_WORDS,
                false, "");
    }

    /**
     * A final int with a constant initializer, which lets it serve as a switch case label. Its
     * value 4 differs from QUEST_CREATE_VISITOR's 3, so the two replies never collide.
     */
    private final int REQUEST_CODE_WORDS = 4;
}
