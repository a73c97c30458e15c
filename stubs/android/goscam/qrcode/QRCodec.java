// Stand-in for the maker's QR text codec: device codes (id and abilities) and Wi-Fi set-up codes.
package android.goscam.qrcode;

/**
 * Text form: "QR1" then fields, each a key letter, the value's length, ':' and the value, so any
 * characters may be held. Keys: D device id, F ability flags, W smart Wi-Fi module, S SSID, P password.
 */
public class QRCodec {
	private static final String PREFIX = "QR1";
	public static final int FACTORY = 1, IPC_SHARING = 2, HARD_UNBIND = 4, AP = 8, VOICE = 16;

	public String szDevID = "";
	public String szSSID = "";
	public String szPwd = "";
	public int flags;
	public int smartWifiModule;

	/** The codec of a scanned text, or null if the text is not one of these codes. */
	public static QRCodec newRecognizedQRC(String text) {
		if (text == null || !text.startsWith(PREFIX)) return null;
		QRCodec qrc = new QRCodec();
		try {
			for (int i = PREFIX.length(); i < text.length(); ) {
				char key = text.charAt(i);
				int colon = text.indexOf(':', i);
				int end = colon + 1 + Integer.parseInt(text.substring(i + 1, colon));
				String value = text.substring(colon + 1, end);
				i = end;
				if (key == 'D') qrc.szDevID = value;
				else if (key == 'F') qrc.flags = Integer.parseInt(value);
				else if (key == 'W') qrc.smartWifiModule = Integer.parseInt(value);
				else if (key == 'S') qrc.szSSID = value;
				else if (key == 'P') qrc.szPwd = value;
				else return null;
			}
		} catch (RuntimeException e) {
			return null;
		}
		return qrc;
	}

	/** The text a device reads to join the Wi-Fi network ssid. */
	public static String getSmartCfgQRTextV1(String devId, String ssid, String pwd) {
		QRCodec qrc = new QRCodec();
		qrc.szDevID = devId;
		qrc.szSSID = ssid;
		qrc.szPwd = pwd;
		return qrc.toText();
	}

	public String toText() {
		StringBuilder sb = new StringBuilder(PREFIX);
		field(sb, 'D', szDevID);
		field(sb, 'F', String.valueOf(flags));
		field(sb, 'W', String.valueOf(smartWifiModule));
		field(sb, 'S', szSSID);
		field(sb, 'P', szPwd);
		return sb.toString();
	}

	private static void field(StringBuilder sb, char key, String value) {
		value = value == null ? "" : value;
		sb.append(key).append(value.length()).append(':').append(value);
	}

	public boolean isFactoryProduction() {
		return (flags & FACTORY) != 0;
	}

	public boolean isIPCSharing() {
		return (flags & IPC_SHARING) != 0;
	}

	public boolean isSupportHardUnbind() {
		return (flags & HARD_UNBIND) != 0;
	}

	public boolean hasAp() {
		return (flags & AP) != 0;
	}

	public boolean hasVoice() {
		return (flags & VOICE) != 0;
	}

	public int getSmartWifiModule() {
		return smartWifiModule;
	}
}
