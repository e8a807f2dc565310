package com.norbetor.android.map.marker;

import com.norbetor.android.map.geometry.FMMapCoord;

/**
 * 地图的模型数据要素类。模型Marker
 * <p>
 */
public class FMModel extends FMMarker {
	/**
	 * 组ID
	 */
	private int groupId = -1;
	/**
	 * 模型FID
	 */
	private String fid;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 英文名称
	 */
	private String ename;
	/**
	 * 数据类型
	 */
	private long dataType;
	/**
	 * 经纬
	 */
	private FMMapCoord centerMapCoord;

	/**
	 * 模型标记构造函数
	 *
	 * @param handle 模型Handle
	 * @param fid    模型FID
	 * @param type   模型类型
	 */
	private FMModel(long handle, String fid, long type) {
		// The only constructor is private, so models cannot be created with new from outside this
		// class.
		this.handle = handle;
		this.fid = fid;
		this.dataType = type;
		this.markerType = FMMarkerType.FMMARKER_MODEL;
	}

	/**
	 * 返回中文名称
	 *
	 * @return 中文名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 返回英文名称
	 *
	 * @return 英文名称
	 */
	public String getEname() {
		return ename;
	}

	/**
	 * 返回中心点经纬
	 *
	 * @return 中心点经纬
	 */
	public FMMapCoord getCenterMapCoord() {
		return centerMapCoord;
	}

	/**
	 * 返回模型FID
	 *
	 * @return 模型FID
	 */
	public String getFid() {
		return fid;
	}

	/**
	 * 返回数据类型
	 *
	 * @return 数据类型
	 */
	public long getDataType() {
		return dataType;
	}

	/**
	 * 返回模型组ID
	 *
	 * @return 组ID
	 */
	public int getGroupId() {
		return groupId;
	}

    /**
     * 设置模型的颜色
     * @param color 模型的颜色，0xABGR, 如红色 0xff0000ff
     */
    public void setColor(int color) {
        // The handle goes straight to native with no zero check. The color is not cached in Java.
        // Under the 0xABGR layout, opaque green is 0xff00ff00 and opaque blue 0xffff0000.
        JniMarker.setFMModelColor(handle, color);
    }

    /**
     * 获取模型的颜色.
     * @return 模型的颜色，0xABGR, 如红色 0xff0000ff
     */
    public int getColor() {
        // Always read from native, never from a Java field.
        return JniMarker.getFMModelColor(handle);
    }

	/**
	 * groupId stays -1 until this is called.
	 */
	private void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	private void setLayerHandle(long handle) {
		this.layerHandle = handle;
	}

	private void setName(String name) {
		this.name = name;
	}

	private void setEname(String ename) {
		this.ename = ename;
	}

	private void setCenterMapCoord(FMMapCoord centerPos) {
		this.centerMapCoord = centerPos;
	}

	@Override
	public boolean equals(Object o) {
		// Narrower than FMMarker.equals: only another FMModel with the same handle is equal here.
		if (o instanceof FMModel) {
			FMModel model = (FMModel) o;
			return handle == model.handle;
		}
		return false;
	}

	@Override
	public String toString() {
		// centerMapCoord reads null while it is not set.
		return "name: " + name + " ,fid: " + fid + " ,type: " + dataType
				+ "\n centerMapCoord: " + centerMapCoord;
	}
}
