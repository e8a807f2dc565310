package com.norbetor.android.map.marker;

import com.norbetor.android.map.style.FMStyle;

/**
 * 标记的基类，是所有覆盖物的基类
 * <p>
 */
public abstract class FMMarker implements Cloneable {
	/**
	 * 覆盖物类型
	 */
	protected int markerType = FMMarkerType.FMMARKER_NONE;
	/**
	 * 覆盖物的底层句柄
	 */
	protected long handle = 0;
	/**
	 * 覆盖物所在的图层的底层句柄
	 */
	protected long layerHandle = 0;
	/**
	 * 覆盖物描述
	 */
	protected String description;
	/**
	 * 覆盖物的渲染信息
	 */
	protected FMStyle style;
	/**
	 * 标记要素是否可见（是否在map的display中显示）
	 */
	protected boolean isVisible = true;
	/** 标记要素是否被选中 */
	protected boolean isSelected = false;
	/** 标记要素层级 */
	 protected int rank;
	
	/**
	 * A handle of 0 means no native object is bound. Visibility and selection then live only in
	 * the Java fields.
	 */
	protected FMMarker(){ }

	/**
	 * 返回当前覆盖物类型
	 *
	 * @return 覆盖物类型
	 * @see FMMarkerType
	 */
	public final int getMarkerType() {
		return markerType;
	}

	/**
	 * 返回FMMarker的原生句柄
	 *
	 * @return 覆盖物原生句柄
	 */
	public final long getHandle() {
		return handle;
	}

	/**
	 * 返回FMMarker所在图层的原生句柄
	 *
	 * @return 覆盖物所在图层的原生句柄
	 */
	public final long getLayerHandle() {
		return layerHandle;
	}

	/**
	 * 返回覆盖物描述
	 *
	 * @return 覆盖物描述
	 */
	public final String getDescription() {
		return description;
	}

	/**
	 * 设置覆盖物描述
	 *
	 * @param description 覆盖物描述内容
	 */
	public final void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 返回覆盖物的渲染信息
	 *
	 * @return 覆盖物的渲染信息
	 * @see FMStyle
	 */
	public final FMStyle getStyle() {
		return style;
	}

	/**
	 * 设置覆盖物的渲染信息
	 *
	 * @param style 覆盖物渲染风格
	 * @see FMStyle
	 */
	public final void setStyle(FMStyle style) {
		this.style = style;
	}

	/**
	 * 设置是否显示标记物
	 *
	 * @param isVisible 是否显示标记物
	 */
	public final void setVisible(boolean isVisible) {
		// The native call is made only for a bound handle. The Java flag is updated either way, so
		// the value survives until binding.
		if (handle != 0) {
			int visible = isVisible ? 1 : 0;
			JniMarker.setVisible(handle, visible);
		}
		this.isVisible = isVisible;
	}

	/**
	 * 判断标记物是否在地图上可见
	 *
	 * @return 标记物是否在地图上可见
	 */
	public final boolean isVisible() {
		if (handle != 0) {
			// The result is the native state AND the cached flag, written back to the cache. For
			// example, cached true with native 0 gives false, and it stays false even if native
			// later reports 1, until setVisible(true).
			isVisible = (JniMarker.getVisible(handle) == 1) && isVisible ? true
					: false;
		}
		return isVisible;
	}
	
	public final boolean isSelected(){
		if (handle != 0) {
			// Same AND-and-cache rule as isVisible, applied to selection.
			isSelected = (JniMarker.getSelected(handle)==1)&& isSelected ?true:false;
		}
		return isSelected;
	}
	
	/**
	 * 设置选中
	 * */
	public final void setSelected(boolean isSelected){
		if (handle != 0) {
			int selected = isSelected ? 1 : 0;
			JniMarker.setSelected(handle, selected);
		}
		this.isSelected = isSelected;
	}
	/**
	 * 返回标记要素层级
	 * @return int
	 */
	public final int getRank() {
		return this.rank;
	}
	/**
	 * 设置标记要素层级
	 * @param rank 层级
	 */
	public final void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof FMMarker) {
			FMMarker marker = (FMMarker) o;
			// Equality is by handle only, regardless of subclass. All unbound markers, with handle
			// 0, equal one another.
			return handle == marker.handle;
		}
		return false;
	}

	/**
	 * Made from the handle alone, as equals is, so equal markers hash alike.
	 *
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return (int) (handle ^ (handle >>> 32));
	}

	/**
	 * @see Object#clone()
	 */
	@Override
	public final Object clone() {
		Object obj = null;
		try {
			// Shallow copy: the clone shares the handle, so it equals the original, and it shares
			// style and any lists. FMMarker implements Cloneable, so the catch is not reached and
			// null is not returned.
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return obj;
	}
}
