package fmkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * FMKernel stand-in for com.norbetor.android.map.JniView. Calls not listed here (render, viewport,
 * background colour, gestures) draw nothing, so Robolectric's default (no-op, 0/null) stands.
 */
@Implements(className = "com.norbetor.android.map.JniView", isInAndroidSdk = false)
public class ShadowJniView {

	@Implementation
	protected static long createView(Object context) {
		return FMKernel.createView();
	}

	@Implementation
	protected static void setScalePointPixel(long viewHandle, float density) {
		FMKernel.setDensity(viewHandle, density);
	}

	@Implementation
	protected static long[] initView2(long viewHandle, String fmapPath) {
		return FMKernel.openMap(viewHandle, fmapPath);
	}

	@Implementation
	protected static void setVisible(long sceneHandle, int visible) {
		FMKernel.setVisible(sceneHandle, visible);
	}

	@Implementation
	protected static boolean loadTheme(long viewHandle, String themePath) {
		return new File(themePath).isFile();
	}

	/** The third argument is ignored: FMMap passes a focus group id, MapActivity an index or 0. */
	@Implementation
	protected static void setMultiDisplay(long handle, int[] groupIds, int length) {
		FMKernel.setShownGroups(handle, groupIds);
	}

	/** FMMap passes the db handle as the second argument; the scene handle works as well. */
	@Implementation
	protected static Object pick(long handle, long sceneHandle, float x, float y) {
		return FMKernel.pick(handle, sceneHandle, x, y);
	}

	/** Called on every frame after FMMap.onDestory; later calls find nothing to release. */
	@Implementation
	protected static void release(long viewHandle, long dbCom) {
		FMKernel.release(viewHandle);
	}
}
