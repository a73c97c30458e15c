// Stand-in for the maker's sound-wave Wi-Fi SDK: with no microphone, it hears the tones a VoicePlayer of this process plays and decodes the messages DataEncoder made.
package voice.decoder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import voice.encoder.DataEncoder;

public class VoiceRecognizer {
	/** the time one tone lasts, in seconds */
	private static final float TONE_SECONDS = 0.05f;
	private static final List<VoiceRecognizer> listening = new CopyOnWriteArrayList<VoiceRecognizer>();

	private final int sampleRate;
	private int[] freqs;
	private VoiceRecognizerListener listener;
	private long startMillis;

	public VoiceRecognizer(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public void setFreqs(int[] freqs) {
		this.freqs = freqs;
	}

	public void setListener(VoiceRecognizerListener listener) {
		this.listener = listener;
	}

	public void start() {
		if (listening.contains(this)) return;
		startMillis = System.currentTimeMillis();
		listening.add(this);
	}

	public void stop() {
		listening.remove(this);
	}

	/** The sound in the room: a played sequence of tone frequencies (Hz). */
	public static void hear(int[] tones) {
		for (VoiceRecognizer r : listening) r.recognize(tones);
	}

	private void recognize(int[] tones) {
		int[] syms = new int[tones.length];
		for (int i = 0; i < tones.length; i++) {
			syms[i] = indexOf(tones[i]);
			if (syms[i] < 0) return; // not tuned to these tones: nothing is heard
		}
		if (syms.length == 0 || syms[0] != DataEncoder.START || listener == null) return;
		float start = (System.currentTimeMillis() - startMillis) / 1000f;
		listener.onRecognizeStart(start);
		byte[] raw = decode(syms);
		float end = start + syms.length * TONE_SECONDS;
		if (raw == null) {
			listener.onRecognizeEnd(end, -1, null);
		} else {
			listener.onRecognizeEnd(end, 0, new String(raw, StandardCharsets.UTF_8));
		}
	}

	private int indexOf(int freq) {
		for (int i = 0; freqs != null && i < freqs.length; i++) if (freqs[i] == freq) return i;
		return -1;
	}

	/** The message without its checksum, or null if the frame or checksum is wrong. */
	public static byte[] decode(int[] syms) {
		if (syms[syms.length - 1] != DataEncoder.END || syms.length % 2 != 0) return null;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		int prev = -1, hi = -1, sum = 0;
		for (int i = 1; i < syms.length - 1; i++) {
			int sym = syms[i] == DataEncoder.REPEAT ? prev : syms[i];
			if (sym < 0 || sym > 15) return null;
			prev = sym;
			if (hi < 0) {
				hi = sym;
			} else {
				raw.write(hi << 4 | sym);
				hi = -1;
			}
		}
		byte[] bytes = raw.toByteArray();
		if (bytes.length < 2) return null;
		for (int i = 0; i < bytes.length - 1; i++) sum += bytes[i] & 0xFF;
		if ((sum & 0xFF) != (bytes[bytes.length - 1] & 0xFF)) return null;
		byte[] msg = new byte[bytes.length - 1];
		System.arraycopy(bytes, 0, msg, 0, msg.length);
		return msg;
	}
}
