// Stand-in for the maker's sound-wave Wi-Fi SDK: "plays" encoded data as tones, with no audio; the tones reach the VoiceRecognizers listening in this process.
package voice.encoder;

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
		final int[] tones = new int[encoded.length()];
		for (int i = 0; i < tones.length; i++) {
			tones[i] = freqs[Character.digit(encoded.charAt(i), DataEncoder.SYMBOLS)];
		}
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onPlayStart(VoicePlayer.this);
				try {
					for (int i = 0; i < playCount && !Thread.currentThread().isInterrupted(); i++) {
						if (i > 0) Thread.sleep(muteInterval);
						VoiceRecognizer.hear(tones);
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
