/*
 * Shows one news item. The title and id arrive in the intent, initView sends a detail request by
 * id, and onHttpResult fills the image, title, content and time from the response. The title bar
 * also gets a home icon that opens MainActivity.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfoActivity extends BaseActivity {

	private ImageView iconImage;
	private TextView titleTxt, contentTxt;
	private TextView timeTxt;

	public static final String EXTRA_ID = "extra_id";

	private static final int REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_info);

		initPrecedure();
	}

	@Override
	protected void initView() {
		super.initView();
		String title = getIntent().getStringExtra("extra_title");
		TitleBackView titleBackView = (TitleBackView) findViewById(R.id.title_back);
		titleBackView.setTitleTxt(title);
		titleBackView.setRifhtImg(R.drawable.home);
		titleBackView.findViewById(R.id.title_rightContainer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(MainActivity.class);
			}
		});
		iconImage = (ImageView) findViewById(R.id.img_icon);
		titleTxt = (TextView) findViewById(R.id.txt_title);
		contentTxt = (TextView) findViewById(R.id.txt_content);
		timeTxt = (TextView) findViewById(R.id.txt_time);
		// A missing EXTRA_ID is put into the request map as a null id.
		String id = getIntent().getStringExtra(EXTRA_ID);
		requestNewsInfo(id);
	}

	@Override
	public void onHttpResult(String responseJson, int requestCode, HttpRequest httpRequest) {
		super.onHttpResult(responseJson, requestCode, httpRequest);
		if (requestCode == REQUEST_CODE) {
			try {
				JSONObject jsonObject = new JSONObject(responseJson);
				// All four fields are read before any view is set, so one missing key leaves the
				// whole screen unfilled rather than partly filled.
				String title = jsonObject.getString("title");

				// The URL is used as given, unlike the list image in NewsActivity, which is
				// prefixed with RC.BASE_IMAGE.
				String url = jsonObject.getString("detail_image_url");
				String content = jsonObject.getString("news_content");
				String time = jsonObject.getString("create_time");
				
				ImageUtils.display(iconImage, url, R.drawable.default_image_01);
				titleTxt.setText(title);
				contentTxt.setText(content);
				// An empty time keeps whatever text the layout gives the time view.
				if (!TextUtils.isEmpty(time)) {
					timeTxt.setText(time);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	void requestNewsInfo(String id) {
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("id", id);
		startGetHttpRequest(RC.URL_BASE1 + "/fashionxc/application/news/detail", map, REQUEST_CODE);
	}
}
