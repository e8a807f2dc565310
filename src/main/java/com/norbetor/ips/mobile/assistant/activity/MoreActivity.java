/*
 * Builds the settings screen: a message-reminder switch, rows that open the about and feedback
 * screens, a share sheet, an update check and an image cache cleaner. Row clicks arrive in
 * onClick, which either starts another activity or sends a request through startHttpRequestDetail.
 * Every reply comes back through onHttpResult, where the request code chosen at send time picks
 * the handler. The switch, the currentTogState and isChangeFlag fields and the msg_set reply work
 * together so that a failed server update puts the switch back without sending a second request.
 * The cache size label is read from the image loader's disk cache directory on every resume.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.ET;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.share.ShareUtils;
import com.norbetor.ips.mobile.assistant.user.behavior.UserBehaviorUtils;
import com.norbetor.ips.mobile.assistant.utils.AssestUtils;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;
import com.norbetor.ips.mobile.assistant.utils.PromptManager;
import com.norbetor.ips.mobile.assistant.utils.SpUtils;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;
import com.norbetor.ips.mobile.assistant.view.UISwitchButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends TabBaseActivity implements ET {
    /**
     * 版本更新Code
     */
    private static final int REQUEST_GET_UPDATE = 0;
    /**
     * Code of the msg_set request. It must differ from REQUEST_GET_UPDATE (0), because
     * onHttpResult tells the two replies apart only by this value.
     */
    private static final int REQUEST_MAGSET_CODE = 1;
    private static final String MSGSET_URL = "/User/msg_set";
    private UISwitchButton switchButton;
    private LinearLayout requestContainer, aboutContainer, feedBackContainer, updateContainer, clearContainer, mapContainer;
    /**
     * When false, the next switch change came from code undoing a failed request. The listener
     * then only resets this back to true instead of sending another request.
     */
    private boolean isChangeFlag = true;
    private TitleBackView titleView;
    /**
     * Overwritten with the installed version code each time getVersionCode succeeds, and stays 1
     * until then.
     */
    int version = 1;
    private TextView cacheSizeTxt;
    /**
     * Switch state asked for by the last toggle. onHttpResult saves it to the current user on
     * success or flips the switch away from it on failure.
     */
    private boolean currentTogState;
    private ImageView pointVer;
    /**
     * Level field of the most recent successful update reply.
     */
    private int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        initPrecedure();
    }

    @Override
    protected void init() {
        super.init();
        initTitleView();
    }

    private void initTitleView() {
        titleView = (TitleBackView) findViewById(R.id.setting_titleContainer);
        titleView.setLeftVis();
        titleView.setRightVis();
        titleView.setTitleTxt("更多");
        titleView.setLeftContainer(R.drawable.bg_titleback);
        // 返回点击事件
        View backContainer = titleView.findViewById(R.id.title_leftContainer);
        // The back arrow closes this screen. setListener attaches an equivalent listener to the
        // same view again.
        backContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initView() {
        super.initView();
        switchButton = (UISwitchButton) findViewById(R.id.more_switchBtn);
        requestContainer = (LinearLayout) findViewById(R.id.setting_inviteFriends);
        feedBackContainer = (LinearLayout) findViewById(R.id.setting_feedBackContainer);
        aboutContainer = (LinearLayout) findViewById(R.id.setting_aboutContainer);
        updateContainer = (LinearLayout) findViewById(R.id.setting_updateContainer);
        clearContainer = (LinearLayout) findViewById(R.id.setting_clearContainer);
        mapContainer = (LinearLayout) findViewById(R.id.setting_mapContainer);
        cacheSizeTxt = (TextView) findViewById(R.id.setting_cacheSizeTxt);
        pointVer = (ImageView) findViewById(R.id.ver_point);
        // The dot beside the update row follows the stored flag for the version_update key.
        // INVISIBLE keeps the row's layout space, unlike GONE.
        if (SpUtils.isShowPoint(this, "version_update")) {
            pointVer.setVisibility(View.VISIBLE);
        }else {
            pointVer.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void setListener() {
        super.setListener();
        requestContainer.setOnClickListener(this);
        aboutContainer.setOnClickListener(this);
        updateContainer.setOnClickListener(this);
        clearContainer.setOnClickListener(this);
        mapContainer.setOnClickListener(this);
        feedBackContainer.setOnClickListener(this);
        View backContainer = titleView.findViewById(R.id.title_leftContainer);
        backContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Set from the stored user flag before the listener is attached, so this initial state
        // does not trigger a msg_set request.
        switchButton.setChecked(getCurrentUser().isMsgFlag());
        switchButton
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // 点击之后的状态
                        currentTogState = isChecked;
                        // Both branches log the click, then either send the new state or, when
                        // isChangeFlag is false, treat this call as the rollback from
                        // onHttpResult. Example: the user turns the switch on and sendHttp(1)
                        // fails. onHttpResult clears isChangeFlag and calls setChecked(false).
                        // That call lands here with isChecked false, logs 0, finds the flag false
                        // and only sets it back to true.
                        if (isChecked) {
                            UserBehaviorUtils.getInstance().addAction(MoreActivity.this, "c_msg_prompt", "1");
                            if (isChangeFlag) {
                                sendHttp(1);
                            } else {
                                isChangeFlag = true;
                            }
                        } else {
                            UserBehaviorUtils.getInstance().addAction(MoreActivity.this, "c_msg_prompt", "0");
                            if (isChangeFlag) {
                                sendHttp(0);
                            } else {
                                isChangeFlag = true;
                            }
                        }
                    }
                });
    }

    /**
     * 发送消息提醒状态给服务器
     */
    private void sendHttp(int flag) {
        // Common fields go in first, then flag (1 on, 0 off) and the request name. If a put
        // throws, the exception is only printed and whatever is already in the object is still
        // sent.
        JSONObject jsonObject = new JSONObject();
        try {
            MoreActivity.this.addCommonInfoToJson(jsonObject);
            jsonObject.put("flag", flag);
            jsonObject.put("request", "msg_set");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply arrives in onHttpResult under REQUEST_MAGSET_CODE, with a loading prompt shown
        // meanwhile.
        this.startHttpRequestDetail(RC.URL_BASE + MSGSET_URL, jsonObject.toString(), REQUEST_MAGSET_CODE, true, "玩命加载中...");
    }

    @Override
    protected void initValue() {
        super.initValue();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case maps one row id to its action, and other ids do nothing here.
        switch (v.getId()) {
            case R.id.setting_aboutContainer:
                startActivity(AboutActivity.class);
                break;
            case R.id.setting_updateContainer:
                UserBehaviorUtils.addAction(MoreActivity.this, "c_check_update");
                checkUpdate();
                break;
            case R.id.setting_feedBackContainer:
                UserBehaviorUtils.addAction(MoreActivity.this, "c_feedback");
                startActivity(FeedBackActivity.class);
                break;
            case R.id.setting_inviteFriends:
                showInviteFriendsDialog();
                break;
            case R.id.setting_clearContainer:
                UserBehaviorUtils.addAction(MoreActivity.this, "c_clear_space");
                clearCache();
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void showInviteFriendsDialog() {
        // Opens a bottom sheet whose four share rows each get their own InviteClickListener. All
        // four use the same title and text but a different ShareUtils type, and the cancel row
        // only cancels the dialog.
        final Dialog dialog = new Dialog(this, R.style.userinforbottom);
        View view = View.inflate(this, R.layout.dialog_request_friend, null);
        dialog.setContentView(view);
        view.findViewById(R.id.more_cancleTxt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        view.findViewById(R.id.more_weixinContainer).setOnClickListener(new InviteClickListener(dialog, "这个应用很棒快来试试吧", "易逛-解商场品牌折扣信息的秘密", ShareUtils.TYPE_MM));
        view.findViewById(R.id.more_qqContainer).setOnClickListener(new InviteClickListener(dialog, "这个应用很棒快来试试吧", "易逛-解商场品牌折扣信息的秘密", ShareUtils.TYPE_TX_QQ));
        view.findViewById(R.id.more_wenxinquanContainer).setOnClickListener(new InviteClickListener(dialog, "这个应用很棒快来试试吧", "易逛-解商场品牌折扣信息的秘密", ShareUtils.TYPE_PENGYOU));
        view.findViewById(R.id.more_sinaContainer).setOnClickListener(new InviteClickListener(dialog, "这个应用很棒快来试试吧", "易逛-解商场品牌折扣信息的秘密", ShareUtils.TYPE_SINA_WB));
        Window window = dialog.getWindow();
        // Anchors the sheet to the bottom edge of the window.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        String url = "/Client/check_update";
        // The update reply is routed back through onHttpResult under REQUEST_GET_UPDATE, with the
        // wait prompt shown until it arrives.
        startHttpRequestDetail(RC.URL_BASE + url, getUpdateJson(),
                REQUEST_GET_UPDATE, true, getString(R.string.p_wait));
    }

    /**
     * 生成检查更新的Json对象
     */
    private String getUpdateJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            addCommonInfoToJson(jsonObject);
            // ver_code is the installed version code from getVersionCode, which is 0 if the
            // package lookup throws.
            jsonObject.put("ver_code", getVersionCode());
            jsonObject.put("request", "check_update");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void onHttpResult(String result, int requestFlag,
                             HttpRequest response) {
        super.onHttpResult(result, requestFlag, response);
        switch (requestFlag) {
            case REQUEST_GET_UPDATE: {
                if (isResponseOk(result)) {
                    try {
                        JSONObject o = new JSONObject(result);
                        // A reply without level throws here and is only printed, so nothing is
                        // shown. Level 0 shows the already-newest toast, 1 opens the dialog
                        // listing changes, and PromptManager.LEVEL_FOCUS_UPDATE goes straight to
                        // the download dialog. Any other value shows nothing.
                        level = o.getInt("level");
                        if (level == 0) {
                            PromptManager.showCustomeToast(getApplicationContext(), R.string.already_newest);
                        } else if (level == 1) {
                            shwoUpdate(result);
                        } else if (level == PromptManager.LEVEL_FOCUS_UPDATE) {
                            PromptManager.showDownloadNewVersionDialog(this, o).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a non-OK reply, err_code 1 is still reported as already newest. A reply
                    // that is not JSON or lacks err_code shows the server-busy toast instead.
                    try {
                        JSONObject object = new JSONObject(result);
                        int errCode = object.getInt("err_code");
                        if (errCode == 1) {
                            PromptManager.showCustomeToast(getBaseContext(), R.string.already_newest);
                        }
                    } catch (JSONException e) {
                        showToast(R.string.server_is_busy);
                        e.printStackTrace();
                    }
                }
                break;
            }
            case REQUEST_MAGSET_CODE:
                if (isResponseOk(result)) {
                    showToast("设置成功");
                    // Only a successful reply stores the new state on the current user.
                    getCurrentUser().setMsgFlag(currentTogState);
                } else {
                    showToast("设置失败");
                    // Clearing isChangeFlag before setChecked makes the listener swallow the
                    // change it triggers, so undoing the switch sends no second request. If the
                    // switch already shows the target state, setChecked fires no listener and the
                    // flag stays false until the next toggle.
                    isChangeFlag = false;
                    if (currentTogState) {
                        switchButton.setChecked(false);
                    } else {
                        switchButton.setChecked(true);
                    }
                }
                break;

        }
    }

    /**
     * 显示是否更新
     */
    private void shwoUpdate(final String result) {
        final Dialog dialog = new Dialog(this, R.style.NobackDialog);
        View updateView = View.inflate(this, R.layout.dialog_update, null);
        dialog.setContentView(updateView);
        WindowManager.LayoutParams preWindParams = dialog.getWindow()
                .getAttributes();
        // The dialog is 70% of the display width and as tall as its content. For example, a 1080
        // px display gives (int)(1080 * 0.7) = 756 px.
        preWindParams.width = (int) (getWindowManager().getDefaultDisplay()
                .getWidth() * 0.7);
        preWindParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        LinearLayout updateContent = (LinearLayout) updateView.findViewById(R.id.update_content_container);
        Button updateDialogCancle = (Button) updateView
                .findViewById(R.id.update_dialogCancle);
        try {
            JSONObject object = new JSONObject(result);
            JSONArray jsonArray = object.getJSONArray("update_content");
            // Each entry of update_content becomes a numbered white line such as "1:…". If the
            // array is missing, the exception is printed and the dialog opens with no lines.
            for (int i = 0; i < jsonArray.length(); i++) {
                TextView textView = new TextView(getApplicationContext());
                textView.setText((i + 1) + ":" + jsonArray.get(i));
                textView.setTextColor(getResources()
                        .getColor(R.color.white));
                updateContent.addView(textView);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        updateDialogCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button updateOkBtn = (Button) updateView
                .findViewById(R.id.update_dialogOk);
        updateOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                JSONObject o = null;
                try {
                    // result was already parsed in onHttpResult before this dialog was opened, so
                    // parsing it again yields an equal object.
                    o = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PromptManager.showDownloadNewVersionDialog(MoreActivity.this, o).show();
            }
        });
        dialog.show();
    }

    /**
     * Static, so it holds no implicit reference to the activity. Each instance carries the dialog
     * to close and the share parameters for one channel.
     */
    private static class InviteClickListener implements View.OnClickListener {

        private Dialog dialog;

        private String inviteTitle;

        private String inviteContent;

        private int inviteType;

        public InviteClickListener(Dialog dialog, String inviteTitle, String inviteContent, int inviteType) {
            this.dialog = dialog;
            this.inviteTitle = inviteTitle;
            this.inviteContent = inviteContent;
            this.inviteType = inviteType;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            doShare(v.getContext(), inviteTitle, inviteContent, inviteType);
            // shareType stays -1 for a type outside the four cases. Otherwise it becomes the 1 to
            // 4 code logged with c_invite_friends.
            int shareType = -1;
            switch (inviteType) {
                case ShareUtils.TYPE_MM:
                    shareType = 1;
                    break;
                case ShareUtils.TYPE_SINA_WB:
                    shareType = 4;
                    break;
                case ShareUtils.TYPE_TX_QQ:
                    shareType = 3;
                    break;
                case ShareUtils.TYPE_PENGYOU:
                    shareType = 2;
                    break;
            }
            UserBehaviorUtils.addAction(v.getContext(),
                    "c_invite_friends", String.valueOf(shareType));
        }

        private void doShare(Context context, String title, String content, int inviteType) {
            // The icon must be copied first, because the builder is given AssestUtils.iconPath as
            // the image file.
            AssestUtils.copyIcon(context);
            new ShareUtils.Builder().setTitle(title)
                    .setImgFilePath(AssestUtils.iconPath)
                    .setShareText(content)
                    .setType(inviteType)
                    .setShareType(ShareUtils.TYPE_INVITE)
                    .build()
                    .share(context);
        }
    }

    // 清理缓存
    private void clearCache() {
        // Compares formatted strings: the current size and 0 bytes go through the same Formatter,
        // so they match exactly when ImageUtils reports a size that formats like zero.
        if (getCacheSize().equals(Formatter.formatFileSize(getApplicationContext(), 0))) {
            showToast(R.string.no_cache_data);
        } else {
            // The Handler is bound to the main thread's looper. After a fixed 2000 ms delay it
            // closes the progress dialog and shows the success toast and a zero size. Only then is
            // clearImagCache called.
            final ProgressDialog dialog = ProgressDialog.show(MoreActivity.this, getString(R.string.prompt), getString(R.string.deleting));
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                public void run() {
                    dialog.dismiss();
                    showToast(R.string.delete_sucess);
                    cacheSizeTxt.setText(Formatter.formatFileSize(getApplicationContext(), 0));
                    clearImagCache();
                }
            }, 2 * 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the label reflects the disk cache after returning from
        // other screens.
        cacheSizeTxt.setText(getCacheSize());
    }

    private String getCacheSize() {
        // The byte count comes from ImageUtils.getCacheSize on the image loader's disk cache
        // directory, and Android formats it for display.
        return Formatter.formatFileSize(getApplicationContext(), ImageUtils.getCacheSize(ImageLoader.getInstance().getDiskCache().getDirectory()));
    }

    private int getVersionCode() {
        // Returns 0 when the package lookup throws. On success, the value is also stored in the
        // version field.
        int versionCode = 0;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager
                    .getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            version = versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
