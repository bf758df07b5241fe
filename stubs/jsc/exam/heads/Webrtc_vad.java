/*
 * Stand-in for jsc.exam.heads.Webrtc_vad (a JNI wrapper of WebRTC's voice activity detector, not served
 * by any registry). Plain stand-in that lets the code run: a frame counts as speech when its mean
 * absolute 16-bit sample is above a threshold that grows with the mode (0..3).
 */
package jsc.exam.heads;

public class Webrtc_vad {

	private int mode;
	private boolean created;

	public int WebRtcVad_Create() {
		created = true;
		return 0;
	}

	public int WebRtcVad_Init() {
		return created ? 0 : -1;
	}

	public int WebRtcVad_set_mode(int mode) {
		this.mode = mode;
		return 0;
	}

	/** 1 for speech, 0 for silence. */
	public int WebRtcVad_Process(int fs, byte[] frame, int length) {
		long sum = 0;
		int n = Math.min(length, frame.length / 2);
		for (int i = 0; i < n; i++) {
			sum += Math.abs((short) ((frame[2 * i] & 0xff) | (frame[2 * i + 1] << 8)));
		}
		return n > 0 && sum / n > 200 * (mode + 1) ? 1 : 0;
	}

	public int WebRtcVad_Free() {
		created = false;
		return 0;
	}
}
