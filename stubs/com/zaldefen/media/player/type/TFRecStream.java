// Stand-in for the maker's media SDK: the stream a device connection plays.
package com.zaldefen.media.player.type;

public enum TFRecStream {
	LiveStream(0);

	private final int value;

	TFRecStream(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
