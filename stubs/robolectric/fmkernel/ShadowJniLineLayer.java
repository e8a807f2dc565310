package fmkernel;

import com.norbetor.android.map.marker.FMLine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/**
 * FMKernel stand-in for com.norbetor.android.map.layer.JniLineLayer: one line layer per view;
 * added lines get handles. Nothing is drawn, so removing lines has nothing to undo.
 */
@Implements(className = "com.norbetor.android.map.layer.JniLineLayer", isInAndroidSdk = false)
public class ShadowJniLineLayer {

	@Implementation
	protected static long getOrCreateLineLayer(long viewHandle) {
		return FMKernel.lineLayer(viewHandle);
	}

	@Implementation
	protected static void addLines(long viewHandle, long layerHandle, ArrayList<FMLine> lineList) {
		FMKernel.addLines(layerHandle, lineList);
	}

	@Implementation
	protected static void deleteLayer(long layerHandle) {
		FMKernel.deleteLayer(layerHandle);
	}
}
