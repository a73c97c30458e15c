// Stand-in for the maker's native stream player: no decoder or renderer; it reports the states and events of the data a device connection feeds it, and writes a TF-card record to the open file.
package com.zaldefen.media.player;

import com.gos.avplayer.surface.GLRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import sdk.media.player.callback.TFEventType;
import vendor.sdk.media.decode.TFDecType;

public abstract class MediaPlayerCore {
	public static final int STATUS_IDLE = 0;
	public static final int STATUS_PREPARED = 1;
	public static final int STATUS_PLAYING = 2;
	public static final int STATUS_STOPPED = 3;
	/** reported when the record file cannot be written */
	public static final int STATUS_ERROR = -1;

	protected final int productType;
	private int status = STATUS_IDLE;
	private boolean released;
	private boolean firstFrameShown;
	private GLRenderer renderer;
	private MediaPlayerView.TFRecStream stream;
	private FileOutputStream recordOut;

	public MediaPlayerCore(int productType) {
		this.productType = productType;
	}

	// Callbacks; they run on the thread that feeds the player. Each user overrides the ones it needs.
	public void onVideoSize(int width, int height, int bit) {
	}

	public void onFirstFrame() {
	}

	public void onStatusChanged(int status) {
	}

	public void onPlayInfoChanged(int playState, int doubleFrames, int onlineState) {
	}

	public void onStop() {
	}

	public void onTFEvent(TFEventType event, long time, long p1) {
	}

	public void onTFCallbackEvent(TFDecType decType, byte[] data, String aiInfo) {
	}

	public void setRenderer(GLRenderer renderer) {
		this.renderer = renderer;
	}

	public void setStream(MediaPlayerView.TFRecStream stream) {
		this.stream = stream;
	}

	public synchronized void prepare() {
		if (released) return;
		firstFrameShown = false;
		setStatus(STATUS_PREPARED);
	}

	/** Opens path for a record the connection sends (mode 1: write to file); a prior file is closed. */
	public synchronized void open(String path, int mode) {
		if (released) return;
		close();
		try {
			File file = new File(path);
			if (file.getParentFile() != null) file.getParentFile().mkdirs();
			recordOut = new FileOutputStream(file);
			setStatus(STATUS_PREPARED);
		} catch (IOException e) {
			setStatus(STATUS_ERROR);
		}
	}

	public synchronized void close() {
		if (recordOut != null) {
			try {
				recordOut.close();
			} catch (IOException ignored) {
			}
			recordOut = null;
		}
	}

	public synchronized void stop() {
		close();
		boolean wasActive = status == STATUS_PREPARED || status == STATUS_PLAYING;
		firstFrameShown = false;
		if (wasActive) {
			setStatus(STATUS_STOPPED);
			onStop();
		}
	}

	/** Forgets the shown picture: the next frame is a first frame again. */
	public synchronized void clear() {
		firstFrameShown = false;
	}

	public synchronized void release() {
		stop();
		released = true;
		renderer = null;
	}

	// Fed by the device connection.

	/** A decoded live frame: the first after prepare reports the size and the first frame. */
	public synchronized void inputFrame(byte[] frame, int width, int height) {
		if (released || status != STATUS_PREPARED && status != STATUS_PLAYING) return;
		if (!firstFrameShown) {
			firstFrameShown = true;
			onVideoSize(width, height, 0);
			onFirstFrame();
			setStatus(STATUS_PLAYING);
		}
	}

	/** A block of the TF-card record being fetched; written to the open file. */
	public synchronized void inputRecordData(byte[] data) {
		if (released || recordOut == null) return;
		try {
			recordOut.write(data);
		} catch (IOException e) {
			close();
			setStatus(STATUS_ERROR);
		}
	}

	/** The connection sent the whole record: the file is closed and the end reported. */
	public synchronized void endRecord() {
		if (released || recordOut == null) return;
		close();
		onTFCallbackEvent(TFDecType.TF_RECORD_FINISH, null, "");
		onTFEvent(TFEventType.AVRetPlayRecFinish, System.currentTimeMillis() / 1000, 0);
	}

	/** The stream failed; code is the connection's (negative) error code. */
	public synchronized void inputError(int code) {
		if (released) return;
		close();
		setStatus(code < 0 ? code : STATUS_ERROR);
	}

	private void setStatus(int status) {
		if (this.status == status) return;
		this.status = status;
		onStatusChanged(status);
	}
}
