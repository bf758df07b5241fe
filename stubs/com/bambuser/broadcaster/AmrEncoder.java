/*
 * Stand-in for com.bambuser.broadcaster.AmrEncoder (a native AMR-NB encoder that no registry serves).
 * No AMR codec is at hand here, so this is a plain stand-in that lets the code run: each 20 ms PCM frame
 * (160 16-bit samples) becomes one 32-byte AMR-NB 12.2 kbit/s frame (its header byte 0x3C and 31 bytes
 * taken from the frame's samples), so frames have the size and framing that the callers count on, but
 * they are not real AMR speech data.
 */
package com.bambuser.broadcaster;

public class AmrEncoder {

	private static final int FRAME_BYTES = 32;
	private boolean ready;

	public void init() {
		ready = true;
	}

	/** Encodes one PCM frame from in[inOffset..inOffset+len) into out[outOffset..]; returns the bytes written. */
	public int encode(byte[] in, int inOffset, int len, byte[] out, int outOffset) {
		if (!ready) {
			throw new IllegalStateException("init() not called");
		}
		out[outOffset] = 0x3C;
		int samples = len / 2;
		for (int i = 1; i < FRAME_BYTES; i++) {
			int s = samples == 0 ? 0 : (i - 1) * samples / (FRAME_BYTES - 1);
			int p = inOffset + s * 2;
			out[outOffset + i] = p + 1 < inOffset + len ? in[p + 1] : 0;
		}
		return FRAME_BYTES;
	}

	public void exit() {
		ready = false;
	}
}
