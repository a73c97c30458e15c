// Stand-in for the maker's live-view widget: a FrameLayout holding a GL surface and a stream player that it asks the device connection to feed; nothing is decoded or drawn.
package com.zaldefen.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.gos.avplayer.surface.GLFrameSurface;
import com.gos.avplayer.surface.GLRenderer;
import com.zaldefen.ulifeplus.entity.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TimeZone;

public class MediaPlayerView extends FrameLayout {
	public static final int RECORD_ON = 40, RECORD_OFF = 41;
	public static final int AUDIO_ON = 30, AUDIO_OFF = 31;

	public enum TFRecStream {
		TFRecStream
	}

	private Device device;
	private int channel;
	private GLFrameSurface surface;
	private MediaPlayerCore player;
	private boolean streaming;
	private boolean openLiveStream = true;
	private int recordStatus = RECORD_OFF;
	private int audioStatus = AUDIO_OFF;
	/** size of the picture shown, 0 before the first frame */
	private int videoWidth, videoHeight;

	public MediaPlayerView(Context context) {
		super(context);
	}

	public MediaPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDevice(Device device, int channel) {
		this.device = device;
		this.channel = channel;
	}

	public Device getDevice() {
		return device;
	}

	/** Asks the device connection for the live stream, unless live streaming was switched off. */
	public synchronized void startStream() {
		if (device == null || !openLiveStream || streaming) return;
		if (surface == null) {
			surface = new GLFrameSurface(getContext());
			surface.setEGLContextClientVersion(2);
			GLRenderer renderer = new GLRenderer(surface);
			surface.setRenderer(renderer);
			addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			player = new MediaPlayerCore(device.productType) {
				@Override
				public void onVideoSize(int width, int height, int bit) {
					videoWidth = width;
					videoHeight = height;
				}
			};
			player.setRenderer(renderer);
		}
		player.prepare();
		int tz = TimeZone.getDefault().getRawOffset() / 3600000 + 24;
		device.getConnection().startPlay(channel, com.zaldefen.media.player.type.TFRecStream.LiveStream.getValue(),
				device.getStreamPsw(), (int) (System.currentTimeMillis() / 1000), tz, player);
		streaming = true;
	}

	public synchronized boolean isStreaming() {
		return streaming;
	}

	public synchronized void stopStream() {
		if (!streaming) return;
		streaming = false;
		videoWidth = videoHeight = 0;
		recordStatus = RECORD_OFF;
		device.getConnection().stopPlay(channel, player);
		player.stop();
	}

	public synchronized void releaseSurface() {
		stopStream();
		if (surface != null) {
			player.release();
			removeView(surface);
			surface = null;
			player = null;
		}
	}

	/** Writes the picture shown to path as a JPEG (black: nothing is decoded); false while no picture shows. */
	public synchronized boolean capture(String path) {
		if (!streaming || videoWidth == 0) return false;
		Bitmap picture = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			return picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			return false;
		} finally {
			picture.recycle();
		}
	}

	public void setOpenLiveStream(boolean open) {
		openLiveStream = open;
	}

	/** RECORD_ON (40) while recording. */
	public int getRecordStatus() {
		return recordStatus;
	}

	public void setRecording(boolean on) {
		recordStatus = on && streaming ? RECORD_ON : RECORD_OFF;
	}

	/** AUDIO_OFF (31) while the sound is muted. */
	public int getAudioStatus() {
		return audioStatus;
	}

	public void setAudioMuted(boolean muted) {
		audioStatus = muted ? AUDIO_OFF : AUDIO_ON;
	}
}
