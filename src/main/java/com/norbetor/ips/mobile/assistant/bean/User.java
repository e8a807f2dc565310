/*
 * Holds the current user as a process-wide singleton, saved to and restored from SharedPreferences
 * as one JSON string. getInstance restores the user once, store writes it back, and parseObject
 * and toJsonString convert between the object and JSON. Only login type, id, nickname, avatar,
 * token, gender and score are persisted and compared; msgFlag and qianDaoDay live only in memory.
 */
package com.norbetor.ips.mobile.assistant.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends FormatStringBean {
	public static final int TYPE_PHONE = 0;
	public static final int TYPE_QQ = 1;
	public static final int TYPE_WX = 3;
	
	public static final int TYPE_SINA_WEIBO = 2;
	public static final int TYPE_VISITOR = 10;
	public static final int TYPE_UNLOGIN = -1;
	
	public static interface OnHttpBackListener{
		public void onHttpBack(boolean isSucceedGetMallData,HttpRequest postFormRequest);
	}
	public static final int GENDER_GIRL = 0;
	public static final int GENDER_BOY = 1;
	
	private static User instance = null;
	
	/**
	 * Starts as TYPE_UNLOGIN, so a fresh or reset user reports isLogin as false.
	 */
	private int loginType = TYPE_UNLOGIN;
	private String id = "";
	private String nickName = "";
	private String avtar = "drawable://2130837839";
	private String token = "";
	private int gender = GENDER_BOY;
	private int score = 0;

	/**
	 * Not written by toJsonString, so after a restore these return to true and 1.
	 */
	private boolean msgFlag = true;
	private int qianDaoDay = 1;
	
	private static final String SP_N = "user";
	private static final String SP_K = "user";
	private static final String J_qianDaoday = "qianDaoDay";
	private static final String J_msgFlag = "msgFlag";
	private static final String J_LOGIN_TYPE = "loginType";
	private static final String J_ID = "id";
	private static final String J_NICK_NAME = "nickName";
	private static final String J_AVATAR = "avatar";
	private static final String J_TOKEN = "token";
	private static final String J_GENDER = "gender";
	private static final String J_SCORE = "score";
	
	/**
	 * The first call restores from SharedPreferences under a lock checked twice; later calls
	 * return the cached object and ignore the context.
	 */
	public static User getInstance(Context context){
		if(instance == null){
			synchronized (User.class) {
				if(instance == null){
					instance = restore(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * True for any login type except TYPE_UNLOGIN and TYPE_VISITOR, including TYPE_PHONE, TYPE_QQ,
	 * TYPE_SINA_WEIBO and TYPE_WX.
	 */
	public boolean isLogin(){
		return (getLoginType() != User.TYPE_UNLOGIN && getLoginType() != User.TYPE_VISITOR) ;
	}
	
	/**
	 * Replaces only the static instance with a default user; the stored preferences and any
	 * reference a caller already holds stay unchanged until store is called on the new instance.
	 */
	public void logout(){
		instance = new User();
	}
	
	public void store(Context context){
		LogUtils.i("store User: id is: "+getId() +", name is: "+SP_N+", key is: "+SP_K);
		SharedPreferences sp = context.getSharedPreferences(SP_N, Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread.
		sp.edit().putString(SP_K, toJsonString(this)).commit();
	}
	
	/**
	 * An empty or missing entry and an unparseable one both yield a default, logged-out user.
	 */
	public static User restore(Context context){
		SharedPreferences sp = context.getSharedPreferences(SP_N, Context.MODE_PRIVATE);
		User user = new User();
		if(!TextUtils.isEmpty(sp.getString(SP_K, ""))){
			try {
				user = User.parseObject(sp.getString(SP_K, ""));
			} catch (JSONException e) {
				LogUtils.i("no user in sp, so we new one");
				user = new User();
				e.printStackTrace();
			}
		}
		LogUtils.i("restore user:"+user);
		return user;
	}
	
	/**
	 * All seven keys are required; any missing one throws JSONException and no partial user is
	 * returned.
	 */
	public static User parseObject(String jsonString) throws JSONException {
		User user = new User();
		JSONObject jObject = new JSONObject(jsonString);
		user.setLoginType(jObject.getInt(J_LOGIN_TYPE));
		user.setId(jObject.getString(J_ID));
		user.setNickName(jObject.getString(J_NICK_NAME));
		user.setAvatar(jObject.getString(J_AVATAR));
		user.setToken(jObject.getString(J_TOKEN));
		user.setGender(jObject.getInt(J_GENDER));
		user.setScore(jObject.getInt(J_SCORE));
		return user;
	}
	
	/**
	 * Reads the avatar through getAvatar, so the stored value already has localhost replaced; a
	 * put failure is printed and the JSON built so far is returned.
	 */
	public static String toJsonString(User user) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put(J_LOGIN_TYPE, user.getLoginType());
			jObject.put(J_ID, user.getId());
			jObject.put(J_NICK_NAME, user.getNickName());
			jObject.put(J_AVATAR, user.getAvatar());
			jObject.put(J_TOKEN, user.getToken());
			jObject.put(J_GENDER, user.getGender());
			jObject.put(J_SCORE, user.getScore());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject.toString();
	}
	
	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}


	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		if (!TextUtils.isEmpty(avtar)){
			avtar = avtar.replace("localhost", RC.HOST);
		}
		return avtar;
	}

	public void setAvatar(String avatar) {
		this.avtar = avatar;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isMsgFlag() {
		return msgFlag;
	}

	public void setMsgFlag(boolean msgFlag) {
		this.msgFlag = msgFlag;
	}

	public int getQianDaoDay() {
		return qianDaoDay;
	}

	public void setQianDaoDay(int qianDaoDay) {
		this.qianDaoDay = qianDaoDay;
	}

	@Override
	public boolean equals(Object o) {
		// Compares the same seven fields that are persisted and ignores msgFlag and qianDaoDay;
		// any null string field on either side makes the result false, even when both sides are
		// null.
		if(o == null || !(o instanceof User)){
			return false;
		}
		boolean rst = false;
		User u = (User)o;
		try{
			if(this.getLoginType() == u.getLoginType() &&
					this.getId().equals(u.getId()) &&
					this.getNickName().equals(u.getNickName()) &&
					this.getAvatar().equals(u.getAvatar()) &&
					this.getToken().equals(u.getToken()) &&
					this.getGender() == u.getGender() &&
					this.getScore() == u.getScore()){
				rst = true;
			}else{
				rst = false;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return rst;
	}

	/**
	 * Example: loginType 1 with a null id gives 31.
	 */
	@Override
	public int hashCode() {
		// Built from fields that equals compares, so equal users give the same hash.
		return 31 * getLoginType() + (getId() == null ? 0 : getId().hashCode());
	}
	
}
