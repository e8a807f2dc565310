package fmkernel;

import com.norbetor.android.map.FMSceneInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * FMKernel stand-in for com.norbetor.android.map.JniScene: scene info with the map's floors.
 * FMMap passes the db handle; the scene handle works as well.
 */
@Implements(className = "com.norbetor.android.map.JniScene", isInAndroidSdk = false)
public class ShadowJniScene {

	@Implementation
	protected static FMSceneInfo getFmapSceneConfig(long sceneHandle) {
		return FMKernel.sceneInfo(sceneHandle);
	}
}
