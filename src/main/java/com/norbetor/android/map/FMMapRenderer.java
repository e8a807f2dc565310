/*
 * Drives the native map view from rendering callbacks. A surface-created call builds the native
 * view, a size change sets its viewport, and each frame does one of three things: it releases
 * native resources, it does first-time setup, or it opens a queued map file and renders. Map
 * loading is a handshake between the frame loop and mapInitHandler. A frame closes the canLoadMap
 * gate, loads the last queued path and posts the outcome, and the handler then reports it to the
 * init listener and reopens the gate. Fields written while drawing and read by the handler are
 * volatile, so each thread sees the other's writes.
 */
package com.norbetor.android.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norbetor.android.FMDevice;
import com.norbetor.android.FMErrorMsg;
import com.norbetor.android.utils.FMLog;

import java.io.File;
import java.util.Vector;

/**
 * 地图渲染类
 */
public class FMMapRenderer {

	// 地图视图句柄
	protected long viewHandle = 0L;
	
	// 地图scene句柄
	protected volatile long sceneHandle = 0L;
	
	// 数据库连接句柄
	protected volatile long dbCom = 0L;
	
	/**
	 * True until the first onDrawFrame call, which does one-time setup instead of loading a queued
	 * map.
	 */
	private boolean firstFrame = true;
	
	protected Context context;

	protected final FMMap map;

	// 地图是否初始化成功
	protected volatile boolean initMapSuccessful = false;

	// 加载地图开关
	private volatile boolean canLoadMap = false;

	// 地图队列中地图打开的路径
	protected Vector<String> queueOpenMap = new Vector<String>();
	
	/**
	 * Once set, every frame releases the native view and database handles instead of rendering.
	 */
	protected volatile boolean giveDestroyMsg = false;

	public FMMapRenderer(Context context, FMMap map) {
		this.map = map;
		this.context = context;
	}


    public void onSurfaceCreate(){
    	// Must run before the other native view calls, because they all take this handle. A zero
    	// handle is only logged, so later calls still receive it.
    	viewHandle = JniView.createView(context);
        FMLog.le("create GL View", "handle: " + viewHandle);
        if (viewHandle == 0) {
            FMLog.le("create GL View", "error!!!");
        }
        JniView.setScalePointPixel(viewHandle, FMDevice.deviceDensity);
    }
    
    public void onSurfaceChanged(int width, int height){
    	// The viewport is given in density-independent units: a 1080 by 1920 surface at density
    	// 3.0 becomes 360 by 640.
    	float scaleW = width / FMDevice.deviceDensity;
        float scaleH = height / FMDevice.deviceDensity;
        JniView.setViewPort(viewHandle, 0, 0, scaleW, scaleH);
    }

    public void onDrawFrame(){

        // The start time covers the whole frame, including any map load below, so the reported
        // render time includes load time.
        long beginTime = System.currentTimeMillis();
        if (giveDestroyMsg) {
            FMLog.li("onDestory", "map relase!");
            JniView.release(viewHandle, dbCom);
        } else if (firstFrame) {
        	/**
        	 * Activity窗体第一次初始化地图，此时地图场景没有初始化
        	 */
            map.setBackgroundColor(0xFFF1F2F7);
            // Opening the gate here lets the next frame start loading a map that is already
            // queued; this frame only renders.
            firstFrame = false;
            canLoadMap = true;
            JniView.render(viewHandle);
            map.updateMap();

        } else {
        	/**
        	 * 地图的切换，非第一次加载地图
        	 */
            if (!queueOpenMap.isEmpty()) {
                // The gate is cleared before a map opens and set again by the handler once it has
                // taken the result. So one map opens at a time, and requests arriving meanwhile wait
                // in the queue.
                if (canLoadMap) {
                    canLoadMap = false;
                    // Only the last queued path is opened and the queue is cleared, so earlier
                    // requests are dropped: with a, b and c queued, only c loads.
                    int queueSize = queueOpenMap.size();
                    FMLog.li("Map Queen", "size: " + queueSize);
                    String fmapPath = queueOpenMap.get(queueSize - 1);
                    queueOpenMap.clear();
                    FMLog.li("onDrawFrame", "path: " + fmapPath);
     
                	// Reset before loading so that the handler cannot report an earlier map's
                	// success for this one.
                	initMapSuccessful = false;
                    // 发送初始化消息
					Message msg = mapInitHandler.obtainMessage();
					// The message carries the path in obj and, on failure, the error code in arg1.
					// It is built before loading so that either branch can fill in arg1.
					msg.what = 1;
					msg.obj = fmapPath;
			
                    File fmapFile = new File(fmapPath);
                    if(fmapFile.exists()){
                        // Returns the scene handle at index 0 and the database handle at index 1,
                        // or null on failure. On null the previous handles stay as they were.
                        long[] handle = JniView.initView2(viewHandle, fmapPath);
                        if (handle != null) {
                            initMapSuccessful = true;
                            sceneHandle = handle[0];
                            dbCom = handle[1];

                            // 地图初始化成功加载默认主题
                            map.loadDefaultTheme();	// 加载默认主题

                        }else{
                        	msg.arg1 = FMErrorMsg.ERR_MAP_LOAD;	// initView2 初始化失败
                        }
                    }else{
                    	
                        // A missing file clears both handles, so the visibility step below skips
                        // the scene.
                        initMapSuccessful = false;
                        sceneHandle = 0;
                        dbCom = 0;
                        
                        msg.arg1 = FMErrorMsg.ERR_MAP_NOTEXIST_LOCAL;	// 地图文件不存在
                    }
                    
                    // 发送到主线程更新UI
                    mapInitHandler.sendMessage(msg);
                }
            }

            // The scene is hidden from the start of a load until the handler has taken its result.
            if(sceneHandle != 0){
                if (canLoadMap) {
                    // 地图可加载时就显示出来..
                    JniView.setVisible(sceneHandle, 1);
                }else {
                    JniView.setVisible(sceneHandle, 0);
                }
            }

            // The listener receives this frame's elapsed time in milliseconds.
            JniView.render(viewHandle);
            long renderTime = System.currentTimeMillis() - beginTime;
            if (map.getOnMapUpdateEvent() != null) {
                map.getOnMapUpdateEvent().onMapUpdate(renderTime);
            }
        }
    }


    // 在地图初始化完成之后更新界面
    @SuppressLint("HandlerLeak")
	private Handler mapInitHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The gate reopens once the result is handled, after a success or a failure and
                    // with or without an init listener, so the next queued map can load.
                    if (map.getOnMapInitListener() != null) {
                        String path = (String) msg.obj;
                        if (initMapSuccessful) {
                            map.getOnMapInitListener().onMapInitSuccess(path);
                        } else {
                        	int errorCode = msg.arg1;
                            map.getOnMapInitListener().onMapInitFailure(path, errorCode);
                        }
                    }
                    canLoadMap = true;

                    // Asks for another frame, in which the now-open gate makes the loaded scene
                    // visible.
                    map.updateMap();
                    FMLog.li("OnMapInitListener", "getOnMapInitListener: "
                            + canLoadMap);
                    break;
                default:
                    break;
            }
        }
    };
	

}
