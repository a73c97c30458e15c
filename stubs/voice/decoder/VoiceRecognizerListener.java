// Stand-in for the maker's sound-wave Wi-Fi SDK: told of each message a VoiceRecognizer hears.
package voice.decoder;

public interface VoiceRecognizerListener {
	void onRecognizeStart(float startTime);

	/** format 0: data holds the message (info type byte first); other values: it could not be read */
	void onRecognizeEnd(float endTime, int format, String data);
}
