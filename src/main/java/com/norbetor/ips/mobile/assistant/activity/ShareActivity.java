/*
 * Shares text and an image to Sina Weibo through ShareSDK. init reads the content and filepath
 * extras, initView finds the views, and initValue fills the edit box and preview image from them.
 * The title's right button shares what the box currently holds. If the platform is not yet
 * authorized, it starts authorization instead and sets flag, which makes the next completion show
 * a tap-again hint instead of success.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

import java.io.File;
import java.util.HashMap;

/**
 * 分享功能界面
 */
public class ShareActivity extends BaseActivity {
	
	private TitleBackView titleBackView;
	private EditText shareContent;
	private ImageView shareImg;
	private String content;
	private String filePath;
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		initPrecedure();
	}
	
	@Override
	protected void init() {
		super.init();
		
		// The launching intent must carry extras, because getExtras is read without a null check;
		// both values are used later by initValue and the share button.
		content = getIntent().getExtras().getString("content");
		filePath = getIntent().getExtras().getString("filepath");
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

	@Override
	protected void initView() {
		super.initView();
		initTitle();
		shareContent=(EditText)findViewById(R.id.shareContentEdt);
		shareImg=(ImageView)findViewById(R.id.shareImg);
	
	}
	
	private void initTitle() {
		titleBackView = (TitleBackView) findViewById(R.id.shareTitle);
		titleBackView.setLeftImg(R.drawable.back);
		titleBackView.setTitleTxt(R.string.sina_weibo);
		titleBackView.setRifhtImg(R.drawable.next);
		titleBackView.findViewById(R.id.title_leftContainer).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBackView.findViewById(R.id.title_rightContainer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Platform.ShareParams sinaSp = new Platform.ShareParams();
				sinaSp.setText(shareContent.getText().toString());
				// The shared image comes from the filepath extra; the text is what the box holds.
				sinaSp.setImagePath(filePath);
				sinaSp.setSite(getString(R.string.test_share_site));
				sinaSp.setSiteUrl(getString(R.string.share_site_url));
				final Platform sinaPlat = ShareSDK.getPlatform(SinaWeibo.NAME);
				// An unauthorized platform only starts authorization here; the user must tap again
				// to actually share.
				if(!sinaPlat.isValid()) {
					flag = true;
					sinaPlat.authorize();
				}else{
					sinaPlat.share(sinaSp);
				}

				// The listener is attached after authorize or share is called, and a new listener
				// replaces the previous one on each tap.
				sinaPlat.setPlatformActionListener(new PlatformActionListener() {
					
					
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						// The toast shows an authorization error when the platform is still not
						// authorized, and a share error otherwise.
						if(!sinaPlat.isValid()) {
							showToast(R.string.grant_err);
						} else {
							showToast(R.string.share_error);
						}
					}
					
					@Override
					public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
						System.out.println(platform.getDb().getUserId());
						// A completion with flag set (authorization, nothing shared yet) shows
						// the tap-again hint and clears flag. Every other completion shows
						// success.
						if(flag) {
							flag = false;
							showToast(R.string.click_again_after_bound);
						} else {
							showToast(R.string.share_success);
						}
					}
					
					@Override
					public void onCancel(Platform arg0, int arg1) {
						// A cancel shows a toast only while the platform is unauthorized; a cancel
						// after authorization shows nothing.
						if(!sinaPlat.isValid()) {
							showToast(R.string.auth_cancel);
						}
					}
				});
			}
		});
	}

	@Override
	protected void initValue() {
		super.initValue();
		shareContent.setText(content);
		// filePath must be non-null here, because new File rejects a null path.
		shareImg.setImageBitmap(ImageUtils.getImageFromFile(new File(filePath), 1));
	}

}
