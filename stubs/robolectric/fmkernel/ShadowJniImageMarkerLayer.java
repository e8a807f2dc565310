package fmkernel;

import com.norbetor.android.map.marker.FMImageMarker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/**
 * FMKernel stand-in for com.norbetor.android.map.layer.JniImageMarkerLayer: a new layer handle on
 * every create; added markers get handles. Nothing is drawn, so removing markers has nothing to undo.
 */
@Implements(className = "com.norbetor.android.map.layer.JniImageMarkerLayer", isInAndroidSdk = false)
public class ShadowJniImageMarkerLayer {

	@Implementation
	protected static long createImageMarkerLayer(long viewHandle, int groupId) {
		return FMKernel.newLayer();
	}

	@Implementation
	protected static void addImageMarkers(long layerHandle, ArrayList<FMImageMarker> markers) {
		FMKernel.addImageMarkers(layerHandle, markers);
	}

	@Implementation
	protected static void deleteLayer(long layerHandle) {
		FMKernel.deleteLayer(layerHandle);
	}
}
