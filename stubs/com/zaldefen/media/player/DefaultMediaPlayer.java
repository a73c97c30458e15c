// Stand-in for the maker's native file player: no decoder, it holds the callback and checks files.
package com.zaldefen.media.player;

import com.gos.avplayer.jni.AvPlayerCodec;

import java.io.File;

public class DefaultMediaPlayer implements MediaPlayer2 {
	private AvPlayerCodec.OnRecCallBack callBack;

	@Override
	public void setOnRecCallBack(AvPlayerCodec.OnRecCallBack callBack) {
		this.callBack = callBack;
	}

	/** A file can be played when it is there and holds data. */
	@Override
	public boolean isPlayable(String path) {
		File file = path == null ? null : new File(path);
		return file != null && file.isFile() && file.length() > 0;
	}
}
