// Stand-in for the maker's sound-wave Wi-Fi SDK: "plays" encoded data as tones, with no audio; the tones reach the VoiceRecognizers listening in this process and the simulated devices waiting for Wi-Fi settings.
package voice.encoder;

import android.goscam.qrcode.QRCodec;

import com.gos.sim.SimDevices;

import java.nio.charset.StandardCharsets;

import voice.decoder.VoiceRecognizer;

public class VoicePlayer {
	private int[] freqs;
	private VoicePlayerListener listener;
	private Thread thread;

	public void setFreqs(int[] freqs) {
		this.freqs = freqs;
	}

	public void setListener(VoicePlayerListener listener) {
		this.listener = listener;
	}

	/** Plays the DataEncoder output playCount times, silent for muteInterval ms between plays. */
	public synchronized void play(String encoded, final int playCount, final int muteInterval) {
		stop();
		final int[] tones = new int[encoded.length()], syms = new int[encoded.length()];
		for (int i = 0; i < tones.length; i++) {
			syms[i] = Character.digit(encoded.charAt(i), DataEncoder.SYMBOLS);
			tones[i] = freqs[syms[i]];
		}
		// a set-up code (QRCodec text) that names a Wi-Fi network: the devices waiting for one hear it and join
		byte[] msg = VoiceRecognizer.decode(syms);
		final QRCodec code = msg == null || msg[0] != DataEncoder.TYPE_STRING ? null
				: QRCodec.newRecognizedQRC(new String(msg, 1, msg.length - 1, StandardCharsets.UTF_8));
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onPlayStart(VoicePlayer.this);
				try {
					for (int i = 0; i < playCount && !Thread.currentThread().isInterrupted(); i++) {
						if (i > 0) Thread.sleep(muteInterval);
						VoiceRecognizer.hear(tones);
						if (code != null && !code.szSSID.isEmpty()) SimDevices.broadcastWifi(code.szSSID, code.szPwd);
					}
				} catch (InterruptedException ignored) {
				}
				if (listener != null) listener.onPlayEnd(VoicePlayer.this);
			}
		}, "VoicePlayer");
		thread.start();
	}

	public synchronized void stop() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}
}
