/*
 * Shows a paged list of comments for one target, whose id comes from the launching intent, and
 * lets the user post a new comment or reply to a tapped one. Each request body is a JSON string
 * sent through startHttpRequestDetail, and onHttpResult routes each response by its request code.
 * Parsed comments are appended to a list that the adapter shares. The page counter and the
 * isRefresh flag let only one load-more request run at a time. After a successful post the list is
 * cleared and page one is fetched again.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.App;
import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.adapter.MsgPointAdapter;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.Constants;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.Shop;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.utils.PromptManager;
import com.norbetor.ips.mobile.assistant.view.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagePointActivity extends BaseActivity
        implements XListView.IXListViewListener {
    /**
     * Intent extra key for the target id, which initValue copies into dengId.
     */
    public static final String EXTRA_MSGID = "msg_id";
    private MsgPointAdapter pointAdapter;
    private EditText sendContentEdt;
    private TextView sendTxt;
    /**
     * Backing list handed to MsgPointAdapter; paserData appends to it and successful posts clear
     * it.
     */
    private ArrayList<Shop.Comment> comments = new ArrayList<Shop.Comment>();
    private XListView xListView;
    /**
     * Request codes passed to startHttpRequestDetail and switched on in onHttpResult.
     */
    private final static int MSG_POINT = 0;
    private final static int MSG_POINT_MORE = 1;
    private static final int ADD_COMMENT_REPLAY = 2;
    private static final int ADD_COMMENT_SELF = 3;
    private RelativeLayout blurBg;
    private ImageView closeView;
    /**
     * Display name of the author of the last tapped comment, read by addListReplay.
     */
    private String cache;
    private String comment;
    /**
     * Id of the last tapped comment, used as the target when sending a reply.
     */
    private String commetnId;
    /**
     * True while no load-more request is pending; onLoadMore clears it and the MSG_POINT_MORE
     * response sets it again.
     */
    private boolean isRefresh = true;
    private String dengId;
    /**
     * Last page requested; it is stepped back on failure so the next load-more asks for the same
     * page again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_msgpoint);
        // Keeps the keyboard hidden on entry and resizes the layout when it opens, so the input
        // row stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initPrecedure();
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void initView() {
        super.initView();
        xListView = (XListView) findViewById(R.id.list);
        // Only pull-up load-more is enabled, which matches the empty onRefresh.
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(false);
        xListView.setXListViewListener(this);
        sendTxt = (TextView) findViewById(R.id.msgpoint_send);
        sendContentEdt = (EditText) findViewById(R.id.msgpoint_inputEdt);
        blurBg = (RelativeLayout) findViewById(R.id.title_Container);
        closeView = (ImageView) findViewById(R.id.msgClose);
    }

    @Override
    protected void setListener() {
        super.setListener();
        sendTxt.setOnClickListener(this);
        // The cursor is shown only while the input has focus.
        sendContentEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    sendContentEdt.setCursorVisible(true);
                } else {
                    sendContentEdt.setCursorVisible(false);
                }
            }
        });
        sendContentEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action only shows a toast and returns false so default
                // handling goes on; comments are actually posted by the send button in onClick.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    showToast(R.string.send);

                }
                return false;
            }
        });
        sendContentEdt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                xListView.setSelection(xListView.getBottom());
                // Forwards a finished tap as a click; returning false lets the EditText still
                // handle the touch and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return false;
            }
        });
        // Tapping a comment switches to reply mode: the hint gets the reply prefix and author
        // name, and onClick later detects reply mode from that hint.
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cache = pointAdapter.getFromName(parent.getContext(), position);
                showSoftInput(pointAdapter.getFromName(parent.getContext(), position));
                commetnId = pointAdapter.getCommentId(position);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initValue() {
        super.initValue();
        Intent intent = getIntent();
        if (intent != null) {
            dengId = intent.getStringExtra(EXTRA_MSGID);
            // The first page is always requested on entry; without the intent nothing is loaded.
            startHttpRequestDetail(RC.URL_BASE + "/Comment/comments",
                    getMsgPoint(1, dengId), MSG_POINT, true, getString(R.string.p_wait));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onHttpResult(String result, int httpCommond, HttpRequest request) {
        super.onHttpResult(result, httpCommond, request);
        switch (httpCommond) {
            case MSG_POINT:
                // MSG_POINT always loads page one, so paging restarts from there.
                page = 1;
                if (isResponseOk(result)) {
                    PromptManager.closeDialog();
                    paserData(result);
                    // The adapter is created on the first successful load and only notified after
                    // that.
                    if (pointAdapter == null) {
                        pointAdapter = new MsgPointAdapter(comments);
                        xListView.setAdapter(pointAdapter);
                    } else {
                        pointAdapter.notifyDataSetChanged();
                    }
                } else {
                    PromptManager.closeDialog();
                    showToast(R.string.server_is_busy);
                }
                break;
            case MSG_POINT_MORE:
                // Re-allows load-more whether the request succeeded or failed.
                isRefresh = true;
                if (isResponseOk(result)) {
                    paserData(result);
                    if (pointAdapter != null) {
                        pointAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Example: page is 2 after onLoadMore and the request fails, so page drops
                    // back to 1 and the next pull sends page 2 again.
                    page--;
                    showToast(R.string.server_is_busy);
                }
                // Ends the footer's loading state in every outcome.
                xListView.stopLoadMore();
                break;
            case ADD_COMMENT_REPLAY:
                if (isResponseOk(result)) {
                    // The list is cleared before page one is fetched again, because paserData
                    // appends and the old entries would otherwise be repeated.
                    comments.clear();
                    pointAdapter.notifyDataSetChanged();
                    sendContentEdt.setText("");
                    // Restoring the plain hint takes the input out of reply mode for the next
                    // send.
                    sendContentEdt.setHint(R.string.p_input_your_word);

                    startHttpRequestDetail(RC.URL_BASE + "/Comment/comments",
                            getMsgPoint(1, dengId), MSG_POINT, false, getString(R.string.p_wait));

                } else {
                    PromptManager.closeDialog();
                    showToast(R.string.server_is_busy);
                }
                break;
            case ADD_COMMENT_SELF:
                if (isResponseOk(result)) {
                    sendContentEdt.setText("");
                    // The hint is left alone here, since a non-reply send means it never held the
                    // reply prefix.
                    comments.clear();
                    // The list may not be shown yet if its first load failed.
                    if (pointAdapter != null) {
                        pointAdapter.notifyDataSetChanged();
                    }
                    startHttpRequestDetail(RC.URL_BASE + "/Comment/comments",
                            getMsgPoint(1, dengId), MSG_POINT, false, getString(R.string.p_wait));
                } else {
                    PromptManager.closeDialog();
                    showToast(R.string.server_is_busy);
                }
                break;
        }
    }

    /**
     * 解析数据
     *
     * @param json 服务器返回的评论数据
     */
    private void paserData(String json) {
        try {
            // Expects a top-level "comments" array. Any missing key in an item throws, which stops
            // the loop, but items already added stay in the list.
            JSONObject jo = new JSONObject(json);
            JSONArray ja = jo.getJSONArray("comments");
            // An empty page adds nothing and only shows a no-data toast.
            if (ja.length() <= 0) {
                showToast(R.string.no_data);
            } else {
                for (int i = 0; i < ja.length(); i++) {
                    Shop.Comment comment = new Shop.Comment();
                    JSONObject ItemObject = ja.getJSONObject(i);
                    comment.setId(ItemObject.getInt("id"));
                    comment.setTime(ItemObject.getLong("time"));
                    comment.setContent(ItemObject.getString("content"));
                    comment.setFromUserId(ItemObject.getString("from_user_id"));
                    comment.setFromNickName(ItemObject.getString("from_nickname"));
                    comment.setToUserId(ItemObject.getString("to_user_id"));
                    comment.setToNickName(ItemObject.getString("to_nickname"));
                    comment.setUserUrl(ItemObject.getString("from_avatar_url"));
                    comments.add(comment);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Steps the page back so a page that failed to parse is asked for again.
            page--;
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Plays only an exit animation; 0 means no enter animation for the activity shown next.
        overridePendingTransition(0, R.anim.activity_bottom_exit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.msgpoint_send:
                comment = sendContentEdt.getText().toString();
                // Empty input is rejected before any request or loading dialog.
                if (TextUtils.isEmpty(comment)) {
                    showToast(R.string.content_cant_empty);
                    return;
                }
                //此时判断为回复
                if (sendContentEdt.getHint().toString().contains(getString(R.string.repeat))) {
                    PromptManager.showLoading(this, R.string.loading, false);
                    startHttpRequestDetail(RC.URL_BASE + "/Comment/add_comment",
                            getCommentJson(Constants.ISSUE_COMMENT_TYPE_POS_REPLAY, commetnId, comment), ADD_COMMENT_REPLAY,
                            false, getString(R.string.p_wait));
                } else {
                    PromptManager.showLoading(this, getString(R.string.loading), false);
                    startHttpRequestDetail(RC.URL_BASE + "/Comment/add_comment",
                            getCommentJson(Constants.ISSUE_COMMENT_TYPE_POS, dengId, comment), ADD_COMMENT_SELF, false,
                            getString(R.string.loading));
                }

                // The keyboard is hidden after either request is started.
                closeSoftInput();
                break;
        }
    }

    private void closeSoftInput() {
        // peekDecorView returns null if the window's decor has not been created, and then there is
        // nothing to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showSoftInput(String fromName) {
        // The hint holds the reply string, the author's name and a colon; onClick relies on it to
        // pick reply mode.
        sendContentEdt.setHint(getString(R.string.repeat) + fromName + ":");

        sendContentEdt.setHintTextColor(getResources().getColor(R.color.grey));
        // The field must have focus before showSoftInput can open the keyboard for it.
        sendContentEdt.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) sendContentEdt.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.showSoftInput(sendContentEdt, 0);
    }

    /**
     * Builds the body for one page of comments about target: the common fields plus a fixed string
     * type, the page number, the request name and is_about_me set to false. A JSONException is
     * only logged, and whatever was put so far is returned.
     */
    private String getMsgPoint(int page, String target) {
        JSONObject object = new JSONObject();
        try {
            addCommonInfoToJson(object);
            object.put("type", "2");
            object.put("page", page);
            object.put("target", target);
            object.put("request", "comments");
            object.put("is_about_me", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Builds the add-comment body; type picks a top-level comment or a reply, and target is the
     * target id or the replied comment's id to match.
     */
    private String getCommentJson(int type, String target, String content) {
        JSONObject object = new JSONObject();
        try {
            addCommonInfoToJson(object);
            object.put("type", type);
            object.put("target", target);
            object.put("request", "add_comment");
            object.put("content", content);
            object.put("point_id", dengId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Example: after page 1 loads, a pull sets isRefresh to false and requests page 2. Further
        // pulls are ignored until that response sets isRefresh back to true.
        if (isRefresh) {
            isRefresh = false;
            page++;
            startHttpRequestDetail(RC.URL_BASE + "/Comment/comments",
                    getMsgPoint(page, dengId), MSG_POINT_MORE, false, "");
        }
    }

    /**
     * Builds a local comment from the current user's id, a timestamp in seconds and the input
     * text, then refreshes the list; pointAdapter must already exist.
     */
    private void addListComment() {
        Shop.Comment comment = new Shop.Comment();
        comment.setFromUserId(App.get().getCurrentUser().getId());
        comment.setTime(System.currentTimeMillis() / 1000);
        comment.setContent(sendContentEdt.getText().toString());
        comments.add(comment);
        pointAdapter.notifyDataSetChanged();
    }

    private void addListReplay() {
        Shop.Comment comment = new Shop.Comment();
        comment.setFromUserId(App.get().getCurrentUser().getId());
        comment.setTime(System.currentTimeMillis() / 1000);
        comment.setContent(sendContentEdt.getText().toString());
        // If the tapped author is shown as the "me" string, the reply's recipient is the current
        // user, so the to-user id is filled in too; otherwise only the nickname is set.
        if (getString(R.string.me).equals(cache)) {
            comment.setToNickName(getString(R.string.me));
            comment.setToUserId(App.get().getCurrentUser().getId());
        } else {
            comment.setToNickName(cache);
        }

        comments.add(comment);
        pointAdapter.notifyDataSetChanged();
    }


}
