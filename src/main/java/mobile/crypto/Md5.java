/*
 * Computes the MD5 digest of a string's bytes and returns it as 32 lowercase hex characters. hash
 * drives the whole path: a fresh instance is reset, and update feeds the bytes through transform
 * in 64-byte blocks. The bit length is then captured, padding and length are fed through update,
 * and the four state words are written out little-endian and hex-encoded. Each transform runs 64
 * mixing steps, sixteen each through stepF, stepG, stepH and stepI. State lives in longs, but only
 * their low 32 bits reach the output, because every rotation works on an int and encodeLongs keeps
 * only four bytes per word.
 */
package mobile.crypto;

public final class Md5 {
	/**
	 * Padding source for hash: its first byte has only the top bit set and the rest are zero; hash
	 * feeds between 1 and 64 bytes of it.
	 */
	static final byte[] PADDING;
	/**
	 * Set only by hash, to the final hex string of the instance it creates.
	 */
	public String hexDigest;
	
	static {
		byte[] padding = new byte[64];
		padding[0] = -128;
		PADDING = padding;
	}
	
	/**
	 * Running chaining words; transform adds each block's result into them.
	 */
	private long[] state = new long[4];
	/**
	 * count[0] holds the total input length in bits, with wrap-around carried into count[1]; hash
	 * reads it before padding.
	 */
	private long[] count = new long[2];
	/**
	 * Holds input bytes that do not yet fill a 64-byte block; update tops it up and transforms it
	 * once it is full.
	 */
	private byte[] buffer = new byte[64];
	private byte[] digest = new byte[16];

	public Md5() {
		reset();
	}

	/**
	 * Widens a byte to its unsigned value 0 to 255, so -1 becomes 255; this lets transform OR four
	 * bytes into one word without sign bits spreading over the higher bytes.
	 */
	private static long unsignedByte(byte byte1) {
		int k = byte1;
		long l;
		if (k < 0) {
			l = k & 255;
		} else {
			l = k;
		}
		return l;
	}

	/**
	 * One step of the first group: adds (b AND c) OR (NOT b AND d), the message word x and the
	 * constant t to a, rotates the low 32 bits left by s, then adds b.
	 */
	private static long stepF(long a, long b, long c, long d, long x, long s,
			long t) {
		long l2 = a;
		long l1 = b & c;
		long l = -1;
		// l ^ b with l = -1 is the bitwise complement of b.
		long l3 = l1 | (l ^ b) & d;
		l2 += l3 + x + t;
		// 32-bit rotation; the int result is sign-extended when added to b
		int rotated = (int) l2 >>> (int) (32L - s) | (int) l2 << (int) s;
		a = b + rotated;

		return a;
	}

	/**
	 * Returns the hex digest of s, taking its bytes in the platform default charset; each call
	 * builds its own instance, so no state is shared between calls.
	 */
	public static String hash(String s) {
		int k = 0;

		Md5 ret = new Md5();
		ret.reset();
		ret.update(s.getBytes(), s.getBytes().length);

		byte[] digest = new byte[8];
		// The bit length must be captured here, before padding, because the update calls that
		// follow keep adding to count.
		encodeLongs(digest, ret.count, 8);

		// Number of bytes already in the partial block, that is, total bytes mod 64.
		k = (int) (ret.count[0] >>> 3) & 63;

		// Pads to 56 bytes within a block so that the 8 length bytes end it exactly: for "abc" k
		// is 3 and 53 padding bytes reach 56, then 8 more make 64; for a 60-byte input, 60 padding
		// bytes reach 120 and the length makes 128, two blocks.
		k = k < 56 ? 56 - k : 120 - k;
		ret.update(PADDING, k);

		// Feeding the length completes the last block, so state now holds the final value.
		ret.update(digest, 8);
		encodeLongs(ret.digest, ret.state, 16);
		ret.hexDigest = "";
		k = 0;
		while (k < 16) {

			StringBuilder sb = new StringBuilder(String.valueOf(ret.hexDigest));

			byte byte0 = ret.digest[k];
			char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
					'9', 'a', 'b', 'c', 'd', 'e', 'f' };
			char[] umBlocks = new char[2];
			// byte0 is sign-extended to int, so the mask after the shift is needed: byte -100
			// becomes FFFFFF9C, which shifts and masks to 9, and its low nibble is 12, giving
			// "9c".
			umBlocks[0] = hexChars[byte0 >>> 4 & 15];
			char char0 = hexChars[byte0 & 15];
			umBlocks[1] = char0;
			String hex = new String(umBlocks);
			String result1 = sb.append(hex).toString();
			ret.hexDigest = result1;
			k++;
		}

		return ret.hexDigest;
	}

	/**
	 * Clears the length and loads the fixed starting words; hash calls it again after the
	 * constructor, which changes nothing on a new instance.
	 */
	private void reset() {
		count[0] = 0L;
		count[1] = 0L;
		state[0] = 1732584193L;
		state[1] = 4023233417L;
		state[2] = 2562383102L;
		state[3] = 271733878L;
	}

	/**
	 * Mixes one 64-byte block into state; abyte0 must hold at least 64 bytes from index 0.
	 */
	private void transform(byte[] abyte0) {
		long l3 = state[0];
		long l4 = state[1];
		long l5 = state[2];
		long l6 = state[3];

		long[] al = new long[16];

		int i = 0;
		// Builds sixteen words with the least significant byte first: bytes 01 02 03 04 become
		// word 0x04030201.
		for (int j = 0; j < 64; j += 4) {
			al[i] = unsignedByte(abyte0[j]) | unsignedByte(abyte0[j + 1]) << 8
					| unsignedByte(abyte0[j + 2]) << 16
					| unsignedByte(abyte0[j + 3]) << 24;
			i++;
		}

		// Four groups of sixteen steps, each group with its own mixing function, message word
		// order, shifts and constants; the updated variable cycles l3, l6, l5, l4 and the other
		// three shift roles to match.
		l3 = stepF(l3, l4, l5, l6, al[0], 7L, 3614090360L);
		l6 = stepF(l6, l3, l4, l5, al[1], 12L, 3905402710L);
		l5 = stepF(l5, l6, l3, l4, al[2], 17L, 606105819L);
		l4 = stepF(l4, l5, l6, l3, al[3], 22L, 3250441966L);
		l3 = stepF(l3, l4, l5, l6, al[4], 7L, 4118548399L);
		l6 = stepF(l6, l3, l4, l5, al[5], 12L, 1200080426L);
		l5 = stepF(l5, l6, l3, l4, al[6], 17L, 2821735955L);
		l4 = stepF(l4, l5, l6, l3, al[7], 22L, 4249261313L);
		l3 = stepF(l3, l4, l5, l6, al[8], 7L, 1770035416L);
		l6 = stepF(l6, l3, l4, l5, al[9], 12L, 2336552879L);
		l5 = stepF(l5, l6, l3, l4, al[10], 17L, 4294925233L);
		l4 = stepF(l4, l5, l6, l3, al[11], 22L, 2304563134L);
		l3 = stepF(l3, l4, l5, l6, al[12], 7L, 1804603682L);
		l6 = stepF(l6, l3, l4, l5, al[13], 12L, 4254626195L);
		l5 = stepF(l5, l6, l3, l4, al[14], 17L, 2792965006L);
		l4 = stepF(l4, l5, l6, l3, al[15], 22L, 1236535329L);
		l3 = stepG(l3, l4, l5, l6, al[1], 5L, 4129170786L);
		l6 = stepG(l6, l3, l4, l5, al[6], 9L, 3225465664L);
		l5 = stepG(l5, l6, l3, l4, al[11], 14L, 643717713L);
		l4 = stepG(l4, l5, l6, l3, al[0], 20L, 3921069994L);
		l3 = stepG(l3, l4, l5, l6, al[5], 5L, 3593408605L);
		l6 = stepG(l6, l3, l4, l5, al[10], 9L, 38016083L);
		l5 = stepG(l5, l6, l3, l4, al[15], 14L, 3634488961L);
		l4 = stepG(l4, l5, l6, l3, al[4], 20L, 3889429448L);
		l3 = stepG(l3, l4, l5, l6, al[9], 5L, 568446438L);
		l6 = stepG(l6, l3, l4, l5, al[14], 9L, 3275163606L);
		l5 = stepG(l5, l6, l3, l4, al[3], 14L, 4107603335L);
		l4 = stepG(l4, l5, l6, l3, al[8], 20L, 1163531501L);
		l3 = stepG(l3, l4, l5, l6, al[13], 5L, 2850285829L);
		l6 = stepG(l6, l3, l4, l5, al[2], 9L, 4243563512L);
		l5 = stepG(l5, l6, l3, l4, al[7], 14L, 1735328473L);
		l4 = stepG(l4, l5, l6, l3, al[12], 20L, 2368359562L);
		l3 = stepH(l3, l4, l5, l6, al[5], 4L, 4294588738L);
		l6 = stepH(l6, l3, l4, l5, al[8], 11L, 2272392833L);
		l5 = stepH(l5, l6, l3, l4, al[11], 16L, 1839030562L);
		l4 = stepH(l4, l5, l6, l3, al[14], 23L, 4259657740L);
		l3 = stepH(l3, l4, l5, l6, al[1], 4L, 2763975236L);
		l6 = stepH(l6, l3, l4, l5, al[4], 11L, 1272893353L);
		l5 = stepH(l5, l6, l3, l4, al[7], 16L, 4139469664L);
		l4 = stepH(l4, l5, l6, l3, al[10], 23L, 3200236656L);
		l3 = stepH(l3, l4, l5, l6, al[13], 4L, 681279174L);
		l6 = stepH(l6, l3, l4, l5, al[0], 11L, 3936430074L);
		l5 = stepH(l5, l6, l3, l4, al[3], 16L, 3572445317L);
		l4 = stepH(l4, l5, l6, l3, al[6], 23L, 76029189L);
		l3 = stepH(l3, l4, l5, l6, al[9], 4L, 3654602809L);
		l6 = stepH(l6, l3, l4, l5, al[12], 11L, 3873151461L);
		l5 = stepH(l5, l6, l3, l4, al[15], 16L, 530742520L);
		l4 = stepH(l4, l5, l6, l3, al[2], 23L, 3299628645L);
		l3 = stepI(l3, l4, l5, l6, al[0], 6L, 4096336452L);
		l6 = stepI(l6, l3, l4, l5, al[7], 10L, 1126891415L);
		l5 = stepI(l5, l6, l3, l4, al[14], 15L, 2878612391L);
		l4 = stepI(l4, l5, l6, l3, al[5], 21L, 4237533241L);
		l3 = stepI(l3, l4, l5, l6, al[12], 6L, 1700485571L);
		l6 = stepI(l6, l3, l4, l5, al[3], 10L, 2399980690L);
		l5 = stepI(l5, l6, l3, l4, al[10], 15L, 4293915773L);
		l4 = stepI(l4, l5, l6, l3, al[1], 21L, 2240044497L);
		l3 = stepI(l3, l4, l5, l6, al[8], 6L, 1873313359L);
		l6 = stepI(l6, l3, l4, l5, al[15], 10L, 4264355552L);
		l5 = stepI(l5, l6, l3, l4, al[6], 15L, 2734768916L);
		l4 = stepI(l4, l5, l6, l3, al[13], 21L, 1309151649L);
		l3 = stepI(l3, l4, l5, l6, al[4], 6L, 4149444226L);
		l6 = stepI(l6, l3, l4, l5, al[11], 10L, 3174756917L);
		l5 = stepI(l5, l6, l3, l4, al[2], 15L, 718787259L);
		l4 = stepI(l4, l5, l6, l3, al[9], 21L, 3951481745L);
		// Adds the block result into the chaining words; bits above 32 can build up, but every
		// rotation and encodeLongs ignores them, and the low bits of sums and bitwise results
		// depend only on low bits.
		state[0] = l3 + state[0];
		state[1] = l4 + state[1];
		state[2] = l5 + state[2];
		state[3] = l6 + state[3];
	}

	/**
	 * Appends the first i bytes of abyte0, starting at offset j in buffer. If they reach the block
	 * end, buffer is completed and transformed, each further full 64 bytes is transformed from a
	 * copy, and the remainder goes to the start of buffer. Example: with 10 bytes buffered and i =
	 * 100, 54 bytes fill the block, no further full block fits, and the last 46 bytes land in
	 * buffer[0..45].
	 */
	private void update(byte[] abyte0, int i) {
		byte abyte1[] = new byte[64];
		int j = (int) (count[0] >>> 3) & 63;
		// Adds the length in bits; the comparison raises count[1] when the addition wraps.
		if ((count[0] += i << 3) < i << 3) {
			count[1]++;
		}
		count[1] += i >>> 29;
		int k = 64 - j;
		int i1 = 0;
		if (i >= k) {
			copyBytes(buffer, abyte0, j, 0, k);
			transform(buffer);
			i1 = k;
			for (; i1 + 63 < i; i1 += 64) {
				copyBytes(abyte1, abyte0, 0, i1, 64);
				transform(abyte1);
			}

			j = 0;
		}
		copyBytes(buffer, abyte0, j, i1, i - i1);
	}

	/**
	 * Copies k bytes from abyte1, starting at offset j, into abyte0 at offset i; a k of 0 or less
	 * copies nothing.
	 */
	private static void copyBytes(byte[] abyte0, byte[] abyte1, int i, int j,
			int k) {
		int l = 0;
		do {
			if (l >= k) {
				return;
			}
			abyte0[i + l] = abyte1[j + l];
			l++;
		} while (true);
	}

	/**
	 * Writes the low 32 bits of successive longs as little-endian bytes until i bytes are written;
	 * both callers pass a multiple of 4.
	 */
	private static void encodeLongs(byte[] abyte0, long[] al, int i) {
		int k = 0;
		int l = 0;
		do {
			if (l >= i) {
				return;
			}
			abyte0[l] = (byte) (int) (al[k] & 255L);
			abyte0[l + 1] = (byte) (int) (al[k] >>> 8 & 255L);
			abyte0[l + 2] = (byte) (int) (al[k] >>> 16 & 255L);
			abyte0[l + 3] = (byte) (int) (al[k] >>> 24 & 255L);
			k++;
			l += 4;
		} while (true);
	}

	/**
	 * Second-group step: mixes (b AND d) OR (NOT d AND c); the rest matches stepF.
	 */
	private static long stepG(long a, long b, long c, long d, long x, long s,
			long t) {


		long ret = a;

		long l2 = b & d;

		long l = -1;

		long l3 = l2 | (l ^ d) & c;

		ret += l3 + x + t;
		int rotated = (int) ret >>> (int) (32L - s) | (int) ret << (int) s;
		a = b + rotated;

		return a;
	}

	/**
	 * Third-group step: mixes b XOR c XOR d.
	 */
	private static long stepH(long a, long b, long c, long d, long x, long s,
			long t) {
		long l2 = a;
		long l3 = b ^ c ^ d;

		l2 += l3 + x + t;
		int rotated = ((int) l2 >>> (int) (32L - s)) | ((int) l2 << (int) s);
		a = b + rotated;

		return a;
	}

	/**
	 * Fourth-group step: mixes c XOR (b OR NOT d).
	 */
	private static long stepI(long a, long b, long c, long d, long x, long s,
			long t) {
		long ret = a;
		long l2 = (-1 ^ d) | b;
		long l3 = l2 ^ c;

		ret += l3 + x + t;
		int rotated = ((int) ret >>> (int) (32L - s)) | ((int) ret << (int) s);
		a = b + rotated;

		return a;
	}

}
