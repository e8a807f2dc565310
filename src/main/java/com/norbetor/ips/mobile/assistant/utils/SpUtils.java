/*
 * Reads and writes small flags in SharedPreferences: the last update-check result tied to a
 * version code, a login marker, and per-key message dot flags. Each write opens the file, edits it
 * and commits it synchronously.
 */
package com.norbetor.ips.mobile.assistant.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;

public class SpUtils {

    public static final String NAME_COMMON = "common";
    private static final String KEY_CHECK_UPDATE_VERSION = "check_update_version";
    private static final String KEY_HAS_UPDATE = "has_update";

    /**
     * Stores the version code together with the flag so hasUpdate can tell whether the flag is
     * stale.
     */
    public static void saveUpdateableState(Context context, boolean updateAble, int curVersion){

        SharedPreferences sp = context.getSharedPreferences(NAME_COMMON, context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt(KEY_CHECK_UPDATE_VERSION, curVersion);
        editor.putBoolean(KEY_HAS_UPDATE, updateAble);
        editor.commit();
    }

    public static boolean hasUpdate(Context context){
        boolean result = false;

        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SharedPreferences sp = context.getSharedPreferences(NAME_COMMON, context.MODE_PRIVATE);
        int checkVersion = sp.getInt(KEY_CHECK_UPDATE_VERSION,0);
        // The stored flag counts only while the installed version is not newer than the one saved:
        // saved 12 with installed 12 returns the flag, and installed 13 returns false. If the
        // package lookup fails, versionCode stays 0 and the flag is used.
        if (versionCode <= checkVersion){
            result = sp.getBoolean(KEY_HAS_UPDATE,false);
        }

        return result;
    }

    public static void loginSucess(Context context){
        SharedPreferences userSP = context.getSharedPreferences("user", context.MODE_PRIVATE);
        Editor editor = userSP.edit();
        editor.putBoolean("loginSucess", true);
        editor.commit();
    }

    /**
     * Same string as the "msgpoint" preferences file name used by insertMsgPoint and isShowPoint.
     */
    public static final String SP_KEY_MSGPOINT = "msgpoint";

    /**
     * Each key holds its own boolean; isShowPoint returns false for keys never written.
     */
    public static void insertMsgPoint(Context context, String key,boolean isShow) {
        SharedPreferences userSP = context.getSharedPreferences("msgpoint",
                context.MODE_PRIVATE);
        Editor editor = userSP.edit();
        editor.putBoolean(key, isShow);
        editor.commit();
    }

    public static boolean isShowPoint(Context context, String key) {
        SharedPreferences userSP = context.getSharedPreferences("msgpoint", context.MODE_PRIVATE);
        return userSP.getBoolean(key, false);
    }

    public static final String KEY_MY_MESSAGE = "my_message";
    public static final String KEY_MSG_POINT = "msgpoint";
    public static final String KEY_VERSION_UPDATE = "version_update";
}
