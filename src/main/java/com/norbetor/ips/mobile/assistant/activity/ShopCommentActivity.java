/*
 * Lists a shop's comments and lets the user like a comment or post a new one. onCreate hands off
 * to initPrecedure; init requires a shop id, initView wires the list, the input and the adapter
 * callbacks, and initValue loads the data. The comments list is shared with the adapter, and
 * server pages, rows from the intent and the user's own new comment all go into it. Every reply
 * comes back through onHttpResult by request code, and a successful post sets a result so the
 * caller can tell the comments changed.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.adapter.ShopCommentAdapter;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.Shop;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.user.behavior.UserBehaviorUtils;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;
import com.norbetor.ips.mobile.assistant.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCommentActivity extends BaseActivity implements
		XListView.IXListViewListener {
	public static final String EXTRA_SHOP_ID = "shop_id";
	public static final String EXTRA_COMMENT_JARRAY_STRING = "comments_jarray";

	private static final boolean IS_TEST = false;
	private static final int REQUEST_PRAISE = 0;
	private static final int REQUEST_INIT_COMMENT = 1;
	private static final int REQUEST_GET_COMMENT = 2;
	private static final int REQUEST_ISSUE_COMMENT = 3;

	private int shopId;
	private TitleBackView titleView;
	private EditText commentEt;
	private XListView xListView;
	
	private List<Shop.Comment> comments = new ArrayList<Shop.Comment>();
	private int page = 1;
	private ShopCommentAdapter adapter = new ShopCommentAdapter(comments);
	/**
	 * View of the comment whose like request is in flight; its tag holds that comment. Only one is
	 * tracked, so a second like replaces it before the first reply arrives.
	 */
	private View curPraiseView;
	/**
	 * Text of the last comment sent; createMyComment copies it into the row that is added when the
	 * post succeeds.
	 */
	private String curComment = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_comment);
		initPrecedure();
	}

	@Override
	protected void init() {
		super.init();
		
		// A missing id (default -1) or any negative id throws, so the screen cannot start without
		// a shop.
		shopId = getIntent().getIntExtra(EXTRA_SHOP_ID, -1);

		if(shopId < 0){
			throw new IllegalArgumentException("shopId must > 0");
		}
		
		page = 1;
	}

	@Override
	protected void initValue() {
		super.initValue();
		
		
		// The page-1 request is sent before the intent rows are shown; its success reply clears
		// the list, so the server's page replaces those rows.
		getComment(REQUEST_INIT_COMMENT);
		showCommentFromShop();
	}

	@Override
	protected void initView() {
		super.initView();
		
		titleView = (TitleBackView) findViewById(R.id.title);
		commentEt = (EditText) findViewById(R.id.et_comment);
		xListView = (XListView) findViewById(R.id.xlv);
		
		findViewById(R.id.tv_issue_comment).setOnClickListener(this);
		
		xListView.setXListViewListener(this);
		xListView.setAdapter(adapter);
		titleView.setTitleTxt(R.string.all_comment);
		adapter.setOnPraiseClickedListener(new ShopCommentAdapter.OnPraiseClickedListener() {
			
			@Override
			public void onPraiseClicked(int postion, View praiseView) {

				praise(postion,praiseView);
			}
		});
		
		xListView.setPullLoadEnable(true);
		
		titleView.findViewById(R.id.title_leftContainer).setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.title_leftContainer:
			onBackPressed();
			break;

		case R.id.tv_issue_comment:
			String comment = commentEt.getText().toString();
			// Blank input shows a prompt and sends nothing.
			if(!TextUtils.isEmpty(comment)){
				issueComment(comment);
			}else {
				showToast(R.string.p_input_comment);
			}
		}
	}
	
	private void showCommentFromShop(){
		
		String commentString = getIntent().getStringExtra(EXTRA_COMMENT_JARRAY_STRING);
		if(!TextUtils.isEmpty(commentString)){
			JSONArray jArray;
			try {
				jArray = new JSONArray(commentString);
				// The list is cleared only after the string has parsed as an array.
				comments.clear();
				parseComment(jArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	

	private void praise(int postion,View praiseView) {
		Shop.Comment c = comments.get(postion);
		// A comment that is already liked only shows a toast, and no request is sent.
		if (c.isHasPraised()) {
			showToast(R.string.already_praised);
		} else {
			curPraiseView = praiseView;
			// The comment travels on the view's tag, so the reply handler can update both the
			// shown count and the model.
			curPraiseView.setTag(c);
			JSONObject jObject = new JSONObject();
			try {
				addCommonInfoToJson(jObject);
				jObject.put("comment_id", c.getId());
				jObject.put("request", "do_shop_praise");

				startHttpRequest(
						RC.URL_BASE + "/Comment/do_shop_praise",
						jObject.toString(), REQUEST_PRAISE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	

	@Override
	public void onHttpResult(String responseJson, int requestCode,
			HttpRequest httpRequest) {
		super.onHttpResult(responseJson, requestCode, httpRequest);

		switch (requestCode) {
		case REQUEST_GET_COMMENT:
			// Both loading indicators are stopped whatever the outcome.
			xListView.stopLoadMore();
			xListView.stopRefresh();
			try {
				// Success appends the page and moves the counter on; err_code 1 means there is
				// nothing more and only shows a toast; a reply that cannot be read shows the
				// server error toast.
				if(isResponseOk(responseJson)){
					parseComment(new JSONObject(responseJson).getJSONArray("comments"));
					page++;
				}else{
					if(new JSONObject(responseJson).getInt("err_code") == 1){
						showToast(R.string.no_more_data);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showServerErrorToast();
			}
			break;
		case REQUEST_INIT_COMMENT:
			xListView.stopLoadMore();
			xListView.stopRefresh();
			try {
				if(isResponseOk(responseJson)){
					comments.clear();
					parseComment(new JSONObject(responseJson).getJSONArray("comments"));
					// After a refresh the counter ends at 2, so the next load-more asks for page
					// 2; a failed refresh leaves the list and the counter as they were.
					page = 1;
					page ++;
				}else{
					if(new JSONObject(responseJson).getInt("err_code") == 1){
						showToast(R.string.no_more_data);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showServerErrorToast();
			}
			break;
		case REQUEST_PRAISE:
			if (isResponseOk(responseJson)) {
				// Adds one to the number shown, so 7 becomes 8, and marks the tagged comment as
				// liked so that a second tap is refused on the device.
				TextView praiseNum = (TextView) curPraiseView.findViewById(R.id.tv_praise);
				praiseNum.setText(String.valueOf(Integer.parseInt(praiseNum.getText().toString()) + 1));

				if (curPraiseView.getTag() != null) {
					Shop.Comment c = (Shop.Comment) curPraiseView.getTag();
					c.setPraiseNum(c.getPraiseNum() + 1);
					c.setHasPraised(true);
				}
			}
			break;
		case REQUEST_ISSUE_COMMENT:
			
			if (isResponseOk(responseJson)) {
				try {
					JSONObject jObject = new JSONObject(responseJson);
					
					// The new comment goes to the top with the id the server returned; if
					// comment_id is absent an error toast appears, and the steps below still run
					// because the response was ok.
					comments.add(0, createMyComment(jObject.getInt("comment_id")));
				} catch (JSONException e) {
					showToast(R.string.issue_err);
					e.printStackTrace();
				}
				UserBehaviorUtils.addAction(this, "d_comment_k", shopId+"");
				adapter.notifyDataSetChanged();
				commentEt.setText("");
				// Tells the caller, through ShopActivity's result code, that its comment data
				// changed.
				setResult(ShopActivity.RESULT_CODE_COMMENT_CHANGE);
				showToast(R.string.issue_success);
			} else {
				showServerErrorToast();
			}
			break;
		}
	}

	private void getComment(int requsetCode) {
		JSONObject jObject = new JSONObject();
		try {
			addCommonInfoToJson(jObject);
			
			jObject.put("target", shopId);
			// An initial request always sends page 1 whatever the field holds; for example, page=3
			// still sends 1 for REQUEST_INIT_COMMENT. Type 1 with the shop id as target is the
			// same pair that is sent when posting.
			jObject.put("page", page);
			jObject.put("is_about_me", false);
			
			if(requsetCode == REQUEST_INIT_COMMENT){
				jObject.put("page", 1);
			}
			
			jObject.put("request", "comments");
			jObject.put("type", 1);
			startHttpRequest(RC.URL_BASE + "/Comment/comments", jObject.toString(), requsetCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends one Comment per element and refreshes the adapter once at the end. Every field
	 * except shop_reply is required, and shop_reply is read only when it is present and not JSON
	 * null. The first bad element throws to the caller, which decides which toast to show.
	 */
	private void parseComment(JSONArray jArray) throws JSONException {
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jObject = jArray.getJSONObject(i);
			Shop.Comment c = new Shop.Comment();

			c.setId(jObject.getInt("id"));
			c.setTime(jObject.getLong("time"));
			c.setPraiseNum(jObject.getInt("praise_num"));
			c.setContent(jObject.getString("content"));
			c.setHasPraised(jObject.getBoolean("has_praised"));
			c.setFromNickName(jObject.getString("from_nickname"));
			c.setFromUserId(jObject.getString("from_user_id"));
			c.setToNickName(jObject.getString("to_nickname"));
			c.setToUserId(jObject.getString("to_user_id"));
			
			if(!jObject.isNull("shop_reply")){
				c.setShopReply(jObject.getString("shop_reply"));
			}
			
			comments.add(c);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads from page 1 and replaces the list.
		getComment(REQUEST_INIT_COMMENT);
	}

	@Override
	public void onLoadMore() {
		getComment(REQUEST_GET_COMMENT);
	}
	
	private void issueComment(String comment) {
		if(!TextUtils.isEmpty(comment)){
			JSONObject jObject = new JSONObject();
			curComment = comment;
			try {
				addCommonInfoToJson(jObject);
				jObject.put("type", 1);
				jObject.put("target", shopId);
				jObject.put("content", comment);
				jObject.put("request", "add_comment");
				startHttpRequest(RC.URL_BASE + "/Comment/add_comment", jObject.toString(), REQUEST_ISSUE_COMMENT);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private Shop.Comment createMyComment(int commentId) {
		Shop.Comment c = new Shop.Comment();
		c.setContent(curComment);
		// Time is kept in whole seconds: Date's milliseconds are divided by 1000, so 12,345 ms
		// becomes 12.
		c.setTime(new Date().getTime()/1000);
		c.setFromNickName(getCurrentUser().getNickName());
		c.setFromUserId(getCurrentUser().getId());
		c.setPraiseNum(0);
		c.setId(commentId);
		
		return c;
	}
	
	/**
	 * Keeps the first and last character with five asterisks between them, so Alice becomes
	 * A*****e. A one-character name such as A becomes A*****A, because both substrings take that
	 * same character. An empty or null name gives an empty string.
	 */
	private String convertNickname(String name){
		if(TextUtils.isEmpty(name)){
			return "";
		}
		return new StringBuffer().append(name.substring(0,1)).append("*****").append(name.substring(name.length()-1)).toString();
	}


}
