// Stand-in for the maker's sound-wave Wi-Fi SDK: reads the fields of a message a VoiceRecognizer heard.
package voice.decoder;

import java.nio.charset.StandardCharsets;

import voice.SSIDWiFiInfo;
import voice.WiFiInfo;

/** A message is its info type byte and then the payload; two-field payloads are split at a 0 byte. */
public class DataDecoder {
	public static int decodeInfoType(byte[] data) {
		return data == null || data.length == 0 ? -1 : data[0];
	}

	public static String decodeString(int format, byte[] data) {
		return new String(data, 1, data.length - 1, StandardCharsets.UTF_8);
	}

	public static WiFiInfo decodeWiFi(int format, byte[] data) {
		WiFiInfo info = new WiFiInfo();
		info.mac = field(data, 0);
		info.pwd = field(data, 1);
		return info;
	}

	public static SSIDWiFiInfo decodeSSIDWiFi(int format, byte[] data) {
		SSIDWiFiInfo info = new SSIDWiFiInfo();
		info.ssid = field(data, 0);
		info.pwd = field(data, 1);
		return info;
	}

	/** Field n (0 or 1) of the payload after the type byte. */
	private static String field(byte[] data, int n) {
		int from = 1;
		int to = data.length;
		for (int i = 1; i < data.length; i++) {
			if (data[i] == 0) {
				if (n == 0) {
					to = i;
					break;
				}
				from = i + 1;
				n--;
			}
		}
		return n > 0 ? "" : new String(data, from, to - from, StandardCharsets.UTF_8);
	}
}
