package fmkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * FMKernel stand-in for com.norbetor.android.map.layer.JniModelLayer: one model layer per floor.
 */
@Implements(className = "com.norbetor.android.map.layer.JniModelLayer", isInAndroidSdk = false)
public class ShadowJniModelLayer {

	@Implementation
	protected static long getFMModelLayer(long viewHandle, int groupId) {
		return FMKernel.modelLayer(viewHandle, groupId);
	}
}
