package fmkernel;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the GL thread of android.opengl.GLSurfaceView, which Robolectric does not run. No
 * thread and no EGL: a requested frame runs the renderer on the main looper (onSurfaceCreated and
 * onSurfaceChanged before the first frame, then onDrawFrame), requests made before that frame runs
 * share it, and queued events run on the main looper in order.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {

	@RealObject
	private GLSurfaceView realView;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private GLSurfaceView.Renderer renderer;
	private boolean surfaceCreated;
	private boolean frameRequested;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	@Implementation
	protected void setRenderMode(int renderMode) {
		// Frames run only when requested, whatever the mode.
	}

	@Implementation
	protected synchronized void requestRender() {
		if (renderer == null || frameRequested) {
			return;
		}
		frameRequested = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (ShadowGLSurfaceView.this) {
					frameRequested = false;
				}
				drawFrame();
			}
		});
	}

	@Implementation
	protected void queueEvent(Runnable r) {
		mainHandler.post(r);
	}

	@Implementation
	protected void onPause() {
	}

	@Implementation
	protected void onResume() {
	}

	private void drawFrame() {
		if (!surfaceCreated) {
			surfaceCreated = true;
			// Android passes a real GL10 and EGLConfig and calls onSurfaceChanged again whenever
			// the size changes; this shadow passes null and calls onSurfaceChanged only once, on
			// the first frame.
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, realView.getWidth(), realView.getHeight());
		}
		renderer.onDrawFrame(null);
	}
}
