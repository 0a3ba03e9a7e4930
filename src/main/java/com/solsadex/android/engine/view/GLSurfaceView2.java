package com.solsadex.android.engine.view;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * The game's GL view: renders continuously on its own GL thread and tells the renderer when the GL
 * context, and with it every texture, is gone.
 */
public class GLSurfaceView2 extends GLSurfaceView {

	/**
	 * A GLSurfaceView renderer that also learns when its surface is lost.
	 */
	public interface Renderer extends GLSurfaceView.Renderer {
		void onSurfaceLost();
	}

	public GLSurfaceView2(Context context) {
		super(context);
	}

	/**
	 * The context factory is installed here, before super.setRenderer starts the GL thread;
	 * GLSurfaceView refuses a factory set after its renderer.
	 */
	public void setRenderer(final Renderer renderer) {
		// The same context as GLSurfaceView's default factory, with the renderer told when it is
		// destroyed.
		setEGLContextFactory(new EGLContextFactory() {
			public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
				// A null attribute list asks for the default client version, with no shared
				// context.
				return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
			}

			public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
				// The renderer hears of the loss before the context is destroyed.
				renderer.onSurfaceLost();
				egl.eglDestroyContext(display, context);
			}
		});
		super.setRenderer(renderer);
	}
}
