/*
 * Wraps a native map engine behind an Android view. The constructor adds an FMGLView to the host
 * FMMapView, unpacks the bundled default theme from assets and registers the native load
 * functions. Most view operations pass the renderer's viewHandle, or the dbCom database handle for
 * scene queries and picking, to static JniView calls; transforms run on the calling thread, while
 * multi-display and theme loading are queued onto the GL thread. Maps open by adding a file path
 * to the renderer's queueOpenMap and requesting a frame, downloading the file first when it is not
 * on disk. Layer calls delegate to the shared FMLayerProxy, and listener fields hold the click,
 * long press, update, init and theme callbacks.
 */
package com.norbetor.android.map;

import android.widget.RelativeLayout;

import com.norbetor.android.FMErrorMsg;
import com.norbetor.android.analysis.navi.FMNaviAnalyser;
import com.norbetor.android.data.FMRequestEntity;
import com.norbetor.android.data.map.FMMapDataManager;
import com.norbetor.android.data.map.FMMapRequestEntity;
import com.norbetor.android.data.theme.FMThemeDataManager;
import com.norbetor.android.data.theme.FMThemeRequestEntity;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.event.FMGestureHandler;
import com.norbetor.android.map.event.OnFMMapClickListener;
import com.norbetor.android.map.event.OnFMMapInitListener;
import com.norbetor.android.map.event.OnFMMapLongPressListener;
import com.norbetor.android.map.event.OnFMMapThemeListener;
import com.norbetor.android.map.event.OnFMMapUpdateEvent;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.geometry.FMScreenCoord;
import com.norbetor.android.map.layer.FMLayer;
import com.norbetor.android.map.layer.FMLayerProxy;
import com.norbetor.android.map.marker.FMFacilityMarker;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.map.marker.FMMarker;
import com.norbetor.android.map.marker.FMMarkerType;
import com.norbetor.android.map.marker.FMModel;
import com.norbetor.android.utils.FMAssetAdapter;
import com.norbetor.android.utils.FMFileUtils;
import com.norbetor.android.utils.FMLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.zip.ZipException;

/**
 * 说  明：FMap矢量地图API类
 */

public class FMMap {
    /**
     * Host view; the GL view is added to it as a full-size child, and its Context builds both the
     * GL view and the asset adapter.
     */
    private FMMapView mapView;
    //FMMap引擎画图的GLSurfaceView
    FMGLView glView;

    // 默认的视图模式(3D/2D)
    private FMViewMode viewMode = FMViewMode.FMVIEW_MODE_3D;
    // 地图倾斜角度
    private float tiltAngle = 0;

    /**
     * Cached so setBackgroundColor skips native work for an unchanged color; it starts at 0, so a
     * first request for color 0 is treated as unchanged.
     */
    private int backgroundColor;

    //地图点击事件监听
    private OnFMMapClickListener mapClickListener = null;
    //地图长按事件监听
    private OnFMMapLongPressListener mapLongPressListener = null;
    //地图更新事件监听
    private OnFMMapUpdateEvent mapUpdateListener = null;
    //地图初始化事件监听
    private OnFMMapInitListener mapInitListener = null;
    /**
     * Reads files from the app's assets; initThemeResources uses it to copy the bundled theme zip.
     */
    private FMAssetAdapter assetAdapter;
    //地图主题切换监听
    OnFMMapThemeListener themeListener = null;

    // 当前正在下载的地图ID
    private String pendingMapId = null;
    // 当前正在下载的主题ID
    private String pendingThemeId;

    static {
        // Loads the native engine once when the class loads, before any instance can reach JniView
        // or JniScene.
        System.loadLibrary("FMKernel");
    }

    /**
     * 构造 FMap，创建GL视图并初始化默认主题资源
     *
     * @param mapView 承载地图的视图
     */
    public FMMap(final FMMapView mapView) {
        this.mapView = mapView;
        // The GL view gets this map so its renderer can call back into it; FILL_PARENT below is
        // the older name for MATCH_PARENT.
        glView = new FMGLView(mapView.getContext(), this);
        //添加glView
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        mapView.addView(glView, rl);

        // Must exist before initThemeResources runs, since the theme zip is copied out of assets
        // through it.
        assetAdapter = new FMAssetAdapter(mapView.getContext());
        // 初始化Fmap提供的主题样式包
        initThemeResources(FMThemeDataManager.getDataManager().getFMThemeRootDirectory(), "2001");
        // 设置native加载函数
        JniView.setAllLoadFuc();
    }

    /**
     * 地图图层管理类，完成对图层的添加，删除
     *
     * @return FMLayerProxy
     */
    public FMLayerProxy getFMLayerProxy() {
        // Each layer method below goes through this static factory call rather than a cached
        // proxy.
        return FMLayerProxy.getFMLayerProxy(this);
    }

    /**
     * 添加
     *
     * @param layer FMLayer
     */
    public void addLayer(final FMLayer layer) {
        getFMLayerProxy().getFMLayerManager().addLayer(layer);
    }

    /**
     * @param layer FMLayer
     */
    public void addLayer(final int groupID, final FMLayer layer) {
        // Same as addLayer(layer) but places the layer in the given group, which layers(groupID)
        // and dispatchGesture later search.
        getFMLayerProxy().getFMLayerManager().addLayer(groupID, layer);
    }

    /**
     * 图层是否包含特定图层
     *
     * @param layer 新图层
     * @return 图层存在返回true，不存在返回false
     */
    public boolean isContainFMLayer(final FMLayer layer) {
        return getFMLayerProxy().getFMLayerManager().isContainFMLayer(layer);
    }

    /**
     * 取出指定组ID的图层列表
     *
     * @param groupID 图层组ID
     * @return 图层列表
     */
    public ArrayList<FMLayer> layers(final int groupID) {
        return getFMLayerProxy().getFMLayerManager().layers(groupID);
    }

    /**
     * 移除特定图层引用
     *
     * @param layer 图层
     * @return 移除结果
     */
    public boolean removeLayer(final FMLayer layer) {
        return getFMLayerProxy().getFMLayerManager().removeLayer(layer);
    }


    /**
     * 移除所有图层引用
     */
    public void removeAll() {
        getFMLayerProxy().getFMLayerManager().removeAll();
    }

    /**
     * 释放图层资源，并通知渲染线程销毁地图
     */
    public void onDestory(){
        // Releases layer resources, then sets the renderer's giveDestroyMsg flag and requests a
        // frame, so the destroy request travels through the render path.
        FMLayerProxy layerProxy = getFMLayerProxy();
        //反射绕过默认修饰符
        try {
            // releaseStatic is looked up as declared on the proxy's runtime class and made
            // accessible; any failure, including a missing method, is swallowed.
            Method method = layerProxy.getClass().getDeclaredMethod("releaseStatic");
            method.setAccessible(true);
            method.invoke(layerProxy);
        }catch (Exception e){
        }
        getFMGLView().getRender().giveDestroyMsg = true;
        updateMap();
    }

    /**
     * 通过反射调用图层代理的releaseStatic释放图层资源
     */
    private void releaseLayerProxy() {
        // Called before opening any map so layers from the previous map are dropped first; errors
        // from the reflective call are ignored.
        FMLayerProxy layerProxy = getFMLayerProxy();
        try {
            Method method = layerProxy.getClass().getDeclaredMethod("releaseStatic");
            method.setAccessible(true);
            method.invoke(layerProxy);
        } catch (Exception e) {
        }
    }

    /**
     * 获得FMMapView对象引用
     *
     * @return FMMapView
     */
    public FMMapView getFMMapView() {
        return mapView;
    }

    /**
     * 根据地图ID打开地图，本地不存在时先下载
     */
    public void openMapById(final String mapId) {
        // A null or empty id only logs and returns; the init listener is not told.
        if (mapId == null || "".equals(mapId)) {
            FMLog.le("openMapById", "mapId errors!");
            return;
        }
        // Layers are released even if the download below later fails.
        releaseLayerProxy();

        final String mapFilePath;

        FMMapDataManager dataManager = FMMapDataManager.getDataManager();
        // The expected local path is computed once so the cached branch and the download callback
        // enqueue the same path.
        mapFilePath = dataManager.getFMMapFilePath(mapId);
        // Cached file: the path is queued for the renderer and a frame requested, with no
        // download.
        if (new File(mapFilePath).exists()) {
            getFMGLView().getRender().queueOpenMap.add(mapFilePath);
            updateMap();
            return;
        }

        // 下载地图
        if (pendingMapId != null) {
            FMMapDataManager.getDataManager().cancelDownloadTask(pendingMapId);
        }

        FMMapRequestEntity entity = new FMMapRequestEntity(mapId, new FMRequestEntity.OnRequstListener() {

            @Override
            public void onSuccess(File file) {
                // The downloaded file argument is not used; the precomputed mapFilePath is
                // enqueued, so this relies on the download landing there.
                getFMGLView().getRender().queueOpenMap.add(mapFilePath);
                updateMap();
            }

            @Override
            public void onProgress(int current, int total) {

            }

            @Override
            public void onFailure(int statusCode) {
                // Failure reports the local path rather than the map id, along with the download
                // status code.
                if (mapInitListener != null) {
                    mapInitListener.onMapInitFailure(mapFilePath, statusCode);
                }
            }
        });

        dataManager.downloadData(entity);
        // Recorded after the download starts so the next uncached call can cancel it.
        pendingMapId = mapId;
    }

    /**
     * 根据文件路径打开地图
     *
     * @param path 地图文件路径
     */
    public void openMapByPath(final String path) {
        // Unlike openMapById there is no download fallback; a missing file goes to the init
        // listener as ERR_MAP_NOTEXIST_LOCAL.
        if (path == null || "".equals(path)) {
            FMLog.le("openMapByPath", "path errors!");
            return;
        }

        releaseLayerProxy();

        if (!new File(path).exists()) {
            if (getOnMapInitListener() != null) {
                getOnMapInitListener().onMapInitFailure(path, FMErrorMsg.ERR_MAP_NOTEXIST_LOCAL);
            }
        } else {
            getFMGLView().getRender().queueOpenMap.add(path);
            updateMap();
        }
    }

    /**
     * 多层同时显示
     */
    public void setMultiDisplay(int groupIDs[], int focusGroupID) {
        // 挪動到gl線程運行
        final int[] group = groupIDs;
        final int focus = focusGroupID;
        // The native call runs later on the GL thread; the array is captured by reference, so
        // changing it before the event runs changes what is sent.
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                JniView.setMultiDisplay(getViewHandle(), group, focus);
            }
        });
    }

    /**
     * Same GL-thread queuing as the overload above, passing per-group alpha values instead of a
     * focus group.
     */
    public void setMultiDisplay(int[] groupIDs, float[] alpha) {
        final int[] group = groupIDs;
        final float[] val = alpha;
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                JniView.setMultiDisplayWithAlpha(getViewHandle(), group, val, 0);
            }
        });
    }

    public FMSceneInfo getFMapSceneConfig() {
        // Reads scene configuration through the database handle rather than the view handle, on
        // the calling thread.
        return JniScene.getFmapSceneConfig(getFMGLView().getRender().dbCom);
    }

    /**
     * 刷新地图
     */
    public void updateMap() {
        // Only asks the GL view for a new frame; nothing is drawn synchronously here.
        glView.requestRender();
    }

    public void move(final FMScreenCoord startPt, final FMScreenCoord endPt) {
        // Screen-space pan; like the other transforms here it does not request a frame itself.
        JniView.translate(getFMGLView().getRender().viewHandle, startPt, endPt);
    }

    public void move(FMMapCoord startPt, FMMapCoord endPt) {
        // Only the difference is sent: moving from (10, 20, 0) to (13, 16, 0) passes delta (3, -4,
        // 0).
        FMMapCoord delta = new FMMapCoord(endPt.x - startPt.x, endPt.y - startPt.y, endPt.z - startPt.z);
        JniView.translateWithChangedMapCoord(getFMGLView().getRender().viewHandle, delta);
    }


    /**
     * 地图旋转角度，弧度
     *
     * @param rad 角度(弧度)
     */
    public void rotate(final float rad) {
        JniView.rotate(getFMGLView().getRender().viewHandle, rad);
    }

    /**
     * 地图缩放  zoom值比1大为放大，比1小为缩小
     *
     * @param zoom float 地图缩放系数值
     */
    public void zoom(final float zoom) {
        // A factor of exactly 1 skips the native call.
        if (zoom != 1)
            JniView.zoom(getFMGLView().getRender().viewHandle, zoom);
    }

    /**
     * 地图缩小，缩放系数0.5
     */
    public void zoomOut() {
        // Fixed factor; unlike zoom() it always reaches native code.
        JniView.zoom(getViewHandle(), 0.5f);
    }

    /**
     * 地图放大，缩放系数1.5
     */
    public void zoomIn() {
        JniView.zoom(getViewHandle(), 1.5f);
    }

    /**
     * 地图倾斜角
     *
     * @param angle float 倾斜角度
     */
    public void tilt(final float angle) {
        JniView.incline(getViewHandle(), angle);
        // Cached after the native call so switchFMViewMode can reapply the angle with a new
        // projection.
        tiltAngle = angle;
    }

    public float currentTiltAngle() {
        // Asks the engine directly, so it can differ from the cached tiltAngle.
        return JniView.getTilt(getViewHandle());
    }

    /**
     * 设置当前地图视图模式
     *
     * @param viewMode 视图模式
     */
    public void switchFMViewMode(final FMViewMode viewMode) {
        // Switching to the current mode does nothing; a real change reapplies the last angle given
        // to tilt(), or 0 if tilt() was never called.
        if (this.viewMode != viewMode) {
            this.viewMode = viewMode;
            // 切换视图模式
            JniView.setProjection(getFMGLView().getRender().viewHandle, viewMode.getMode(), tiltAngle);
        }
    }

    /**
     * 获取当前地图视图模式
     *
     * @return FMViewMode
     */
    public FMViewMode currentFMViewMode() {
        return viewMode;
    }

    /**
     * 初始化主题资源文件
     *
     * @param dirPath 主题根目录
     * @param themeId 主题ID
     */
    private void initThemeResources(String dirPath, String themeId) {
        // An unpacked theme is recognised by <dir><id>/<id>.theme; for id 2001 that is dirPath +
        // "2001/2001.theme", so dirPath must end with a separator.
        String fileCheckPath = dirPath + themeId + "/" + themeId + ".theme";
        if (!new File(fileCheckPath).exists()) {
            String destPath = dirPath + themeId + ".zip";
            // Copies assets theme/<id>.zip beside the theme folder before extracting it.
            copyAssetToFile(destPath, "theme/" + themeId + ".zip");
            File zipFile = new File(destPath);
            if (zipFile.exists()) {
                try {
                    // On success the zip is deleted and the method returns; an extraction error or
                    // a missing zip falls through to the log line.
                    FMFileUtils.decompressionZipFile(zipFile, dirPath + themeId);
                    zipFile.delete();
                    return;
                } catch (ZipException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            FMLog.le("initialize resouces", "theme package errors!");
        }
    }

    /**
     * 将assets中的文件复制到指定路径，目标文件已存在时不复制
     *
     * @param filePath   目标文件路径
     * @param assetsPath assets中的文件路径
     */
    private void copyAssetToFile(String filePath, String assetsPath) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            // An existing target is kept and never overwritten, which is why failed copies are
            // deleted in the catch block.
            if (file.exists()) {
                return;
            }

            file.createNewFile();

            is = assetAdapter.open(assetsPath);
            fos = new FileOutputStream(file);

            // Copies in 10 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024 * 10];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }

            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // An empty or partial copy is removed, so the next start copies again.
            new File(filePath).delete();
        } finally {
            // The input is closed before the output, and errors while closing are ignored.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 采用 themeId 加载主题包
     *
     * @param themeId 主题ID
     */
    public void loadThemeById(final String themeId) {
        // A cached theme file loads directly; otherwise the package is downloaded, unpacked into
        // its theme directory and loaded from this same precomputed path.
        final String fmThemeFilePath = FMThemeDataManager.getDataManager().getFMThemeFilePath(themeId);
        if (new File(fmThemeFilePath).exists()) {
            loadThemeByPath(fmThemeFilePath);
        } else {
            // Only the latest theme download is kept: the previous pending id is cancelled first.
            if (pendingThemeId != null) {
                FMLog.e("quit down", "取消上一次下载");
                FMThemeDataManager.getDataManager().cancelDownloadTask(pendingThemeId);
            }

            FMThemeRequestEntity entity = new FMThemeRequestEntity(themeId, new FMRequestEntity.OnRequstListener() {

                @Override
                public void onSuccess(File file) {
                    try {
                        FMFileUtils.decompressionZipFile(file, FMThemeDataManager.getDataManager().getFMThemeDirectory(themeId));
                        file.delete();
                        // The native load runs on the GL thread; the listener is called there, and
                        // a frame is requested only when loading succeeds and a listener is set.
                        glView.queueEvent(new Runnable() {

                            @Override
                            public void run() {
                                boolean ret = JniView.loadTheme(getViewHandle(), fmThemeFilePath);
                                if (!ret && themeListener != null) {
                                    themeListener.onFailure(FMErrorMsg.ERR_THEME_LOAD);
                                    return;
                                }

                                if (ret && themeListener != null) {
                                    themeListener.onSuccess(fmThemeFilePath);
                                    updateMap();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Unzip or queuing errors are reported as ERR_THEME_LOAD, not as a
                        // download status code.
                        if (themeListener != null) {
                            themeListener.onFailure(FMErrorMsg.ERR_THEME_LOAD);
                        }
                    }
                }

                @Override
                public void onProgress(int current, int total) {

                }

                @Override
                public void onFailure(int statusCode) {
                    // Download failures pass the request's status code straight to the listener.
                    if (themeListener != null) {
                        themeListener.onFailure(statusCode);
                    }
                }
            });

            FMThemeDataManager.getDataManager().downloadData(entity);
            pendingThemeId = themeId;
        }
    }

    /**
     * 采用 themePath 加载主题
     *
     * @param path 主题文件路径
     */
    public void loadThemeByPath(final String path) {
        // The failure branch needs both a missing file and a set listener; in any other case the
        // load is queued.
        if (!new File(path).exists() && themeListener != null) {
            themeListener.onFailure(FMErrorMsg.ERR_THEME_NOTEXIST_LOCAL);
        } else {
            glView.queueEvent(new Runnable() {

                @Override
                public void run() {
                    // Loaded on the GL thread; false goes to the listener as ERR_THEME_LOAD.
                    boolean ret = JniView.loadTheme(getViewHandle(), path);
                    if (!ret && themeListener != null) {
                        themeListener.onFailure(FMErrorMsg.ERR_THEME_LOAD);
                        return;
                    }

                    if (ret && themeListener != null) {
                        themeListener.onSuccess(path);
                        updateMap();
                    }
                }
            });
        }
    }

    public void loadDefaultTheme() {
        // Same file initThemeResources checks for theme 2001, assuming the root directory ends
        // with a separator.
        String path = FMThemeDataManager.getDataManager().getFMThemeRootDirectory() + "2001" + File.separator + "2001.theme";
        loadThemeByPath(path);
    }

    public FMPickMapCoordResult pickMapCoord(final float touchX, final float touchY) {
        // Uses only the view handle, whereas pick below also passes the scene database handle.
        return JniView.pickMapCoor(getViewHandle(), touchX, touchY);
    }

    public Object pick(final float touchX, final float touchY) {
        return JniView.pick(getViewHandle(), getDBHandle(), touchX, touchY);
    }

    /**
     * 设置地图背景色
     *
     * @param backgroundColor 背景色
     */
    public synchronized void setBackgroundColor(final int backgroundColor) {
        // Synchronized so concurrent callers cannot interleave the compare and the store; the
        // native call and frame request happen only when the color changes.
        if (this.backgroundColor != backgroundColor) {
            this.backgroundColor = backgroundColor;
            JniView.setBackgroundColor(getFMGLView().getRender().viewHandle, this.backgroundColor);
            updateMap();
        }
    }

    /**
     * 显示地图指南针
     *
     * @param isShowCompass 是否显示指南针
     */
    public void showCompass(final boolean isShowCompass) {
        // Only true adds the built-in compass images; false does nothing, so this call cannot
        // remove a compass.
        if (isShowCompass)
            JniView.addCompass(getFMGLView().getRender().viewHandle, "pic/plate.png", "pic/compass.png");
    }

    /**
     * 自定义指南针图片
     *
     * @param switchOn  是否显示指南针
     * @param plateBg   盘子背景图
     * @param compassBg 指南针图
     */
    public void showCompassFromAssets(final boolean switchOn, final String plateBg, final String compassBg) {
        // Same as showCompass but with caller-supplied image paths; false likewise does nothing.
        if (switchOn)
            JniView.addCompass(getFMGLView().getRender().viewHandle, plateBg, compassBg);
    }

    /**
     * 显示地图水印控件
     *
     * @param isShowMarker 是否显示水印控件
     */
    public void showWaterMarker(final boolean isShowMarker) {
        // Only true adds the built-in watermark image; false leaves any existing one in place.
        if (isShowMarker)
            JniView.addWaterMarker(getFMGLView().getRender().viewHandle, "pic/watermarker.png");
    }

    /**
     * 自定义水印图
     *
     * @param switchOn      地图是否显示水印控件（true为显示）
     * @param waterMarkPath 自定义水印图片路径
     */
    public void showWaterMarkerFromAssets(final boolean switchOn, final String waterMarkPath) {
        if (switchOn)
            JniView.addWaterMarker(getFMGLView().getRender().viewHandle, waterMarkPath);
    }

    /**
     * 获得Assets管理类
     *
     * @return 返回FMAssetAdapter实例
     */
    public FMAssetAdapter getFMAssetAdapter() {
        return assetAdapter;
    }

    /**
     * 获得FMOpenGLView
     *
     * @return 返回FMGLView实例
     */
    public FMGLView getFMGLView() {
        return glView;
    }

    /**
     * 获得渲染句柄
     *
     * @return long 返回渲染句柄
     */
    public long getViewHandle() {
        // Read from the renderer on each call rather than cached here, as is getDBHandle.
        return getFMGLView().getRender().viewHandle;
    }

    /**
     * 获得场景数据库句柄
     *
     * @return long 返回场景数据库句柄
     */
    public long getDBHandle() {
        return getFMGLView().getRender().dbCom;
    }

    /**
     * 获得当前地图的FMMapExtent 可视区域
     *
     * @return FMMapExtent
     */
    public FMMapExtent getFMMapExtent() {
        return JniView.getMapExtent(getFMGLView().getRender().viewHandle);
    }

    public void setFullScreen() {
        JniView.fullScreen(getFMGLView().getRender().viewHandle);
    }

    /**
     * 根据视图句柄、屏幕坐标、图层组号，获取地图坐标
     *
     * @param screenCoord 屏幕坐标
     * @param groupId     图层组号
     */
    public FMMapCoord toFMMapCoord(final int groupId, final FMScreenCoord screenCoord) {
        return JniView.toFMMapCoord(getFMGLView().getRender().viewHandle, groupId, screenCoord);
    }

    public FMScreenCoord toFMScreenCoord(final int groupId, final FMMapCoordZType zType, final FMMapCoord mapCoord) {
        // The enum is reduced to its int code before the native call.
        return JniView.toFMScreenCoord(getFMGLView().getRender().viewHandle, groupId, zType.getType() , mapCoord);
    }

    /**
     * 通过图层组号获取标识符
     *
     * @param naviAnalyser navi引擎
     * @param groupId      图层组号
     * @return 标识符
     */
    public String getGroupNameById(FMNaviAnalyser naviAnalyser, int groupId) {
        // Pure delegation; this map's own state is not used.
        return naviAnalyser.getGroupNameById(groupId);
    }

    /**
     * 通过标识符ID获取图层组号
     *
     * @param naviAnalyser navi引擎
     * @param groupName    标识符ID
     * @return 图层组号
     */
    public int getGroupIdByName(FMNaviAnalyser naviAnalyser, String groupName) {
        return naviAnalyser.getGroupIdByName(groupName);
    }

    /**
     * 解析手势，分发给标注所在的可见图层
     *
     * @return 图层是否处理了手势
     */
    public boolean dispatchGesture(FMGesture gestureType, FMMarker overlay, float x, float y, float xOffset, float yOffset) {
        // Stays false unless a matching layer handles the gesture.
        boolean onfatureTap = false;
        int groupId = 0;
        long layerHandle = 0;

        // 标注类型：16 模型，32768 图片标注，524288 设施标注
        switch (overlay.getMarkerType()) {
            // Markers of any other type leave groupId and layerHandle at 0, so the search below
            // runs over group 0 looking for handle 0.
            case FMMarkerType.FMMARKER_IMAGE:
                groupId = ((FMImageMarker) overlay).getGroupId();
                layerHandle = ((FMImageMarker) overlay).getLayerHandle();
                break;
            case FMMarkerType.FMMARKER_FACILITY:
                groupId = ((FMFacilityMarker) overlay).getGroupId();
                layerHandle = ((FMFacilityMarker) overlay).getLayerHandle();
                break;
            case FMMarkerType.FMMARKER_MODEL:
                groupId = ((FMModel) overlay).getGroupId();
                layerHandle = ((FMModel) overlay).getLayerHandle();
        }

        ArrayList<FMLayer> layers = layers(groupId);
        // Scanned from the highest index down, so the last matching layer in the list wins and its
        // onGesture result is returned at once.
        for (int i = layers.size() - 1; i >= 0; i--) {
            FMLayer layer = layers.get(i);
            if (layer instanceof FMGestureHandler) {
                // A layer must implement FMGestureHandler, own the marker's layer handle, be
                // visible and have a marker listener; if none qualifies, false is returned.
                if (layer.getLayerHandle() == layerHandle && layer.isVisible() && layer.getOnFMMarkerListener() != null) {
                    return onfatureTap = layer.onGesture(gestureType, overlay, x, y, xOffset, yOffset);
                }
            }
        }

        return onfatureTap;
    }

    /**
     * 设置地图点击事件监听
     *
     */
    public void setOnFMMapClickListener(final OnFMMapClickListener mapClickListener) {
        this.mapClickListener = mapClickListener;
    }

    /**
     * 获得地图点击事件监听回调
     *
     * @return OnFMMapClickListener
     */
    public OnFMMapClickListener getOnMapClickListener() {
        return mapClickListener;
    }


    /**
     * 设置地图长按事件监听
     *
     * @param mapLongPressListener 长按事件监听
     */
    public void setOnFMMapLongPressListener(final OnFMMapLongPressListener mapLongPressListener) {
        this.mapLongPressListener = mapLongPressListener;
    }

    /**
     * 获得地图长按事件监听回调
     *
     * @return OnFMMapLongPressListener
     */
    public OnFMMapLongPressListener getOnMapLongPressListener() {
        return mapLongPressListener;
    }

    /**
     * 设置地图更新事件监听
     *
     * @param mapUpdateEvent 更新事件监听
     */
    public void setOnFMMapUpdateEvent(final OnFMMapUpdateEvent mapUpdateEvent) {
        this.mapUpdateListener = mapUpdateEvent;
    }

    /**
     * 获得地图更新事件监听
     *
     * @return OnFMMapUpdateEvent
     */
    public OnFMMapUpdateEvent getOnMapUpdateEvent() {
        return mapUpdateListener;
    }

    /**
     * 设置初始化监听
     *
     * @param mapInitListener 初始化监听
     */
    public void setOnFMMapInitListener(final OnFMMapInitListener mapInitListener) {
        this.mapInitListener = mapInitListener;
    }

    /**
     * 获得地图初始化回调
     *
     * @return OnFMMapInitListener
     */
    public OnFMMapInitListener getOnMapInitListener() {
        // openMapById and openMapByPath report their failures through this listener.
        return mapInitListener;
    }

    /**
     * 设置地图主题切换回调
     *
     * @param themeListener 主题切换回调
     */
    public void setOnFMMapThemeListener(final OnFMMapThemeListener themeListener) {
        // Replaces any earlier listener; callbacks already queued on the GL thread read the field
        // when they run, so they see the new one.
        this.themeListener = themeListener;
    }

    /**
     * 获得地图主题切换回调
     *
     * @return OnFMMapThemeListener
     */
    public OnFMMapThemeListener getOnFMMapThemeListener() {
        return themeListener;
    }
}
