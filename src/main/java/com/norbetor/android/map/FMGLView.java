/*
 * Owns one FMMapRenderer for a map and wires the GL thread's surface-created, surface-changed and
 * draw-frame callbacks straight to it, using an OpenGL ES 2 context.
 */
package com.norbetor.android.map;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * FMap引擎画图的GLSurfaceView：按需渲染（RENDERMODE_WHEN_DIRTY），把GL线程的回调交给FMMapRenderer
 */
public class FMGLView extends GLSurfaceView {

    private final FMMapRenderer render;

    public FMGLView(Context context, FMMap map) {
        super(context);
        // 渲染器的Handler在此创建，需在UI线程构造
        render = new FMMapRenderer(context, map);
        // Must come before setRenderer, because GLSurfaceView rejects this call once a renderer is
        // set.
        setEGLContextClientVersion(2);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                render.onSurfaceCreate();
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                render.onSurfaceChanged(width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                render.onDrawFrame();
            }
        });
        // Must come after setRenderer. From then on, frames are drawn only on requestRender or on
        // surface changes.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public FMMapRenderer getRender() {
        return render;
    }
}
