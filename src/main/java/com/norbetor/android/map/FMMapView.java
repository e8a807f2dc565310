/*
 * Hosts the map as a layout that draws nothing itself. When constructed, it records the display
 * size and density into FMDevice and creates the FMMap. Each touch goes both to an Android
 * GestureDetector, whose GestureListener handles taps, long presses and flings, and to
 * onTouchEvent's own pointer tracking, which drags with one finger and tilts, rotates and zooms
 * with two. Taps and long presses are offered first to the object under the finger and reach
 * onGesture only if no object handles them. onGesture sets the doubleTapped and swiped flags that
 * the next ACTION_UP acts on. Touches are not consumed until a map has loaded.
 */
package com.norbetor.android.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.norbetor.android.FMDevice;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.event.FMGestureHandler;
import com.norbetor.android.map.event.OnFMMapClickListener;
import com.norbetor.android.map.event.OnFMMapLongPressListener;
import com.norbetor.android.map.geometry.FMScreenCoord;
import com.norbetor.android.map.marker.FMMarker;
import com.norbetor.android.utils.FMLog;

/**
 * 地图视图
 */
public class FMMapView extends RelativeLayout implements FMGestureHandler{

	/**
	 * Changed by DOWN, UP and the POINTER_ events. ACTION_CANCEL ends the gesture and sets it to 0.
	 */
	private int pointerCount = 0;

	/**
	 * Previous positions of pointer 0 and pointer 1. Each move is applied as the change from
	 * these, so they are rebaselined whenever the set of pointers changes.
	 */
	private FMScreenCoord lastCoord = new FMScreenCoord();
	private FMScreenCoord secondCoord = new FMScreenCoord();
	/**
	 * Angle of the line between the fingers, in radians from atan2, and their spacing in pixels at
	 * the last two-finger event. Rotation is measured as a difference from these and zoom as a
	 * ratio.
	 */
	private double lastAngle, lastDistance;
	/**
	 * scrolled is set once a two-finger gesture starts and is cleared only by ACTION_DOWN, so
	 * after a pinch the remaining finger does not drag the map. doubleTapped and swiped are set by
	 * onGesture and read at ACTION_UP.
	 */
	private boolean zooming, rotating, tilting, doubleTapped, swiped, scrolled;
	/**
	 * Counts moves made with two or more fingers since the last one-finger move. ACTION_UP clears
	 * swiped only when this count is 0.
	 */
	private int moveCount;
    /*
     * 对地图本身的手势是否使能，MapGestureEnableStatus控制手势响应类型
     */
    private MapGestureEnableStatus mapGestureEnableStatus;
    /*
     * 对图层本身的手势是否使能，LayerGestureEnableStatus控制手势响应类型
     */
    private LayerGestureEnableStatus layerGestureEnableStatus;
    /**
     * 对动画本身的手势是否使能
     */
    private AnimatorEnableStatus animatorEnableStatus;
	
	protected final FMMap map;
	protected final GestureDetector gestureDetector;//手势封装
	
    public FMMapView(Context context) {
        this(context, null);
    }

    public FMMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FMMapView(final Context context, AttributeSet attrs,
                     int defStyle) {
        super(context, attrs, defStyle); // RelativeLayout布局，不需要在效果都画

        // Only the map surface shows content, so the layout skips its own drawing.
        setWillNotDraw(true);

        setClickable(true);
        setFocusable(true);
        
        DisplayMetrics dm = new DisplayMetrics(); 
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The renderer later divides surface sizes by deviceDensity, and the tilt step divides by
        // deviceHeight.
        FMDevice.deviceDensity = dm.density;
		FMDevice.deviceWidth = dm.widthPixels;
		FMDevice.deviceHeight = dm.heightPixels;
        
        map = new FMMap(this);

        // onTouchEvent feeds every event it accepts to this detector, which recognises taps, long
        // presses and flings.
        gestureDetector = new GestureDetector(context, new GestureListener());
        animatorEnableStatus = new AnimatorEnableStatus();
        mapGestureEnableStatus = new MapGestureEnableStatus();
        layerGestureEnableStatus = new LayerGestureEnableStatus();

    }
    
    /**
     * 获取核心引擎
     */
    public FMMap getFMMap(){
    	return map;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {

        if (!isClickable()) {
            return false;
        }
        // Until a map has loaded, returning false leaves touches unconsumed.
        if (!map.getFMGLView().getRender().initMapSuccessful) {
            return false;
        }
        // The detector is fed before the map-gesture check, so tap, long press and fling detection
        // keep running while map gestures are disabled. Such events are still consumed.
        gestureDetector.onTouchEvent(e);
        
        if (!mapGestureEnableStatus.isEnabled()) {
            return true;
        }
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            // 第一个手指进入屏幕
            case MotionEvent.ACTION_DOWN : {
                pointerCount++;
                scrolled = false;
                // A new gesture starts with no two-finger baseline; recordPointers replaces
                // lastDistance 0 when a second finger arrives.
                zooming = rotating = true;
                lastDistance = 0;
                lastAngle = 0;
                lastCoord.x = e.getX(0);
                lastCoord.y = e.getY(0);
            }
            break;

            // 手指移动
            case MotionEvent.ACTION_MOVE:
                // A move that arrives after ACTION_CANCEL and before the next ACTION_DOWN is
                // ignored.
                if (pointerCount == 0) {
                    break;
                }

                zooming = rotating = tilting = false;
                FMScreenCoord coord = new FMScreenCoord(e.getX(0), e.getY(0));
                if (pointerCount < 2) {
                    // 单手指移动可拖动地图
                    if (mapGestureEnableStatus.isMoveEnabled()) {
                        // The drag is skipped once this gesture has zoomed or rotated, but
                        // lastCoord still follows the finger.
                        if (!scrolled) {
                            // The map change and the update request are both made while holding
                            // the GL view's monitor.
                            synchronized (map.getFMGLView()) {
                                map.move(lastCoord, coord);
                                map.updateMap();
                            }
                        }
                    }
                    lastCoord = coord;
                    moveCount = 0;
                    break;
                }

                moveCount++;
                // With three or more fingers a move is only counted and changes nothing.
                if (pointerCount != 2) {
                    break;
                }

                // 双手指移动可放大、旋转、倾斜地图
                FMScreenCoord coord2 = new FMScreenCoord(e.getX(1), e.getY(1));
                float dx = coord.x - coord2.x;
                float dy = coord.y - coord2.y;
                // This is the vertical shift of the midpoint between the two fingers: if both
                // fingers move down 40 px, dyPitch is 40.
                float dyPitch = ((coord.y + coord2.y) - (lastCoord.y + secondCoord.y))/2;

                // 向上拉地图向后倾斜，向下压地图向前倾斜
                float angle = 0;
                // Tilt is considered only while the line between the fingers is within about 37
                // degrees of horizontal, that is while |dy/dx| is below 0.75.
                if ((mapGestureEnableStatus.isTiltEnabled()) && Math.abs(dx == 0 ? 0 : dy/dx) < 0.75f ) {
                    // Maps the midpoint shift to radians over the screen height: a 100 px shift on
                    // a 2000 px screen gives 0.05π, about 0.157.
                    angle = (float)(dyPitch / FMDevice.deviceHeight * Math.PI);
                    if (angle != 0) {
                        tilting = true;
                        zooming = rotating = false;
                    }
                }

                double distance = Math.sqrt(dx * dx + dy * dy);
                double currentAngle = Math.atan2(dy, dx);
                double deltaAngle = currentAngle - lastAngle;
                lastAngle = currentAngle;
                // This is the spacing ratio to the last event, which zoom applies as a factor: 300
                // px growing to 330 px gives 1.1.
                float zoomChange = (float)(distance / lastDistance);
                lastDistance = distance;

                // Rotating or zooming marks the gesture as scrolled, which blocks one-finger drags
                // until the next ACTION_DOWN.
                if (mapGestureEnableStatus.isRotateEnabled() && deltaAngle != 0){
                    rotating = true;
                    scrolled = true;
                }
                if (mapGestureEnableStatus.isZoomEnabled() && zoomChange != 1) {
                    zooming = true;
                    scrolled = true;
                }

                synchronized (map.getFMGLView()) {
                    if (mapGestureEnableStatus.isTiltEnabled() && tilting) {
                        map.tilt(angle);
                    }

                    if (mapGestureEnableStatus.isRotateEnabled() && rotating) {
                        // The change in angle is passed with its sign inverted.
                        map.rotate((float)(-deltaAngle));
                    }

                    if (mapGestureEnableStatus.isZoomEnabled() && zooming) {
                        map.zoom(zoomChange);
                    }

                    map.updateMap();
                }
                // The current positions become the baseline for the next move event.
                lastCoord = coord;
                secondCoord = coord2;
                break;

            // 手指抬起
            case MotionEvent.ACTION_UP:
                pointerCount--;

                // The double-tap zoom happens when the finger lifts. With double-tap zoom
                // disabled, the flag stays set.
                if (doubleTapped) {
                    // 双击放大地图
                    if (mapGestureEnableStatus.isDoubleTapZoomEnabled()) {
                        map.zoom(2.0f);
                        doubleTapped = false;
                    }
                }

                if (swiped) {
                    // 快速滑动后
                    if (mapGestureEnableStatus.isSwipeEnabled() && moveCount == 0) {
                        swiped = false;
                    }
                }
                break;

            // 触摸失去控制
            case MotionEvent.ACTION_CANCEL:
                // No pointer stays down after a cancel, so the next DOWN counts from 0.
                pointerCount = 0;
                break;

            // 第二个手指进入屏幕
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerCount++;
                // Rebaselining when a pointer joins or leaves keeps the next move from being
                // measured against stale positions.
                recordPointers(e);
                break;

            // 两个手指中有一个离开
            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;
                recordPointers(e);
                break;

            default:
                break;
        }
        return true;
    }

    // 记录两个指针的位置
    private void recordPointers(MotionEvent e) {
        lastCoord.x = e.getX(0);
        lastCoord.y = e.getY(0);
        // The angle and spacing baseline is set only with exactly two fingers; with three, only
        // pointer 0 is recorded.
        if (pointerCount == 2) {
            // Setting scrolled here stops the finger that remains after a pinch from dragging the
            // map.
            scrolled = zooming = rotating = true;
            secondCoord.x = e.getX(1);
            secondCoord.y = e.getY(1);
            double dx = lastCoord.x - secondCoord.x;
            double dy = lastCoord.y - secondCoord.y;
            lastAngle = Math.atan2(dy, dx);
            lastDistance = Math.sqrt(dx * dx + dy * dy);
        }
    }

    @Override
    public boolean onGesture(FMGesture g, FMMarker marker,
                             float screenX, float screenY, float xOffset, float yOffset) {
    	// Returns true only for double tap and swipe, which just raise flags for ACTION_UP. Single
    	// tap and long press go to the map's listeners when one is set and that gesture is
    	// enabled, and then return false.
    	OnFMMapClickListener listener = null;
    	OnFMMapLongPressListener longPressListener = null;
    	boolean handled = false;
        if (g == FMGesture.DOUBLETAP) {
            doubleTapped = true;
            handled = true;
        } else if (g == FMGesture.SWIPE) {
            swiped = true;
            handled = true;
        } else if (g == FMGesture.SINGLETAP) {
            listener = map.getOnMapClickListener();
            if (listener != null && mapGestureEnableStatus.isSingleTapEnabled()) {
                listener.onMapClick(screenX, screenY);
            }
        }else if (g == FMGesture.LONGPRESS) {
            longPressListener = map.getOnMapLongPressListener();
            if (longPressListener != null && mapGestureEnableStatus.isLongPressEnabled()) {
            	longPressListener.onMapLongPress(screenX, screenY);
            }
        }
        return handled;
    }

    final class GestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    	/**
    	 * Bridges GestureDetector callbacks. Taps and long presses are first offered to the object
    	 * picked at the touch point and then to FMMapView.onGesture, while flings and double taps
    	 * go straight to onGesture.
    	 */
    	private FMMapView mapView = FMMapView.this;
        private boolean singleTapHandled = false;
        private boolean doubleTapHandled = false;
        private boolean longPressHandled = false;

        public final boolean onDown(MotionEvent e) {
            // The false result here does not stop detection, because onTouchEvent passes each
            // accepted event to the detector itself.
            return false;
        }

        public final void onShowPress(MotionEvent e) {
        }

        public final boolean onSingleTapUp(MotionEvent e) {
            return true;
        }


        public final boolean onScroll(MotionEvent e1, MotionEvent e2,
                                      float distanceX, float distanceY) {
        	FMLog.e("onScroll", "distanceX: "+distanceX+" , "+distanceY);       

            return false;
        }


        /**
         * The flag is cleared for each press, so the map listener runs unless a picked object
         * handles this press.
         */
        public final void onLongPress(MotionEvent e) {    
        	
        	FMLog.e("FMGestureHandler", "onLongPress");
            this.longPressHandled = false;
            if (mapView.layerGestureEnableStatus.isLongPressEnabled()) {
                // The picked object is cast to FMMarker, so pick must return a marker or null
                // here.
                Object pickedObject = mapView.map.pick(e.getX(),e.getY());
                if (pickedObject == null) {
                	this.longPressHandled = false;
                } else if (mapView.map.dispatchGesture(FMGesture.LONGPRESS,
                                                   (FMMarker)pickedObject, 0, 0, 0, 0)) {
                	this.longPressHandled = true;
                    return;
                }
            }
            if (!this.longPressHandled) {
                mapView.map.getFMMapView().onGesture(FMGesture.LONGPRESS, null,
                		e.getX(), e.getY(), 0, 0);
            }

        }


        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                     float velocityY) {
        	FMLog.e("FMGestureHandler","onFling：" + velocityX+" , "+velocityY);

            mapView.layerGestureEnableStatus.isSwipeEnabled();

            // The fling velocities, in pixels per second, travel in onGesture's screen-coordinate
            // parameters.
            mapView.map.getFMMapView().onGesture(FMGesture.SWIPE, null, velocityX, velocityY, 0, 0);
            mapView.map.updateMap();
            return true;

        }

        /**
         * The detector calls this only once it has ruled out a double tap, so a double tap never
         * reaches the map click listener.
         */
        public final boolean onSingleTapConfirmed(MotionEvent e) {

            FMLog.i("FMGestureHandler", "onSingleTapConfirmed");
            this.singleTapHandled = false;
            if (mapView.layerGestureEnableStatus.isSingleTapEnabled()) {

                // Same order as long press: a picked object that handles the tap ends it, and
                // otherwise the map click listener gets the screen point.
                Object pickedObject = mapView.map.pick(e.getX(),e.getY());
                if (pickedObject == null) {
                	this.singleTapHandled = false;
                } else if (mapView.map.dispatchGesture(FMGesture.SINGLETAP,
                                                   (FMMarker)pickedObject, 0, 0, 0, 0)) {
                	this.singleTapHandled = true;
                    return true;
                }
            }
            if (!this.singleTapHandled) {
                mapView.map.getFMMapView().onGesture(FMGesture.SINGLETAP, null,
                		e.getX(), e.getY(), 0, 0);
            }
            return true;
        }

        public final boolean onDoubleTap(MotionEvent e) {
            if (mapView.layerGestureEnableStatus.isDoubleTapEnabled()) {
                this.doubleTapHandled = false;
            }
            // Forwarded whatever the layer setting is; the zoom itself waits for ACTION_UP.
            mapView.map.getFMMapView().onGesture(FMGesture.DOUBLETAP, null, 0, 0, 0, 0);
            return true;
        }

        public final boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

    }
	/**
     * 获取动画使能状态。
     *
     * @return the FMAnimatorEnableStatues object
     */
    private AnimatorEnableStatus getFMAnimatorEnableStatues() {
        return animatorEnableStatus;
    }

    /**
     * 获取对地图本身的手势是否使能
     *
     * @return the FMMapGestureEnableStatues object
     */
    private MapGestureEnableStatus getFMMapGestureEnableStatues() {
        return mapGestureEnableStatus;
    }

    /**
     * 获取对图层本身的手势是否使能
     *
     * @return the FMLayerGestureEnableStatues object
     */
    private LayerGestureEnableStatus getFMLayerGestureEnableStatues() {
        return layerGestureEnableStatus;
    }	
}
