/*
 * Stand-in for jsc.exam.heads.AudioProcessingHead (a JNI wrapper of WebRTC's fixed-point noise suppressor,
 * not served by any registry). Plain stand-in that lets the code run: Process copies the 16-bit PCM input
 * to the output and, under policy 1 and up, sets samples below a small noise floor to silence.
 */
package jsc.exam.heads;

public class AudioProcessingHead {

	private int policy;
	private int sampleRate;

	public int webRtcNsx_Create() {
		return 0;
	}

	public int webRtcNsx_Init(int fs) {
		sampleRate = fs;
		return 0;
	}

	public int webRtcNsx_SetPolicy(int mode) {
		policy = mode;
		return 0;
	}

	/**
	 * inH and outH, the high band that WebRTC's suppressor handles at 32 kHz, are ignored and outH
	 * is left as it was; sampleRate is stored but never read. The floor is 16 << policy, so policy
	 * 2 silences samples under 64 in size.
	 */
	public int webRtcNsx_Process(byte[] in, byte[] inH, byte[] out, byte[] outH) {
		int floor = policy <= 0 ? 0 : 16 << policy;
		for (int i = 0; i + 1 < in.length && i + 1 < out.length; i += 2) {
			int s = (short) ((in[i] & 0xff) | (in[i + 1] << 8));
			if (Math.abs(s) < floor) {
				s = 0;
			}
			out[i] = (byte) s;
			out[i + 1] = (byte) (s >> 8);
		}
		return 0;
	}

	public int webRtcNsx_Free() {
		return 0;
	}
}
