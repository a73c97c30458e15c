// Stand-in for the maker's media SDK: a player of recorded files.
package com.zaldefen.media.player;

import com.gos.avplayer.jni.AvPlayerCodec;

public interface MediaPlayer2 {
	void setOnRecCallBack(AvPlayerCodec.OnRecCallBack callBack);

	boolean isPlayable(String path);
}
