/*
 * Native entry that reads a scene's configuration into an FMSceneInfo, given a scene handle.
 */
package com.norbetor.android.map;

class JniScene {
	public native static FMSceneInfo getFmapSceneConfig(long sceneHandle);
}
