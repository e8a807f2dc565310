// Stand-in for the Baidu map SDK's MarkerOptions (com.baidu.mapapi.map): makes a Marker; icon, position and z-index are not kept.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		return this;
	}

	@Override
	Overlay createOverlay() {
		return new Marker();
	}
}
