// Stand-in for lib_zxing: reads QR/bar codes in pictures with zxing core; set-up of the capture fragment.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a picture file for a code with zxing's MultiFormatReader (try-harder, UTF-8) on the
 * calling thread. It halves the sample size until the longer side is at most 1024 pixels, then
 * reports the text or the failure to the callback.
 */
public class CodeUtils {
	/** the argument holding the capture fragment's layout */
	public static final String LAYOUT_ID = "layout_id";
	private static final int MAX_SIDE = 1024;

	public interface AnalyzeCallback {
		void onAnalyzeSuccess(Bitmap bitmap, String result);

		void onAnalyzeFailed();
	}

	public static void setFragmentArgs(CaptureFragment fragment, int layoutId) {
		Bundle args = new Bundle();
		args.putInt(LAYOUT_ID, layoutId);
		fragment.setArguments(args);
	}

	/** Reads the code in the picture file path; the answer comes through the callback. */
	public static void analyzeBitmap(String path, AnalyzeCallback callback) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		while (side / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		String text = bitmap == null ? null : decode(bitmap);
		if (text == null) {
			callback.onAnalyzeFailed();
		} else {
			callback.onAnalyzeSuccess(bitmap, text);
		}
	}

	private static String decode(Bitmap bitmap) {
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			return new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
