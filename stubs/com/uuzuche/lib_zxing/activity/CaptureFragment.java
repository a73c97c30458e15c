// Stand-in for lib_zxing's camera scanner: a fragment with no camera; handleDecode() gives it what the camera would have read, reported through the AnalyzeCallback.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {
	private CodeUtils.AnalyzeCallback analyzeCallback;

	public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
		this.analyzeCallback = analyzeCallback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layoutId = getArguments() == null ? 0 : getArguments().getInt(CodeUtils.LAYOUT_ID);
		return layoutId != 0 ? inflater.inflate(layoutId, container, false) : new FrameLayout(inflater.getContext());
	}

	/** A camera frame was read: text is the code found, or null when none could be read. */
	public void handleDecode(Bitmap frame, String text) {
		if (analyzeCallback == null) return;
		if (text == null) {
			analyzeCallback.onAnalyzeFailed();
		} else {
			analyzeCallback.onAnalyzeSuccess(frame, text);
		}
	}
}
