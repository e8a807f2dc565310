/*
 * Sizes a view to a given width with its height as a fixed fraction of that width, optionally
 * using the screen width.
 */
package com.norbetor.ips.mobile.assistant.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class UIUtils {

    public static void adjustViewHeighByScreenWidth(View view,float scale){
        Context context = view.getContext();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        adjustViewHeightByWidth(view, scale, screenWidth);
    }

    public static void adjustViewHeightByWidth(View view, float scale, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        // The height is truncated: width 1080 with scale 0.5625 gives 607. The view must already
        // have layout params.
        lp.height = (int)(width * scale);
        view.setLayoutParams(lp);
    }
}
