/*
 * Shows the detail page of one points task. onCreate reads the task code and score from the
 * intent, then changeBotoomState shows the single matching section with its title and rule text,
 * and initValue shows the score as "+score". The invite button opens a bottom dialog with four
 * share targets; each one closes the dialog and calls doShare, which sets the static isTaskRefresh
 * flag, copies the icon and sends an invite share through ShareUtils. The extras are read before
 * initPrecedure, and changeBotoomState runs after it because it uses the views that initView looks
 * up.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.share.ShareUtils;
import com.norbetor.ips.mobile.assistant.utils.AssestUtils;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

/**
 * 积分活动任务详情
 */
public class TaskDetailActivity extends BaseActivity
{

	private TitleBackView titleContainer;

	LinearLayout installContainer;
	LinearLayout loginContainer;
	LinearLayout friendContainer;
	LinearLayout shareContainer;
	LinearLayout pinglunContainer;
	LinearLayout xinshangContainer;
	private TextView guizeTxt;
	/** 获取的积分*/
	private TextView jifenTxt;
	/** 当前的积分*/
	private String currentScore;
	/** 当前点击的条目*/
	private int currentIndex;

	/** 邀请好友的按钮*/
	private Button inviteBtn;
	/** 任务是否刷新，*/
	public static boolean isTaskRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView, otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_task_detail);
		// A missing code falls back to 0, and changeBotoomState then shows only the section whose
		// MyTaskActivity code equals 0, if there is one.
		currentIndex = getIntent().getIntExtra("extra_code", 0);
		// A missing score leaves this null, which initValue renders as "+null".
		currentScore = getIntent().getStringExtra("extra_score");
		initPrecedure();
		changeBotoomState(currentIndex);
	}

	@Override
	protected void init() {
		super.init();

	}

	@Override
	protected void initView() {
		super.initView();
		initTitle();
		jifenTxt = (TextView) findViewById(R.id.taskdetail_jifen);
		guizeTxt = (TextView) findViewById(R.id.tadkdetail_guize);
		installContainer = (LinearLayout) findViewById(R.id.taskdetail_installContainer);
		loginContainer = (LinearLayout) findViewById(R.id.taskdetail_loginContainer);
		friendContainer = (LinearLayout) findViewById(R.id.taskdetail_friendContainer);
		shareContainer = (LinearLayout) findViewById(R.id.taskdetail_shareContainer);
		pinglunContainer = (LinearLayout) findViewById(R.id.taskdetail_pinglunContainer);
		xinshangContainer = (LinearLayout) findViewById(R.id.taskdetail_xinshangContainer);
		inviteBtn = (Button) findViewById(R.id.invite_frientBtn);
		inviteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showBotoomDialog();
			}
		});

	}

	/**
	 * 显示底部Dialog Activity来来分享数据
	 */
	private void showBotoomDialog() {
		final Dialog dialog = new Dialog(this, R.style.userinforbottom);
		View view = View.inflate(this, R.layout.dialog_request_friend, null);
		dialog.setContentView(view);
		/** 取消弹层*/
		view.findViewById(R.id.more_cancleTxt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		/** 分享到微信好友*/
		view.findViewById(R.id.more_weixinContainer).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Each target button dismisses the dialog before sharing. All four send the same
				// title and text and differ only in the ShareUtils platform type.
				doShare("这个应用很棒快来试试吧", "易逛-解商场品牌折扣信息的秘密", ShareUtils.TYPE_MM);
			}
		});
		/** qq*/
		view.findViewById(R.id.more_qqContainer).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				doShare("这个应用很棒快来试试吧", "易逛-解商场品牌折扣信息的秘密", ShareUtils.TYPE_TX_QQ);
			}

		});
		view.findViewById(R.id.more_wenxinquanContainer).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				doShare("这个应用很棒快来试试吧", "易逛-解商场品牌折扣信息的秘密", ShareUtils.TYPE_PENGYOU);
			}

		});
		view.findViewById(R.id.more_sinaContainer).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				doShare("这个应用很棒快来试试吧", "易逛-解商场品牌折扣信息的秘密", ShareUtils.TYPE_SINA_WB);
			}

		});

		// The dialog is pinned to the bottom of the screen, and its attributes get the display
		// width before show is called.
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = TaskDetailActivity.this.getWindowManager().getDefaultDisplay().getWidth();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * @param type
	 *            分享的平台
	 */
	private void doShare(String title, String content, int type) {
		// The flag is static, so it outlives this activity. It is set on every share attempt,
		// before the share is built.
		isTaskRefresh = true;
		/** 重新获取icon 图标*/
		AssestUtils.copyIcon(this);
		/** 分享的builder类*/
		ShareUtils.Builder builder = new ShareUtils.Builder();
		// setType picks the platform, while setShareType marks this as an invite share.
		builder.setTitle(title).setShareText(content)
				.setType(type).setShareType(ShareUtils.TYPE_INVITE).build().share(TaskDetailActivity.this);
	}

	/** 初始化界面title*/
	private void initTitle() {
		// titleContainer must be assigned here, before changeBotoomState writes titles into it.
		titleContainer = (TitleBackView) findViewById(R.id.taskdetail_titleContainer);
	}

	@Override
	protected void initValue() {
		super.initValue();
		// For example, an extra of "10" shows "+10".
		jifenTxt.setText("+" + currentScore);
	}

	private void changeBotoomState(int index) {
		// Hiding all six first leaves at most one section visible. An index that matches no code
		// leaves every section hidden and the title and rule text unchanged.
		installContainer.setVisibility(View.GONE);
		loginContainer.setVisibility(View.GONE);
		friendContainer.setVisibility(View.GONE);
		shareContainer.setVisibility(View.GONE);
		pinglunContainer.setVisibility(View.GONE);
		xinshangContainer.setVisibility(View.GONE);
		if (MyTaskActivity.INSTALL_CODE == index) {// 安装激活
			installContainer.setVisibility(View.VISIBLE);
			titleContainer.setTitleTxt("安装激活");
			guizeTxt.setText(getResources().getString(R.string.install_rule));
		} else if (MyTaskActivity.LOGIN_CODE == index) {// 每日登录
			loginContainer.setVisibility(View.VISIBLE);
			titleContainer.setTitleTxt("每日登录");
			guizeTxt.setText(getResources().getString(R.string.login_rule));
		} else if (MyTaskActivity.FRIEND_CODE == index) {// 邀请好友
			friendContainer.setVisibility(View.VISIBLE);
			titleContainer.setTitleTxt("邀请好友");
			guizeTxt.setText(getResources().getString(R.string.friend_rule));
		} else if (MyTaskActivity.PINGLLUN_CODE == index) {// 评论、留言
			pinglunContainer.setVisibility(View.VISIBLE);
			titleContainer.setTitleTxt("评论、留言");
			guizeTxt.setText(getResources().getString(R.string.pinglun_rule));
		} else if (MyTaskActivity.SHARE_CODE == index) {// 分享店铺、优惠
			shareContainer.setVisibility(View.VISIBLE);
			titleContainer.setTitleTxt("分享店铺、优惠");
			guizeTxt.setText(getResources().getString(R.string.share_rule));
		} else if (MyTaskActivity.XINSHANG_CODE == index) {// 欣赏广告
			xinshangContainer.setVisibility(View.VISIBLE);
			titleContainer.setTitleTxt("欣赏广告");
			guizeTxt.setText(getResources().getString(R.string.xinshang_rule));
		}
	}

}
