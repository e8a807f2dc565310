/*
 * Map file download request; adds only a public constructor keyed by map id to FMRequestEntity.
 */
package com.norbetor.android.data.map;

import com.norbetor.android.data.FMRequestEntity;

/**
 * 地图文件下载请求
 */
public class FMMapRequestEntity extends FMRequestEntity {

	public FMMapRequestEntity(String mapId, OnRequstListener listener) {
		super(mapId, listener);
	}
}
