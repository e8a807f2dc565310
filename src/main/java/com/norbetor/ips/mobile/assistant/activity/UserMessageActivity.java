/*
 * Shows the user's messages in an XListView, fetched page by page from the mymessage_list endpoint
 * and appended to the messages list that MessageAdapter displays. The first call in initValue and
 * every load-more request the current page, and page advances only after a successful response is
 * parsed. Tapping a row opens WebActivity with the message packed under push-notification extra
 * keys. The adapter's child click sends a delete request and removes the row once the server
 * reports err_code 0.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.adapter.MessageAdapter;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.Message;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.utils.SpUtils;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;
import com.norbetor.ips.mobile.assistant.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMessageActivity extends BaseActivity {

	private static final int REQUEST_GET_MESS = 1;
	private static final int REQUEST_DELETE_MESS = 2;
	private XListView xListView;
	private List<Message> messages = new ArrayList<Message>();
	private MessageAdapter adapter;
	/**
	 * Next page to request; starts at 1 and is incremented in onHttpResult after a successful
	 * parse.
	 */
	private int page = 1;
	/**
	 * Row waiting for deletion. It is set when a delete is requested and read when the response
	 * arrives, so a second delete sent before the first is answered replaces it.
	 */
	private int delPosition;
	private TitleBackView titleBackView;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initPrecedure();

	};

	protected void initView() {
		super.initView();
		initTitleView();
		xListView = (XListView) findViewById(R.id.xlist);
		xListView.setXListViewListener(iListener);
		xListView.setOnItemClickListener(onItemClickListener);
		// Stores false under "msgpoint" as soon as the screen opens.
		SpUtils.insertMsgPoint(this, "msgpoint", false);
	}

	protected void initValue() {
		super.initValue();
		// Only load-more is enabled, which is why onRefresh is left empty.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(true);
		getMessageDate(page);
	}

	private void initTitleView() {
		titleBackView = (TitleBackView) findViewById(R.id.title_bar);
		titleBackView.setTitleTxt("我的消息");
		titleBackView.findViewById(R.id.title_leftContainer).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});
		titleBackView.setRifhtImg(R.drawable.home);
		titleBackView.findViewById(R.id.title_rightContainer)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(MainActivity.class);

					}
				});
	}

	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle bundle = new Bundle();
			// Uses the keys WebActivity reads for push messages: the title goes under ALERT, and
			// the content, image URL and time go as one JSON string under EXTRA.
			bundle.putString("cn.jpush.android.ALERT", messages.get(position)
					.getName());
			JSONObject value = new JSONObject();

			try {
				value.put("cn.jpush.android.MESSAGE", messages.get(position)
						.getContent());
				value.put("img", messages.get(position)
						.getImageUrl());
				value.put("time", messages.get(position)
						.getTime());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			bundle.putString("cn.jpush.android.EXTRA", value.toString());
			Intent intent = new Intent(UserMessageActivity.this,
					WebActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	private MessageAdapter.OnChildClickListener onChildClickListener = new MessageAdapter.OnChildClickListener() {

		@Override
		public void onClick(View view, int position) {
			delMessage(messages.get(position).getId());
			delPosition = position;

		}
	};

	private XListView.IXListViewListener iListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {

		}

		@Override
		public void onLoadMore() {
			getMessageDate(page);

		}
	};

	private void getMessageDate(int page) {
		JSONObject jObject = new JSONObject();
		try {
			addCommonInfoToJson(jObject);
			jObject.put("request", "mymessage_list");
			jObject.put("page", page);
			startHttpRequest(RC.URL_BASE + "/Mall/mymessage_list", jObject.toString(),
					REQUEST_GET_MESS);
		} catch (JSONException e) {

			e.printStackTrace();

		}
	}

	private void delMessage(int magId) {
		JSONObject jObject = new JSONObject();
		JSONArray delMasIds = new JSONArray();
		// A single id is wrapped in an array under msg_ids.
		delMasIds.put(magId);
		try {
			addCommonInfoToJson(jObject);
			jObject.put("request", "del_msg");
			jObject.put("msg_ids", delMasIds);
			startHttpRequest(RC.URL_BASE + "/Mall/del_msg", jObject.toString(),
					REQUEST_DELETE_MESS);
		} catch (JSONException e) {

			e.printStackTrace();

		}
	}

	@Override
	public void onHttpResult(String responseJson, int requestCode,
			HttpRequest httpRequest) {
		super.onHttpResult(responseJson, requestCode, httpRequest);
		switch (requestCode) {
		case REQUEST_GET_MESS:

			if (isResponseOk(responseJson)) {
				// The load-more indicator is stopped on both the success and the failure branch.
				xListView.stopLoadMore();
				try {
					JSONObject jObject = new JSONObject(responseJson);
					parseJson(jObject);
					// The adapter is created on the first successful page and reused after that;
					// later pages are already appended to messages by parseJson.
					if (adapter == null) {
						adapter = new MessageAdapter(this, messages);
						adapter.setOnChildClickListener(onChildClickListener);
						xListView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					// Advances even when msgs was empty, so the next load-more asks for the
					// following page.
					page++;

				} catch (JSONException e) {
					showServerErrorToast();
					e.printStackTrace();
				}

			} else {
				xListView.stopLoadMore();
				showServerErrorToast();

			}

			break;
		case REQUEST_DELETE_MESS:
			JSONObject jObject;
			try {
				jObject = new JSONObject(responseJson);
				// Checks err_code directly; a non-zero code or an unparsable body leaves the list
				// unchanged and shows no message.
				if (jObject.getInt("err_code") == 0) {
					showToast(R.string.del_sucess);
					messages.remove(delPosition);
					adapter.setClosePosition(delPosition);
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		}

	}

	private void parseJson(JSONObject jObject) throws JSONException {
		// An empty msgs array only shows no_more_msg. A missing array throws JSONException, which
		// the caller reports with the server-error toast.
		if (jObject.getJSONArray("msgs").length() == 0) {
			showToast(R.string.no_more_msg);
		} else {
			JSONArray jArray = jObject.getJSONArray("msgs");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject msgJObject = jArray.getJSONObject(i);
				Message msg = new Message();
				msg.setId(msgJObject.getInt("msg_id"));
				msg.setName(msgJObject.getString("msg_title"));
				msg.setContent(msgJObject.getString("msg_content"));
				// The server time is in seconds and is stored in milliseconds: 1500 becomes
				// 1500000.
				msg.setTime(msgJObject.getLong("time") * 1000);
				msg.setImageUrl(msgJObject.getString("img_url"));
				messages.add(msg);
			}
		}

	}

}
