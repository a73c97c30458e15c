// Stand-in for the maker's GL video surface: a plain GLSurfaceView, frames are not rendered.
package com.gos.avplayer.surface;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GLFrameSurface extends GLSurfaceView {
	private boolean enableZoom = true;

	public GLFrameSurface(Context context) {
		super(context);
	}

	public GLFrameSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEnableZoom(boolean enableZoom) {
		this.enableZoom = enableZoom;
	}
}
