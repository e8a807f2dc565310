package com.norbetor.android.map;

/**
 * 获取地图屏幕坐标zType值
 */
public enum FMMapCoordZType {
	/**
	 * zType 为 FMWidget ID
	 */
	MAPCCOORDZ_POI(0),
	/**
	 * zType 为 model ID
	 */
	MAPCCOORDZ_MARKER_MODEL(1),
	/**
	 * zType 为 FMLocation ID
	 */
	MAPCCOORDZ_MARKER_EXTENT(2),
	/**
	 * zType 为 FMFacility ID
	 */
	MAPCCOORDZ_FACILITY(3),
	/**
	 * zType 为ground id（场景中为ground）
	 */
	MAPCCOORDZ_MODEL(4),
	/**
	 * zType 为extent id（场景中为ground border）
	 */
	MAPCCOORDZ_EXTENT(5),
	/**
	 * zType 为 FMLine 的层id
	 */
	MAPCCOORDZ_LINE(6),
	/**
	 * zType 为 FMLocation id
	 */
	MAPCCOORDZ_LOCATION(7);

	/**
	 * These values are sent to native code by toFMScreenCoord, so they must not be renumbered.
	 */
	private int type;

	FMMapCoordZType(final int type) {
		this.type = type;
	}

	/**
	 * 获得地图z坐标标记值
	 * 
	 * @return z坐标标记值
	 */
	public final int getType() {
		return type;
	}
}
