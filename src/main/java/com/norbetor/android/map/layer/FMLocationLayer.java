/*
 * Keeps the map's location markers in a local table keyed by handle and mirrors adds, updates and
 * removals into the native layer named by the layer handle. While that handle is 0, adds are only
 * recorded locally, and lookups, removals, updates and counts come back empty. Once a handle is
 * set through setLayerHandle, add and remove calls reach native code before the table changes. One
 * static instance is shared and handed out by getFMLocationLayer.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.marker.FMLocationMarker;
import com.norbetor.android.map.marker.FMMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 定位图层
 *
 */
public final class FMLocationLayer extends FMLayer {
	/**
	 * 当前layer的id，默认id 1
	 */
	private int layerId = 1;

	/**
	 * 保存所有定位对象
	 */
	private HashMap<Long, FMLocationMarker> markers = new HashMap<Long, FMLocationMarker>();
	/**
	 * 引用图层
	 */
	protected static FMLocationLayer layer;

	/**
	 * 设置图层的句柄
	 * 
	 * @param handle
	 */
	protected final void setLayerHandle(long handle) {
		this.handle = handle;
	}

	private FMLocationLayer(long id) {
		super(null, id);
	}

	private FMLocationLayer(long id, FMMap map, int layerId) {
		super(map, id);
		this.layerId = layerId;
	}

	private FMLocationLayer(long id, FMMap map) {
		this(id, map, 1);
	}

	/**
	 * 获取定位图层
	 */
	private static FMLocationLayer getFMLocationLayer(FMMap fmMap, int layerId) {
		// An existing instance is reused only once it has a handle; a handle-less one is replaced
		// by a new instance with handle 0, so markers it held locally are not carried over.
		if (layer != null && layer.handle != 0) {
			return layer;
		}
		layer = new FMLocationLayer(0, fmMap, layerId);
		return layer;
	}

	/**
	 * 获取定位图层
	 */
	protected static FMLocationLayer getFMLocationLayer(FMMap fmMap) {
		return getFMLocationLayer(fmMap, 1);
	}

	/**
	 * 获得layerId
	 * 
	 * @return 返回layerId
	 */
	protected final int getLayerId() {
		return this.layerId;
	}

	/**
	 * 添加定位对象
	 * 
	 * @param mark
	 *            定位对象
	 * @return 对应定位对象的句柄
	 */
	public final long addMarker(FMLocationMarker mark) {
		ArrayList<FMLocationMarker> marks = new ArrayList<FMLocationMarker>();
		marks.add(mark);
		addMarker(marks);
		return mark.getHandle();
	}

	/**
	 * 批量添加定位对象
	 * 
	 * @param locationMarkers
	 *            多个定位对象
	 */
	public final void addMarker(ArrayList<FMLocationMarker> locationMarkers) {
		// Without a native handle, markers are kept locally, under negative keys, one for each
		// marker.
		if (handle == 0) {
			for (FMLocationMarker marker : locationMarkers) {
				// Keys count down from the table size: an empty table gives -1, then -2, -3 and so
				// on; getMarker and removeMarker reject every lookup while handle is 0, so these
				// entries show up only through getMarkers.
				markers.put((long) -1 - markers.size(), marker);
			}
			return;
		}
		JniLocationLayer.addLoactionMarkers(handle, layerId,
				locationMarkers);
		for (FMLocationMarker marker : locationMarkers) {
			// Each marker is keyed by the handle it reports after the native add.
			markers.put(marker.getHandle(), marker);
		}

	}

	/**
	 * 更新定位点
	 * 
	 * @param marker
	 *            定位对象
	 */
	public final void updateMarker(final FMLocationMarker marker) {
		if (handle == 0 || marker.getHandle() == 0) {
			return;
		}
		// The native update is wrapped in a Runnable and queued on the map's view, so it runs
		// later rather than within this call; the Runnable captures the final marker parameter.
		map.getFMGLView().queueEvent(new Runnable() {
			@Override
			public void run() {
				JniLocationLayer.updateMarker(layerId, marker);
			}
		});
	}

	/**
	 * 获取定位对象
	 * 
	 * @param locationHandle
	 *            定位对象的句柄
	 * @return 定位对象
	 */
	public final FMLocationMarker getMarker(long locationHandle) {
		if (handle == 0 || locationHandle == 0) {
			return null;
		}
		return markers.get(locationHandle);
	}

	/**
	 * 从当前图层获取所有自定义定位点对象
	 * 
	 * @return 所有定位点
	 */
	public final ArrayList<FMLocationMarker> getMarkers() {
		ArrayList<FMLocationMarker> list = new ArrayList<FMLocationMarker>();
		Iterator<FMLocationMarker> it = markers.values().iterator();
		while (it.hasNext()) {
			list.add(it.next());
		}
		return list;
	}

	/**
	 * 获取定位对象总数
	 * 
	 * @return 定位对象总数
	 */
	public final int getMarkerCount() {
		// Reports 0 while the layer has no handle, even if markers are held locally.
		if (handle == 0) {
			return 0;
		}
		return markers.size();
	}

	/**
	 * 移除marker
	 * 
	 * @param locationHandle
	 *            定位对象的句柄
	 */
	public final FMLocationMarker removeMarker(long locationHandle) {
		if (handle == 0 || locationHandle == 0) {
			return null;
		}
		// The native marker is removed first; the returned value is the locally held marker, or
		// null if the table had no entry for that handle.
		JniLocationLayer.removeMarker(handle, locationHandle);
		return markers.remove(locationHandle);
	}

	/**
	 * 移除marker,按照marker
	 * 
	 * @param marker
	 *            定位对象
	 */
	public final void removeMarker(FMLocationMarker marker) {
		removeMarker(marker.getHandle());
	}

	/**
	 * 移除所有定位对象
	 */
	@Override
	public final void removeAll() {
		if (handle == 0 || markers.isEmpty()) {
			return;
		}
		JniLocationLayer.removeAll(handle);
		markers.clear();
	}

	@Override
	public final boolean onGesture(FMGesture gesture, FMMarker marker,
			float screenX, float screenY, float moveX, float moveY) {
		return false;
	}

	@Override
	public final boolean equals(Object locationLayer) {
		if (!(locationLayer instanceof FMLocationLayer))
			return false;
		// Layers compare equal by handle alone, so any two instances still without a handle are
		// equal.
		return this.handle == ((FMLocationLayer) locationLayer)
				.getLayerHandle();
	}

}
