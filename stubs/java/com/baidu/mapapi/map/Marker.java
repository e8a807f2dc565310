// Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map): a marker added to a BaiduMap.
package com.baidu.mapapi.map;

public class Marker extends Overlay {
}
