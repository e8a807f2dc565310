// Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map): a marker icon, made from a drawable id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
