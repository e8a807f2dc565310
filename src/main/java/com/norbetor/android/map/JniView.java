/*
 * Declares static native calls into the map engine, which keeps its state behind long handles.
 * createView yields the view handle, and initView2 yields the scene and database handles that most
 * other calls take.
 */
package com.norbetor.android.map;

import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.geometry.FMScreenCoord;

/**
 * JNI方法调用母类
 */
class JniView{

    public native static void setProjection(long handle, int projectionType, float near);

    public native static void setMultiDisplay(long handle, int[] modeIds, int length);

    public native static void setMultiDisplayWithAlpha(long handle, int[] modeIds, float[] alphas,
                                                       int length);

    public native static FMMapCoord toFMMapCoord(long handle, int x,
                                                 FMScreenCoord sc);

    public native static FMScreenCoord toFMScreenCoord(long handle, int x, int y,
                                                       FMMapCoord mapCoord);

    public native static Object pick(long handle, long sceneHandle, float x, float y);

    public native static void translateWithChangedMapCoord(long handle, FMMapCoord mapCoord);

    /**
     * visible is 1 to show the scene and 0 to hide it, as FMMapRenderer passes it.
     */
    public native static void setVisible(long sceneHandle, int visible);

    /**
     * FMMapRenderer passes the width and height already divided by the device density.
     */
    public native static void setViewPort(long viewHandle, float x, float y, float width,
                                          float height);

    public native static void setBackgroundColor(long viewHandle, int color);

    /**
     * Returns the scene handle at index 0 and the database handle at index 1, or null on failure;
     * FMMapRenderer reads it this way.
     */
    public native static long[] initView2(long viewHandle, String fmapPath);

    /**
     * Returns 0 when the view cannot be created, a case that FMMapRenderer logs.
     */
    public native static long createView(Object context);

    /**
     * Takes the database handle together with the view handle, so one call frees both.
     */
    public native static void release(long viewHandle, long dbCom);

    public native static void translate(long viewHandle, FMScreenCoord from, FMScreenCoord to);

    public native static void render(long viewHandle);

    public native static FMPickMapCoordResult pickMapCoor(long viewHandle, float x, float y);

    /**
     * FMMapRenderer passes FMDevice.deviceDensity here right after the view is created.
     */
    public native static void setScalePointPixel(long viewHandle, float density);

    public native static void incline(long handle, float angle);

    public native static void rotate(long handle, float angle);

    public native static void zoom(long handle, float scale);

    public native static float getTilt(long handle);

    public native static FMMapExtent getMapExtent(long viewHandle);

    public native static boolean loadTheme(long viewHandle, String themePath);

    public native static void addCompass(long viewHandle, String compassAssetPath,
                                         String compassPngName);

    public native static void addWaterMarker(long viewHandle, String waterMarkerPngName);

    public native static void setAllLoadFuc();

    public native static void fullScreen(long viewHandle);
}
