package fmkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * FMKernel stand-in for com.norbetor.android.map.marker.JniMarker: which markers are selected.
 */
@Implements(className = "com.norbetor.android.map.marker.JniMarker", isInAndroidSdk = false)
public class ShadowJniMarker {

	@Implementation
	protected static void setSelected(long markerHandle, int selected) {
		FMKernel.setSelected(markerHandle, selected);
	}

	@Implementation
	protected static int getSelected(long markerHandle) {
		return FMKernel.getSelected(markerHandle);
	}
}
