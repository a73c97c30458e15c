// Stand-in for the maker's sound-wave Wi-Fi SDK: turns data into the tone symbols a VoicePlayer plays.
package voice.encoder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A message is an info type byte, the payload and a checksum byte (sum of the others). Each byte
 * is sent as two nibble tones 0-15, framed by START and END; a tone equal to the one before is
 * sent as REPEAT so that each symbol is a change of tone. Symbols are written as base-19 digits.
 */
public class DataEncoder {
	public static final int START = 16, END = 17, REPEAT = 18, SYMBOLS = 19;
	public static final int TYPE_WIFI = 0, TYPE_SSID_WIFI = 1, TYPE_STRING = 3;

	public static String encodeString(String text) {
		return encode(TYPE_STRING, text.getBytes(StandardCharsets.UTF_8));
	}

	private static String encode(int type, byte[] payload) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		raw.write(type);
		raw.write(payload, 0, payload.length);
		int sum = 0;
		for (byte b : raw.toByteArray()) sum += b & 0xFF;
		raw.write(sum);
		StringBuilder out = new StringBuilder().append(Character.forDigit(START, SYMBOLS));
		int prev = -1;
		boolean prevRepeat = false;
		for (byte b : raw.toByteArray()) {
			for (int sym : new int[]{(b >> 4) & 0xF, b & 0xF}) {
				prevRepeat = sym == prev && !prevRepeat;
				out.append(Character.forDigit(prevRepeat ? REPEAT : sym, SYMBOLS));
				prev = sym;
			}
		}
		return out.append(Character.forDigit(END, SYMBOLS)).toString();
	}
}
