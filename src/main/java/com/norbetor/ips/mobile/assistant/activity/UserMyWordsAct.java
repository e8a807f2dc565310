/*
 * Shows the current user's comments in a list that grows as the user pulls up to load more.
 * myWordRequest sends the current page number, and onHttpResult parses each returned comment into
 * the shared comments list. onHttpResult builds the WordAdapter when the first data arrives and
 * advances page only when a page brings items. WordAdapter reads straight from that list, and each
 * row folds long text to two lines behind an open/close toggle. onDestroy stores the first
 * comment's time in preferences, then empties the list and resets the page.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.Shop;
import com.norbetor.ips.mobile.assistant.bean.Shop.Comment;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;
import com.norbetor.ips.mobile.assistant.view.xlistview.XListView;
import com.norbetor.ips.mobile.assistant.view.xlistview.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的留言
 */
public class UserMyWordsAct extends BaseActivity{

	/**
	 * Created in initView; initValue calls methods on it, so initView must have run first.
	 */
	private XListView wordListView;
	private TitleBackView titleBackView;
	/**
	 * Tags the comments request so onHttpResult can pick out its reply.
	 */
	private final int REQUEST_CODE_WORDS = 1;
	/**
	 * Backing list for WordAdapter; responses only append to it, in the order the server returns
	 * them.
	 */
	private List<Comment> comments = new ArrayList<Shop.Comment>();
	private WordAdapter adapter;
	/**
	 * Next page to ask for; it starts at 1 and rises by one after each non-empty page. After pages
	 * 1 and 2 load, it is 3.
	 */
	private int page = 1;
	
	/**
	 * Pull-to-refresh is turned off in initValue, so only the load-more callback drives requests.
	 */
	private IXListViewListener iListener = new IXListViewListener() {
		
		@Override
		public void onRefresh() {
			
		}
		
		@Override
		public void onLoadMore() {
			// Asks for the next page; an empty reply leaves page unchanged, so the same page is
			// asked for again next time.
			myWordRequest(page);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mywords);
		initPrecedure();
	}

	@Override
	protected void initView() {
		super.initView();
		initTitleView();
		wordListView = (XListView) findViewById(R.id.mywords_listview);
		wordListView.setXListViewListener(iListener);
	}

	@Override
	protected void initValue() {
		super.initValue();
		// Only loading more is allowed; the first page is fetched right away.
		wordListView.setPullRefreshEnable(false);
		wordListView.setPullLoadEnable(true);
		myWordRequest(page);
	}

	private void initTitleView() {
		titleBackView = (TitleBackView) findViewById(R.id.usercenter_titleContainer);
		titleBackView.setRightVis();
		titleBackView.setTitleTxt(R.string.mineliuyan);
		titleBackView.setTitleBg(R.color.choice_market);
		titleBackView.findViewById(R.id.title_leftContainer).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Builds the comments query on top of the common fields from addCommonInfoToJson. A
	 * JSONException is only logged, and the request is still sent with the fields put so far.
	 */
	private void myWordRequest(int page) {
		JSONObject requestJson = new JSONObject();
		try {
			addCommonInfoToJson(requestJson);
			requestJson.put("type", "1");
			requestJson.put("target", 1);
			requestJson.put("request", "comments");
			requestJson.put("is_about_me", true);
			requestJson.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startHttpRequest(RC.URL_BASE + "/Comment/comments", requestJson.toString(), REQUEST_CODE_WORDS);
	}

	@Override
	public void onHttpResult(String result, int requestCode, HttpRequest request) {
		switch(requestCode){
		case REQUEST_CODE_WORDS:
			try {
				if (isResponseOk(result)) {
					// Ends the footer's loading state; the failure branches below do the same, so
					// the footer is released on every outcome.
					wordListView.stopLoadMore();
					JSONArray commentJson = new JSONObject(result).getJSONArray("comments");
					// An empty page shows a toast and returns before page is advanced.
					if(commentJson.length() == 0){
						showToast(R.string.no_msg);
						return ;
					}
					for(int i = 0 ; i < commentJson.length() ; i ++){
						Comment comment = new Comment();
						JSONObject commentObj = commentJson.getJSONObject(i);
						comment.setId(commentObj.getInt("id"));
						comment.setTime(commentObj.getLong("time"));
						comment.setPraiseNum(commentObj.getInt("praise_num"));
						comment.setContent(commentObj.getString("content"));
						comment.setHasPraised(commentObj.getBoolean("has_praised"));
						comment.setFromUserId(commentObj.getString("from_user_id"));
						comment.setFromNickName(commentObj.getString("from_nickname"));
						comment.setToUserId(commentObj.getString("to_user_id"));
						comment.setToNickName(commentObj.getString("to_nickname"));
						comments.add(comment);
						// The adapter is set on the list the first time a comment arrives; after
						// that a change notice is enough, because the adapter reads the shared
						// list directly.
						if (adapter == null) {
							adapter = new WordAdapter();
							wordListView.setAdapter(adapter);
						}else{
							adapter.notifyDataSetChanged();
						}
					}
					// Only a page that brought items moves the request on to the next page. The
					// flag in UserCenterActivity is raised for that screen to read.
					page += 1;
					UserCenterActivity.isMessagePointType = true;
				}else{
					// A failed response carries its message in err_msg, which is shown as a toast.
					showToast(new JSONObject(result).getString("err_msg"));
					wordListView.stopLoadMore();
				}
			} catch (JSONException e) {
				// Unparseable replies, and comments missing any field read above, land here;
				// comments parsed before the bad one stay in the list, but page is not advanced.
				showServerErrorToast();
				wordListView.stopLoadMore();
				e.printStackTrace();
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the time of the first comment in the list under "my_message".
		// Nothing is written when nothing was loaded.
		if (comments.size() > 0) {
			SharedPreferences sp  = getSharedPreferences("common", MODE_PRIVATE);
			sp.edit().putLong("my_message", comments.get(0).getTime()).commit();
		}
		comments.clear();
		page = 1;
	}
	
	class WordAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Comment getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.item_me_commeds,parent ,false);
			}
			// The toggle's tag holds a Boolean that is true while the text is expanded.
			final TextView switchItem = (TextView) convertView.findViewById(R.id.item_switch);
			TextView time = (TextView) convertView.findViewById(R.id.item_time);
			TextView fromNickName = (TextView) convertView.findViewById(R.id.item_from_nickname);
			TextView fromSpace = (TextView) convertView.findViewById(R.id.item_space);
			TextView toNickNam = (TextView) convertView.findViewById(R.id.item_to_nickname);
			final TextView content = (TextView) convertView.findViewById(R.id.item_content);
			
			// The comment time is in epoch seconds; the day only is shown.
			time.setText(sdf.format(getItem(position).getTime() * 1000));
			content.setText(getItem(position).getContent());
			// Every row shows the sender's name. No recipient means a plain message. If the current
			// user sent it, "reply" and the recipient's name follow. Otherwise "reply to me" follows.
			fromNickName.setText(getItem(position).getFromNickName());
			toNickNam.setText("");
			if (isNull(getItem(position).getToUserId())) {
				fromSpace.setText(R.string.send_word);
			}else {
				if(getCurrentUser().getId().equals(getItem(position).getFromUserId())){
					fromSpace.setText(R.string.reply);
					toNickNam.setText(getItem(position).getToNickName());
				}else{
					fromSpace.setText(R.string.reply_me);
				}
			}
			// Each bind starts collapsed with the tag reset, so a recycled row does not keep the
			// previous item's state.
			switchItem.setText(R.string.open);
			switchItem.setTag(false);
			// The line count is only known after layout, so the check is posted to run on the
			// view's queue.
			content.post(new Runnable() {
				
				@Override
				public void run() {
					// Text longer than two lines is clamped to two, and the toggle then switches
					// between two lines and up to ten.
					if (content.getLineCount() > 2) {
						content.setMaxLines(2);
						switchItem.setTextColor(getResources().getColor(R.color.little_yellow));
						switchItem.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if ((Boolean) switchItem.getTag()) {
									switchItem.setText(R.string.open);
									switchItem.setTag(false);
									content.setMaxLines(2); 
								}else {
									content.setMaxLines(10);
									switchItem.setText(R.string.close);
									switchItem.setTag(true);
								}
							}
						});
					} else {
						// Short text needs no toggle, so the toggle is shown in the plain content
						// colour.
						switchItem.setTextColor(getResources().getColor(R.color.text_content));
					}
				}
			});
			return convertView;
		}

	}
	
	/**
	 * Formats comment times as year-month-day only; the time of day is dropped.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	
}
