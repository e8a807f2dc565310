/*
 * Keeps a short most-recent-first history of prompt strings in the "Prompt" preferences file,
 * stored as a JSON array under a key picked from the calling Activity's class name. Every method
 * shares the static promptLists and sPreferences. getSpName also resets the size limit, so it must
 * run before a write trims the list.
 */
package com.norbetor.ips.mobile.assistant.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PromptUtils {

	 public static final String SP_NAME_01 = "SP_NAME_01";
	 public static final String SP_NAME_02 = "SP_NAME_02";
	 public static final String SP_NAME_03 = "SP_NAME_03";
	 
	private static final String SHARED_NAME = "Prompt";
	private static SharedPreferences sPreferences;
	private static Editor editor;
	/**
	 * Set as a side effect of getSpName: 10 for FindActivity, 5 for any other Activity.
	 */
	private static int PROMPT_NUM = 5;
	/**
	 * Shared working list; read returns this same object, so a later read or write clears the list
	 * a caller is holding.
	 */
	private static List<String> promptLists =new ArrayList<String>();

	public static void write(Context activity, String str_prompt) {
		sPreferences = activity.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		editor = sPreferences.edit();
		// str_prompt must not be null, because trim() is called on it; blank input writes nothing.
		if (!TextUtils.isEmpty(str_prompt.trim())) {
			// getSpName runs before isHasStr, so the limit is set and promptLists is reloaded
			// before either branch changes it.
			if (isHasStr(str_prompt,getSpName(activity))) {
				editor.putString(getSpName(activity), JSON.toJSONString(promptLists));
			} else {
				promptLists.add(0, str_prompt);
				// Example with a limit of 5: stored [a,b,c,d,e] plus "f" becomes [f,a,b,c,d].
				if (promptLists.size() > PROMPT_NUM) {
					promptLists.remove(promptLists.size() - 1);
				}
				editor.putString(getSpName(activity), JSON.toJSONString(promptLists));
			}
			editor.commit();
		}
	}
	private static boolean isHasStr(String str,String sp_name) {
		boolean result = false;
		// Reloads the stored array into promptLists and moves a match to the front: writing "b" to
		// [a,b,c] stores [b,a,c]. Bad JSON leaves whatever was copied before the error.
		promptLists.clear();
		String his = sPreferences.getString(sp_name, null);
		if (his != null) {
			try {
				JSONArray array = new JSONArray(his);
				for (int i = 0; i < array.length(); i++) {
					promptLists.add(array.getString(i));
				}
				for (int i = 0; i < array.length(); i++) {
					if (array.getString(i).equals(str)) {
						promptLists.remove(i);
						promptLists.add(0, str);
						result = true;
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static List<String> read(Context activity) {
		promptLists.clear();
		sPreferences = activity.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		// Returns "[]" parsed to an empty list when nothing is stored for this key.
		promptLists = JSON.parseObject(sPreferences.getString( getSpName(activity), "[]"), List.class);
	    return promptLists;
	}

	public static void clear(Context activity) {
		sPreferences = activity.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		editor = sPreferences.edit();
		editor.remove(getSpName(activity));
		editor.commit();
	}

	public static String getSpName(Context activity) {
		String sp = null;
		// FindActivity 保留10条，其他保留5条
		PROMPT_NUM = 5;
		// Matching uses the simple class name, so any Activity not named below shares SP_NAME_02.
		if (activity.getClass().getSimpleName().equals("ChoiceMapActivity")) {
			sp = SP_NAME_01;
		} else if (activity.getClass().getSimpleName().equals("FindActivity")) {
			PROMPT_NUM = 10;
			sp = SP_NAME_03;
		}else{
			sp = SP_NAME_02;
		}
		return sp;
	}
	
	
}
