// Stand-in for the maker's native player library: only its playback callback type.
package com.gos.avplayer.jni;

import sdk.media.player.callback.TFEventType;

public class AvPlayerCodec {
	public interface OnRecCallBack {
		void recCallBack(TFEventType type, long lParam, long lParamLen);
	}
}
