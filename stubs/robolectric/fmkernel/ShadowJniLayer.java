package fmkernel;

import com.norbetor.android.map.marker.FMModel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * FMKernel stand-in for com.norbetor.android.map.layer.JniLayer: layer visibility (visible until
 * hidden) and the model of a shop by fid.
 */
@Implements(className = "com.norbetor.android.map.layer.JniLayer", isInAndroidSdk = false)
public class ShadowJniLayer {

	@Implementation
	protected static void setVisible(long layerHandle, int visible) {
		FMKernel.setVisible(layerHandle, visible);
	}

	@Implementation
	protected static int getVisible(long layerHandle) {
		return FMKernel.getVisible(layerHandle);
	}

	@Implementation
	protected static FMModel getModelWithFid(long viewHandle, long dbHandle, String fid) {
		return FMKernel.modelWithFid(viewHandle, dbHandle, fid);
	}
}
