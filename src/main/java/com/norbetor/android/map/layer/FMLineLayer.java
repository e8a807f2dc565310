package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.marker.FMLine;
import com.norbetor.android.map.marker.FMMarker;
import com.norbetor.android.utils.FMLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 折线图层
 *
 */
public final class FMLineLayer extends FMLayer {
	/**
	 * 折线图层id
	 */
	protected int layerId = 1;
	/**
	 * 单例
	 */
	protected static FMLineLayer layer;
	/**
	 * 折线对象键值对
	 */
	private HashMap<Long, FMLine> lines = new HashMap<Long, FMLine>();

	/**
	 * 设置图层的句柄
	 * 
	 * @param handle
	 */
	protected final void setLayerHandle(long handle) {
		this.handle = handle;
	}

	private FMLineLayer(long id) {
		super(null, id);
	}

	private FMLineLayer(long id, FMMap map) {
		super(map, id);
	}

	private FMLineLayer(long id, FMMap map, int layerId) {
		super(map, id);
		this.layerId = layerId;
	}

	/**
	 * 获取折线图层
	 */
	private static FMLineLayer getFMLineLayer(FMMap map, int layerId) {
		// The cached layer is reused only once it holds a non-zero handle; a layer still at handle
		// 0 is replaced, along with any lines it kept locally.
		if (layer != null && layer.getLayerHandle() != 0) {
			return layer;
		}
		// Starts with handle 0; setLayerHandle must supply the native handle before lines are
		// passed to the native side.
		layer = new FMLineLayer(0, map, layerId);
		return layer;
	}

	/**
	 * 获取折线图层
	 * 
	 * @param fmMap
	 *            FMMap
	 * @return 折线图层
	 */
	protected static FMLineLayer getFMLineLayer(FMMap fmMap) {
		return getFMLineLayer(fmMap, 1);
	}

	/**
	 * 添加折线对象
	 * 
	 * @param line
	 *            折线对象
	 */
	public final long addLine(FMLine line) {
		// Goes through the batch path; the returned handle is 0 when the layer has no handle yet
		// or the native add failed.
		ArrayList<FMLine> lines = new ArrayList<FMLine>();
		lines.add(line);
		addLine(lines);
		return line.getHandle();
	}

	/**
	 * 批量添加线对象
	 * 
	 * @param lineList
	 */
	public final void addLine(ArrayList<FMLine> lineList) {
		if (lineList.isEmpty()) {
			return;
		}
		// Without a native handle, lines are only kept locally, under negative keys, one for each
		// line.
		if (handle == 0) {
			for (FMLine line : lineList) {
				lines.put((long) -1 - lines.size(), line);
			}
			return;
		}
		JniLineLayer.addLines(map.getViewHandle(), handle, lineList);
		for (FMLine line : lineList) {
			long lineHandle = line.getHandle();
			// addLines assigns each line its handle; a line left at 0 was not added and is logged
			// instead of tracked.
			if (lineHandle != 0) {
				lines.put(lineHandle, line);
			} else {
				FMLog.i("FMLineLayer", "添加线对象失败");
			}

		}
	}

	/**
	 * 获取折线对象
	 * 
	 * @param lineHandle
	 *            折线的句柄
	 * @return 折线对象
	 */
	public final FMLine getFMLine(long lineHandle) {
		if (handle == 0 || lineHandle == 0) {
			return null;
		}
		return lines.get(lineHandle);
	}

	/**
	 * 获取图层中所有折线
	 * 
	 * @return 返回折线列表
	 */
	public final ArrayList<FMLine> getFMLines() {
		ArrayList<FMLine> lineList = new ArrayList<FMLine>();
		for (FMLine e : lines.values()) {
			lineList.add(e);
		}
		return lineList;
	}

	/**
	 * 根据线的句柄，删除线
	 * 
	 * @param lineHandle
	 *            线段的句柄
	 * @return 被删除的线段
	 */
	public final FMLine removeFMLine(long lineHandle) {
		if (handle == 0||lineHandle==0) {
			return null;
		}
		JniLineLayer.removeLine(handle, lineHandle);
		return lines.remove(lineHandle);
	}

	/**
	 * 根据线对象，删除线
	 */
	public final void removeFMLine(FMLine line) {
		removeFMLine(line.getHandle());
	}

	/**
	 * 移除所有折线
	 */
	@Override
	public final void removeAll() {
		if (handle == 0 || lines.isEmpty()) {
			return;
		}
		JniLineLayer.removeAll(handle);
		lines.clear();
	}

	/**
	 * 获取图层中折线的个数
	 * 
	 * @return 折线的个数
	 */
	public final int getFMLineCount() {
		// Reports 0 while the layer has no handle, even if lines are held locally.
		if (handle == 0) {
			return 0;
		}
		return lines.size();
	}

	@Override
	public final boolean onGesture(FMGesture gesture, FMMarker marker, float x, float y,
			float moveX, float moveY) {
		return false;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof FMLineLayer))
			return false;
		FMLineLayer line = (FMLineLayer) o;
		// Equality rests only on the native handle, so two layers still at handle 0 compare equal.
		return this.handle == line.getLayerHandle();
	}

}
