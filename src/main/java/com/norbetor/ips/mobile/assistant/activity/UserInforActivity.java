/*
 * Lets the signed-in user change nickname, gender and avatar. The gender radio buttons and the
 * nickname editor's Done action each send a JSON request through startHttpRequestDetail with their
 * own request code. onHttpResult matches that code, updates getCurrentUser() and stores it on
 * success. The avatar goes through chained activity results: the bottom dialog opens the camera or
 * gallery, a camera photo is rotated if needed, both go to the crop activity, and the returned
 * bitmap is written to a shared external file and uploaded. While the nickname field has focus, a
 * global layout listener counts layout passes and, through mHandler, restores the saved nickname
 * and drops focus unless an update is pending.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.ET;
import com.norbetor.ips.mobile.assistant.bean.User;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.user.behavior.UserBehaviorUtils;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;
import com.norbetor.ips.mobile.assistant.utils.OtherUtils;
import com.norbetor.ips.mobile.assistant.utils.PromptManager;
import com.norbetor.ips.mobile.assistant.view.CircleImageView;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户信息类
 */
public class UserInforActivity extends BaseActivity implements ET {

	private static final int UPLOAD_REQUEST_CODE = 2;// 设置头像请求码
	private static final int CAMERA_REQUEST_CODE = 1;// 相机请求码
	private static final int ALBUM_REQUEST_CODE = 0;// 相册请求码
	private static final int QUEST_UPDATE_NICKNAM = 5;// 更改用户昵称请求码
	private static final int QUEST_UPDATE_MALE = 6;// 更改男性
	private static final int QUEST_UPDATE_FAMLE = 7;// 更改女性
	private static final int KEYBOARD_HIDE = 32;// 键盘隐藏
	private static final int EDITSTATE = 3;// 编辑状态码
	private static final int CLEARSTATE = 4;// 清除状态码

	/**
	 * The camera output, the rotated copy and the saved crop result all use this one file name, so
	 * each step overwrites the one before it.
	 */
	private static final String USER_HEADIMAG = "head_image1.jpg";// 头像名

	private ImageView editUrmBtn;// 编辑用户名
	private ImageView clearUrmBtn;// 清除用户名输入框内容

	private Dialog alertDialog;// 底部隐藏窗口
	private TextView cameraTxt;// 相机选项
	private TextView albumTxt;// 相册选项
	private TextView cancleTxt;// 取消选项
	private CircleImageView usrHeadImg;// 用户头像
	private TextView usrEmailTxt;// 用户邮箱
	private EditText usrNickNamEdt;// 用户昵称输入框
	private RelativeLayout usmContainer;// 容器
	private RadioGroup sexRg;// 性别选项容器
	private RadioButton maleRb;// 男性 RadioButton
	private RadioButton famaleRb;// 女性RadioButton
	/**
	 * Counts global layout passes since onGlobalLayoutListener was attached; mHandler resets it to
	 * 0 after it reaches 3.
	 */
	private int isCloseNum = 0;
	private TitleBackView titleBackView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_userinformation);
		initPrecedure();
	}

	@Override
	protected void init() {
		super.init();
	}

	/**
	 * 初始化视图控件
	 */
	@Override
	protected void initView() {
		super.initView();
		initTitleView();
		editUrmBtn = (ImageView) findViewById(R.id.userinfor_editNameTgBtn);
		clearUrmBtn = (ImageView) findViewById(R.id.userinfor_clearNameTgBtn);
		usrHeadImg = (CircleImageView) findViewById(R.id.userinfor_userImg);
		usrEmailTxt = (TextView) findViewById(R.id.userinfor_emailTxt);
		usrNickNamEdt = (EditText) findViewById(R.id.userinfor_usrniclnameEdt);
		usmContainer = (RelativeLayout) findViewById(R.id.userinfor_usmContainer);
		sexRg = (RadioGroup) findViewById(R.id.userinfor_sexRg);
		maleRb = (RadioButton) findViewById(R.id.userinfor_maleRbtn);
		famaleRb = (RadioButton) findViewById(R.id.userinfor_famaleRbtn);

	}

	private void initTitleView() {
		titleBackView = (TitleBackView) findViewById(R.id.userinfor_titleBack);
		titleBackView.setRightVis();
		titleBackView.setCenterVis();
		titleBackView.setTitleBg(getResources().getColor(R.color.translate));
		titleBackView.setLeftContainer(R.drawable.bg_titleback);
		// The left title container only finishes the activity, so an unsubmitted nickname edit is
		// discarded.
		titleBackView.findViewById(R.id.title_leftContainer).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * 给视图控件添加监听事件
	 */
	@Override
	protected void setListener() {
		super.setListener();

		// 为各个控件添加事件监听
		usrHeadImg.setOnClickListener(this);
		editUrmBtn.setOnClickListener(this);
		clearUrmBtn.setOnClickListener(this);
		maleRb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// getGender maps any gender other than boy to "女", so a request is sent only when
				// the clicked button's text differs from that; for example, a stored girl tapping
				// the female button only gets the no_change toast.
				if (!maleRb.getText().toString().equals(getGender())) {
					LogUtils.i("male");

					// Both buttons build their body with getUpdateMaleJson; only the request code
					// tells onHttpResult which gender to store on success.
					startHttpRequestDetail(
							RC.URL_BASE + "/User/modify_user_sex",
							getUpdateMaleJson(maleRb.getText().toString()),
							QUEST_UPDATE_MALE, true,
							getString(R.string.p_wait));
				} else {
					showToast(R.string.no_change);
				}
			}
		});

		famaleRb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!famaleRb.getText().toString().equals(getGender())) {

					startHttpRequestDetail(
							RC.URL_BASE + "/User/modify_user_sex",
							getUpdateMaleJson(famaleRb.getText().toString()),
							QUEST_UPDATE_FAMLE, true,
							getString(R.string.p_wait));

				} else {
					showToast(R.string.no_change);
				}
			}
		});

		// 输入框获取焦点变化状态监听事件
		usrNickNamEdt.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On gaining focus the row is highlighted, the clear button replaces the edit
				// button, and the layout listener is attached; it is attached again on every focus
				// gain and is removed only in mHandler.
				if (hasFocus) {
					// 设置键盘事件监听
					usmContainer.setBackgroundColor(getResources().getColor(
							R.color.nickNameBg));// 设置背景色
					changeButonState(CLEARSTATE);

					usmContainer.getViewTreeObserver()
							.addOnGlobalLayoutListener(onGlobalLayoutListener);
				} else {
					usmContainer.setBackgroundColor(Color.TRANSPARENT);// 取消背景色
					changeButonState(EDITSTATE);
				}
			}
		});
		// 编辑框更改键盘效果监听
		usrNickNamEdt
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView arg0, int id,
							KeyEvent event) {
						// Only the Done action submits. Returning false leaves the action
						// unconsumed, so the editor's default handling still runs.
						if (id == EditorInfo.IME_ACTION_DONE) {// 点击完成
							LogUtils.i("update nickname");
							updateNickNam(usrNickNamEdt.getText().toString());
						}
						return false;
					}
				});
	}

	/**
	 * 封装 更改性别的Jason格式
	 * 
	 * @return
	 */
	protected String getUpdateMaleJson(String sexJson) {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("request", "modify_user_sex");
			addCommonInfoToJson(jsonObject);
			// Only the exact text "男" yields User.GENDER_BOY; any other text, including "女",
			// yields GENDER_GIRL.
			if ("男".equals(sexJson))
				jsonObject.put("gender", User.GENDER_BOY);
			else {
				jsonObject.put("gender", User.GENDER_GIRL);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a put throws, the exception is only printed and the partly filled object is still
		// returned and sent.
		return jsonObject.toString();
	}

	/**
	 * 更改用户昵称
	 * 
	 * @param userName
	 *            修改后的用户昵称
	 */
	protected void updateNickNam(String userName) {
		if (isNull(userName)) {// 判断是否为空
											// 显示用户名不能为空
			showToast(R.string.uname_cant_empty);
		} else if (userName.equals(getCurrentUser().getNickName())) {// 判断是否与原用户名相同
										// ，若相同则不作改变并提示用户
			showToast(R.string.no_change);
		} else {

			// Stops mHandler from reverting the field to the stored nickname while this request is
			// pending; it becomes true again only on a successful response.
			isClearEdit = false;
			startHttpRequestDetail(
					RC.URL_BASE + "/User/modify_user_info",
					getUpdateNickNameJson(userName), QUEST_UPDATE_NICKNAM,
					true, getString(R.string.p_wait));
		}
	}

	/**
	 * 软键盘隐藏时是否将昵称输入框还原为原昵称
	 */
	private boolean isClearEdit = true;

	/**
	 * 封装更改用户名的JASON串
	 * 
	 * @param userName
	 *            完成修改的用户名
	 * @return
	 */
	private String getUpdateNickNameJson(String userName) {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("request", "modify_user_info");
			addCommonInfoToJson(jsonObject);
			jsonObject.put("nickname", userName);
			System.out.println(new String(userName) + "username");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public void onHttpResult(String responseJson, int requestCode, HttpRequest httpRequest) {
		switch (requestCode) {
		case QUEST_UPDATE_NICKNAM:
			// The saved nickname is read back from the field, which holds the sent text unless it
			// was edited while the request was in flight.
			if (isResponseOk(responseJson)) {
				// 如果修改成功，则重新保存一下用户名
				isClearEdit = true;
				usrNickNamEdt.clearFocus();// 清除焦点
				changeButonState(EDITSTATE);
				getCurrentUser().setNickName(usrNickNamEdt.getText().toString());
				getCurrentUser().store(this);
				showToast(R.string.change_sucess);
				UserBehaviorUtils.addAction(this, "d_user_name");
			} else {
				// 如果修改失败，则提示服务器繁忙
				showToast(R.string.server_is_busy);
			}

			break;
		case QUEST_UPDATE_MALE:
			// 更改性别，成功则保存，否则提示修改失败
			if (OtherUtils.isResponseOk(responseJson)) {
				getCurrentUser().setGender(User.GENDER_BOY);
				getCurrentUser().store(this);
				showToast(R.string.change_sucess);
				UserBehaviorUtils.addAction(this, "d_user_gender");

			} else {
				showToast(R.string.server_is_busy);
			}
			break;
		case QUEST_UPDATE_FAMLE:
			// 更改性别，成功则保存，否则提示修改失败
			if (OtherUtils.isResponseOk(responseJson)) {
				getCurrentUser().setGender(User.GENDER_GIRL);
				getCurrentUser().store(this);
				showToast(R.string.change_sucess);
				UserBehaviorUtils.addAction(this, "d_user_gender");

			} else {
				showToast(R.string.server_is_busy);
			}
			break;

		default:
			break;
		}
		// This activity's handling runs before the base class sees the response.
		super.onHttpResult(responseJson, requestCode, httpRequest);
	}

	/**
	 * 初始化事件方法
	 */
	@Override
	protected void initValue() {
		super.initValue();
		// Falls back to the userdefaultimg drawable as the placeholder for the avatar.
		ImageUtils.display(usrHeadImg, getCurrentUser().getAvatar(),
				R.drawable.userdefaultimg);

		LogUtils.i("UserGender" + getCurrentUser().getGender());
		// 设置用户基本 信息
		usrNickNamEdt.setText(getCurrentUser().getNickName());
		// The email row is filled from the user's id.
		usrEmailTxt.setText(getCurrentUser().getId());

		// A gender matching neither constant leaves both buttons unchecked.
		if (User.GENDER_BOY == getCurrentUser().getGender()) {
			maleRb.setChecked(true);
		} else if (getCurrentUser().getGender() == User.GENDER_GIRL) {
			famaleRb.setChecked(true);
		}

	}

	/**
	 * 视图点击事件的集中处理
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.userinfor_userImg:
			showDialog();
			break;
		case R.id.userinfor_editNameTgBtn:
			// Requesting focus also fires the focus listener, which attaches the layout listener.
			// The keyboard is then opened explicitly with showSoftInput.
			changeButonState(CLEARSTATE);
			usrNickNamEdt.requestFocus();
			usrNickNamEdt.setFocusable(true);
			usrNickNamEdt.setFocusableInTouchMode(true);
			InputMethodManager inputManager = (InputMethodManager) usrNickNamEdt
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(usrNickNamEdt, 0);
			break;
		case R.id.userinfor_clearNameTgBtn:
			LogUtils.i("click");
			// Only empties the field; the stored nickname is unchanged until Done is pressed.
			usrNickNamEdt.setText("");
			break;
		case R.id.userinfor_cameraTxt:
			openCamera();
			break;
		case R.id.userinfor_albumTxt:
			openAlbum();
			break;
		default:
			break;
		}
	}

	/**
	 * 监听返回，开启子活动请求处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result from any of the three child activities is ignored.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// 从相册选取图片作为头像
			case ALBUM_REQUEST_CODE:
				// Gallery result: the picked content URI goes straight to the crop step.
				startPhotoZoom(data.getData());
				break;
			// 从相机选取图片作为头像
			case CAMERA_REQUEST_CODE:
				// Camera result: the photo was written to the shared file through EXTRA_OUTPUT, so
				// the returned intent is not read.
				adjustPicData();
				break;
			// 上传头像
			case UPLOAD_REQUEST_CODE:
				// 如果有窗口显示窗口，则做隐藏窗口处理
				if (alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
				// The crop activity returns the bitmap in the extras because startPhotoZoom sets
				// return-data.
				if (null != data) {
					upLoadImg(data);
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传图片方法
	 * 
	 * @param data
	 *            上传的数据
	 */
	private void upLoadImg(Intent data) {
		// Reads the cropped bitmap from the "data" extra, overwrites the shared avatar file with
		// it, and hands the file to ImageUtils.upLoadHeadImg along with usrHeadImg. Any exception
		// along the way only shows the up_head_failed toast.
		try {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				// 保存头像至SD卡
				File tempFile = new File(
						Environment.getExternalStorageDirectory(),
						USER_HEADIMAG);
				ImageUtils.saveImage(tempFile, photo);
				// 上传头像图片
				ImageUtils.upLoadHeadImg(this, usrHeadImg, tempFile, null);
				UserBehaviorUtils.addAction(this, "d_user_avatar");
			}
		} catch (Exception e) {
			showToast(R.string.up_head_failed);
		}
	}

	/**
	 * 打开相机方法
	 */
	private void openCamera() {
		// 判断sd卡是否可用
		if (ImageUtils.checkSDCardAvailable()) {
			// 启动相机
			Intent intentFromCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// A fixed output file lets adjustPicData find the full-size photo later without
			// reading the returned intent.
			File file = new File(Environment.getExternalStorageDirectory(),
					USER_HEADIMAG);
			Uri uri = Uri.fromFile(file);
			intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// 开启子窗口
			startActivityForResult(intentFromCamera, CAMERA_REQUEST_CODE);
		} else {
			PromptManager.showToast(getApplicationContext(), "sd卡不可用");
		}
	}

	/**
	 * 打开相册方法
	 */
	private void openAlbum() {
		// The gallery picker accepts any image type, and its result comes back under
		// ALBUM_REQUEST_CODE.
		Intent intentFromGallery = new Intent();

		// 设置文件类型
		intentFromGallery.setType("image/*");
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intentFromGallery, ALBUM_REQUEST_CODE);
	}

	/**
	 * 截取图片，设置裁剪后的图片尺寸
	 * 
	 * @param uri
	 *            传来的添加地址
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks the crop activity for a square 200x200 result, returned inline as a bitmap, which
		// comes back to onActivityResult under UPLOAD_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置图片裁剪
		intent.putExtra("crop", "true");
		// 裁剪的宽高比
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪的图片大小
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		// 设置要不要图片数据
		intent.putExtra("return-data", true);
		// 设置请求
		startActivityForResult(intent, UPLOAD_REQUEST_CODE);
	}

	/**
	 * 调整图片旋转方向
	 */
	private void adjustPicData() {
		// Only photos tagged ORIENTATION_ROTATE_90 are decoded, rotated and written back. All
		// others, including a missing tag read as -1, go to cropping unchanged.
		try {
			// 判断图片是否过大，如果过大则进行 采样处理
			File tempFile = new File(
					Environment.getExternalStorageDirectory(), USER_HEADIMAG);
			ExifInterface exifInterface = new ExifInterface(tempFile.getPath());
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, -1);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {// 方向为6时需顺时针旋转90°

				String widthStr = exifInterface
						.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
				// A missing or empty width tag leaves 0, so no downsampling is applied.
				int imgWidth = 0;
				if (!TextUtils.isEmpty(widthStr)) {
					imgWidth = Integer.parseInt(widthStr);
				}

				int screenWidth = ImageUtils.getScreenWidth(this);
				int imgSample = 1;
				if (imgWidth > screenWidth) {
					// The integer division runs before rint, so the factor is the floor of the
					// ratio: width 3000 on a 1080 screen gives 3000/1080 = 2, and width 2000 gives
					// 1.
					imgSample = (int) Math.rint(imgWidth / screenWidth);
				}

				Bitmap bitmap = ImageUtils
						.getImageFromFile(tempFile, imgSample);
				Matrix matrix = new Matrix();
				matrix.reset();
				// 旋转角度
				matrix.postRotate(90);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
				ImageUtils.saveImage(tempFile, bitmap);
			}
			// Runs for every orientation, so cropping always starts from the shared file whether
			// or not it was rewritten.
			startPhotoZoom(Uri.fromFile(tempFile));
		} catch (IOException e) {

			// If reading or writing fails, the crop step is skipped and the user gets no message.
			e.printStackTrace();
		}

	}

	/**
	 * 选择头像图片的方式
	 */
	private void showDialog() {
		// A new Dialog is built on every avatar tap and kept in alertDialog, so onActivityResult
		// can dismiss it after cropping.
		alertDialog = new Dialog(this, R.style.userinforbottom);
		View bottomView = View.inflate(getApplicationContext(),
				R.layout.dialog_userinfor_bottom, null);
		alertDialog.setContentView(bottomView);

		WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
		// Sets the window to the full display width and anchors it to the bottom, making it a
		// bottom sheet.
		layoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
		// 将效果置于底部
		layoutParams.gravity = Gravity.BOTTOM;

		cameraTxt = (TextView) bottomView.findViewById(R.id.userinfor_cameraTxt);
		albumTxt = (TextView) bottomView.findViewById(R.id.userinfor_albumTxt);
		cancleTxt = (TextView) bottomView
				.findViewById(R.id.userinfor_cancleTxt);

		// The camera and album rows go to onClick and are matched by id; cancel only dismisses.
		cameraTxt.setOnClickListener(this);
		albumTxt.setOnClickListener(this);
		cancleTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * 获取用户性别的方法
	 * 
	 * @return 获取用户性别
	 */
	private String getGender() {
		// Any value other than User.GENDER_BOY is reported as "女".
		return User.GENDER_BOY == getCurrentUser().getGender() ? "男" : "女";
	}

	/**
	 * 改用用需要编辑的数据按钮状态
	 * 
	 * @param currentState
	 */
	private void changeButonState(int currentState) {

		// Both buttons are hidden first so exactly one is visible afterwards; any state other than
		// EDITSTATE shows the clear button.
		editUrmBtn.setVisibility(View.GONE);
		clearUrmBtn.setVisibility(View.GONE);
		if (currentState == EDITSTATE) {// 显示成编辑状态)
			editUrmBtn.setVisibility(View.VISIBLE);
		} else {
			clearUrmBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fires on every layout pass of the container's tree. The third pass counted after attachment
	 * is treated as the keyboard having been hidden.
	 */
	private OnGlobalLayoutListener onGlobalLayoutListener = new OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			isCloseNum++;
			if (isCloseNum == 3) {

				// Sent to mHandler, so the revert and listener removal run in a later message
				// rather than inside the layout callback.
				mHandler.sendEmptyMessage(KEYBOARD_HIDE);

			}
		}
	};

	/**
	 * 处理清除编辑框内容
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == KEYBOARD_HIDE) {
				// 如果软键盘被隐藏，则设置昵称恢复为没有更改之前的数据
				if (isClearEdit) {
					// Reverts unsaved edits unless updateNickNam has a request pending.
					usrNickNamEdt.setText(getCurrentUser().getNickName());
				}

				usrNickNamEdt.clearFocus();// 清除焦点

				// 移除布局监听
				usmContainer.getViewTreeObserver().removeGlobalOnLayoutListener(
						onGlobalLayoutListener);

				// Reset so the next focus gain counts layout passes from zero again.
				isCloseNum = 0;
			}
		}
	};
}
