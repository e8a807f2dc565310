/*
 * Helpers for images on the device and in views: writing a Bitmap to a JPEG file, decoding a file
 * with downsampling, uploading the current user's avatar, showing remote images through Universal
 * Image Loader with caching, and totalling file sizes on disk. The upload chains the others. It
 * posts the file through the shared httpUtils and params. On an accepted response it decodes the
 * same file into the CircleImageView and stores the returned avatar URL on the current user.
 */
package com.norbetor.ips.mobile.assistant.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.norbetor.ips.mobile.assistant.App;
import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.Cache;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.view.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUtils {

    /**
     * Static and shared by every call of this class; params is replaced at the start of each
     * upload.
     */
    private static HttpUtils httpUtils = new HttpUtils();
    private static RequestParams params = new RequestParams();

    /**
     * 保存位图到本地
     *
     * @param file
     * @param bitmap
     */
    public static void saveImage(File file, Bitmap bitmap) {
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; the finally block closes the stream in
            // every case, including when compress fails or throws.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) {
                outStream.flush();
                outStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 检测SDCard的可用
     *
     * @return
     */
    public static boolean checkSDCardAvailable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // Returns 0 when context is null or no display metrics are available; otherwise it returns
        // the width in pixels from the current display metrics.
        int result = 0;
        if (context != null) {
            DisplayMetrics dm = new DisplayMetrics();
            dm = context.getResources().getDisplayMetrics();
            if (dm != null) {
                result = dm.widthPixels;
            }
        }
        return result;
    }

    /**
     * 压缩图片
     *
     * @param file
     * @param inSampleSize
     * @return
     */
    public static Bitmap getImageFromFile(File file, int inSampleSize) {
        FileInputStream inStream = null;
        Bitmap bitmap = null;
        try {
            inStream = new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // A sample size of 2 decodes half the width and height, a quarter of the pixels; 1
            // keeps full size. Any exception leaves bitmap null, so callers must handle null.
            options.inSampleSize = inSampleSize;
            bitmap = BitmapFactory.decodeStream(inStream, null, options);
        } catch (Exception e) {

        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 上传头像
     *
     * @param circleImageView
     */
    public static void upLoadHeadImg(final Context context, final CircleImageView circleImageView, final File file, String avaterUrl) {
        // New params for each upload, so no field or file of an earlier upload is sent again.
        params = new RequestParams();
        // Multipart form with the fields request, user_id and uuid, plus the file sent as avatar
        // with type image/jpg; user and device come from the App singleton, so a current user must
        // exist before calling.
        params.addBodyParameter("request", "head_img");
        params.addBodyParameter("user_id", App.get().getCurrentUser().getId());
        params.addBodyParameter("uuid", App.get().getDeviceInfo().getUuid());
        params.addBodyParameter("avatar", file, "image/jpg");
        LogUtils.i("filepath" + file.getPath().toString());
        LogUtils.i("usrId" + App.get().getCurrentUser().getId());
        httpUtils.send(HttpRequest.HttpMethod.POST, RC.URL_BASE + "/User//head_img", params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // The progress dialog opened here is closed in both onFailure and onSuccess.
                PromptManager.showUpLoadHeadImg(context);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                PromptManager.dismissDialog();
                LogUtils.i("upload img faile");
                PromptManager.showToast(context, R.string.up_head_failed);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                LogUtils.i("loading");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PromptManager.dismissDialog();
                PromptManager.showToast(context, R.string.up_success);
                String result = responseInfo.result;
                // 去掉客户端的字符串[]
                result = com.norbetor.ips.mobile.assistant.net.HttpRequest.rmBracket(result);
                LogUtils.i("serverResult" + result);
                if (OtherUtils.isResponseOk(result)) {
                    String avatarUrl = "";
                    try {
                        // If the reply isn't a JSON object or lacks avatar, avatarUrl stays empty
                        // and the rest of this branch still runs.
                        JSONObject jo = new JSONObject(result);
                        avatarUrl = jo.getString("avatar");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Shows the uploaded file itself at full size rather than loading avatarUrl.
                    circleImageView.setImageBitmap(getImageFromFile(file, 1));
                    Log.i("wpx", avatarUrl);
                    // Saves the new URL on the current user, persists it with store, then sets the
                    // shared flag Cache.UPLOAD_HEADIMG_SUCESS.
                    App.get().getCurrentUser().setAvatar(avatarUrl);
                    App.get().getCurrentUser().store(context);
                    Cache.UPLOAD_HEADIMG_SUCESS = true;
                } else {
                    PromptManager.showToast(context, R.string.up_head_failed);
                }
            }
        });
    }

    /**
     * 图片显示
     *
     * @param defaltImg 默认图片显示
     */
    public static void display(ImageView iv, String url, int defaltImg) {
        // The same defaltImg is shown while loading, on failure and for an empty URL;
        // EXACTLY_STRETCHED scales the image to the exact target size, and results are cached in
        // memory and on disk.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .showImageOnFail(defaltImg).showImageOnLoading(defaltImg)
                .showImageForEmptyUri(defaltImg).cacheOnDisk(true)
                .cacheInMemory(true).build();
        ImageLoader.getInstance().displayImage(url, iv, displayImageOptions);
    }

    /**
     * 图片显示
     *
     * @param defaltImg 默认图片显示
     */
    public static void displayRound(ImageView iv, String url, int defaltImg) {
        // Same placeholders as display, but with no scale type set; the image is drawn through
        // RoundedBitmapDisplayer with a corner radius of 10.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(defaltImg).showImageOnLoading(defaltImg)
                .showImageForEmptyUri(defaltImg).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10))
                .cacheInMemory(true).build();
        ImageLoader.getInstance().displayImage(url, iv, displayImageOptions);
    }


    /**
     * 图片显示
     *
     * @param url
     */
    public static void display(ImageView iv, String url) {
        // Only caching is configured here; no placeholder images are set.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true).build();
        ImageLoader.getInstance().displayImage(url, iv, displayImageOptions);
    }

    /**
     * 图片显示
     *
     * @param url
     */
    public static void display(ImageView iv, String url,
                               ImageLoadingListener listener) {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true).build();

        // The listener receives the loader's start, completion, failure and cancel events for this
        // request.
        ImageLoader.getInstance().displayImage(url, iv, displayImageOptions,
                listener);
    }

    /**
     * 获取缓存大小(递归获取文件夹下文件大小)
     *
     * @param file
     * @return
     */
    public static long getCacheSize(File file) {
        // Sums file lengths depth-first: a folder with files of 100 and 200 bytes and a subfolder
        // holding one of 50 gives 350; a path that doesn't exist gives 0.
        long size = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                for (File f : children) {
                    size += getCacheSize(f);
                }
            } else {
                size = file.length();
            }
        }
        return size;
    }
}
