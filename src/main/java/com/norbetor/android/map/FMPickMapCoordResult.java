package com.norbetor.android.map;

/**
 * 拾取地图坐标的结果，由引擎创建
 */
public class FMPickMapCoordResult {
}
