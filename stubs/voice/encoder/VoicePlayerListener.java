// Stand-in for the maker's sound-wave Wi-Fi SDK: told when a VoicePlayer starts and ends playing.
package voice.encoder;

public interface VoicePlayerListener {
	void onPlayStart(VoicePlayer player);

	void onPlayEnd(VoicePlayer player);
}
