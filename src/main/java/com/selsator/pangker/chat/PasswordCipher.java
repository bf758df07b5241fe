/*
 * Encrypts strings under a key derived from a password into lowercase hex, and reverses that.
 * encrypt draws a random 64-bit nonce, encodes each char as two big-endian bytes, pads to whole
 * 8-byte blocks and runs CBC with the nonce as the chain seed. The output is the nonce's 16 hex
 * digits followed by the ciphertext, and decrypt reads the nonce back as the seed. The cipher's
 * chain is shared state, so every seed plus pass runs under a lock on it.
 */
package com.selsator.pangker.chat;

import com.selsator.pangker.CrashHandler;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Random;

/**
 * 密码加密、解密
 */
public final class PasswordCipher {

	static final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
			'9', 'a', 'b', 'c', 'd', 'e', 'f' };

	private static Random random = new SecureRandom();

	private CbcBlockCipher cipher;

	public PasswordCipher(String password) {

		MessageDigest digest = null;

		try {
			// The key bytes are the SHA-1 digest of the password in the platform default charset.
			digest = MessageDigest.getInstance("SHA1");

			digest.update(password.getBytes());

		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, this.getClass());
		}

		cipher = new CbcBlockCipher(digest.digest());

		digest.reset();
	}

	/**
	 * 十六进制字符串转字节，返回成功转换的字节数
	 */
	private static int hexToBytes(String hexString, byte byteA[], int offset, int outOffset, int count) {
		// Counts the pairs left after offset, capped by count and by the output array length. A
		// pair with any character outside 0-9 and a-f is skipped without writing, so a return
		// below count signals bad input.
		int available = hexString.length() - offset >> 1;

		if (available < count) {
			count = available;
		}

		int capacity = byteA.length;

		if (count > capacity) {
			count = capacity;
		}

		int converted = 0;

		for (int n = 0; n < count; n++) {
			boolean flag = true;

			byte byte0 = (byte) 0;

			for (int k = 0; k < 2; k++) {
				byte0 <<= 4;

				char c1 = hexString.charAt(offset++);

				if (c1 >= 'a' && c1 <= 'f') {

					byte0 |= (byte) (c1 - 97) + 10;

				} else if (c1 >= '0' && c1 <= '9') {

					byte0 |= (byte) (c1 - 48);

				} else {

					flag = false;
				}
			}

			if (flag) {
				byteA[outOffset++] = byte0;

				converted++;
			}
		}

		return converted;
	}

	private String encryptWithNonce(String s, long i) {
		int i2 = s.length();

		// Two bytes per char, rounded up to the next multiple of 8 and always with at least one
		// padding byte: 3 chars (6 bytes) give 8, and 4 chars (8 bytes) give 16.
		byte[] d2 = new byte[(i2 << 1 & ~7) + 8];

		int i1 = 0;

		for (int k = 0; k < i2; k++) {
			char c1 = s.charAt(k);

			d2[i1++] = (byte) (c1 >> 8 & 0xff);
			d2[i1++] = (byte) (c1 & 0xff);
		}

		// Each padding byte holds the padding length, 2 and 8 in those examples, which decrypt
		// strips.
		byte byte0 = (byte) (d2.length - (i2 << 1));

		for (; i1 < d2.length; i1++) {
			d2[i1] = byte0;
		}

		synchronized (cipher) {
			cipher.setChain(i);
			cipher.encryptBlocks(d2);
		}

		byte byteA[] = new byte[8];

		writeLong(i, byteA, 0);

		return (new StringBuilder(String.valueOf(toHex(byteA, 8)))).append(
				toHex(d2, d2.length)).toString();
	}

	static void writeLong(long l, byte a[], int i) {

		a[i + 0] = (byte) (int) (l >>> 56);

		a[i + 1] = (byte) (int) (l >>> 48 & 255L);

		a[i + 2] = (byte) (int) (l >>> 40 & 255L);

		a[i + 3] = (byte) (int) (l >>> 32 & 255L);

		a[i + 4] = (byte) (int) (l >>> 24 & 255L);

		a[i + 5] = (byte) (int) (l >>> 16 & 255L);

		a[i + 6] = (byte) (int) (l >>> 8 & 255L);

		a[i + 7] = (byte) (int) l;
	}

	private static String toHex(byte byteA[], int i) {
		int j = 0;

		int j1 = 0;

		StringBuilder stringbuilder = new StringBuilder();

		stringbuilder.setLength(i << 1);

		for (int k1 = 0; k1 < i; k1++) {
			stringbuilder.setCharAt(j1++, hexDigits[byteA[j + k1] >> 4 & 15]);

			stringbuilder.setCharAt(j1++, hexDigits[byteA[j + k1] & 15]);
		}

		return stringbuilder.toString();
	}

	/**
	 * A fresh random nonce seeds the chain on every call; the shared SecureRandom is locked while
	 * the nonce is drawn.
	 */
	public final String encrypt(String plainText) {
		long i;

		synchronized (random) {
			i = random.nextLong();
		}

		return encryptWithNonce(plainText, i);
	}

	public final String decrypt(String encryptedString) {
		// Counts whole 8-byte blocks in the hex. A 5-char plaintext gives 16 + 32 = 48 digits, so
		// j is 24: the 8-byte nonce plus 16 data bytes.
		int j = encryptedString.length() >> 1 & ~7;

		if (j < 8) {
			return null;
		}

		byte[] d1 = new byte[8];

		if (hexToBytes(encryptedString, d1, 0, 0, 8) < 8) {
			return null;
		}

		j -= 8;

		// A string holding only the nonce decrypts to empty.
		if (j == 0) {
			return "";
		}

		byte byteA[] = new byte[j];

		int i1 = hexToBytes(encryptedString, byteA, 16, 0, j);

		if (i1 < j) {
			return null;
		}

		synchronized (cipher) {
			cipher.initChain(d1);

			cipher.decryptBlocks(byteA);
		}

		// 填充

		int j1 = byteA[byteA.length - 1] & 0xff;

		// The last decrypted byte gives the padding length, and a value above 8 is treated as no
		// padding; in the 5-char example it is 6, leaving 10 bytes.
		if (j1 > 8 || j1 < 0) {
			j1 = 0;
		}

		i1 -= j1;

		if (i1 < 0) {
			return "";
		}

		// Rounded down to an even count so every char gets a full byte pair; 10 bytes give 5
		// chars.
		int i2 = i1 & ~1;

		int l1 = 0;

		int k1 = byteA.length;

		if (k1 >= i2) {
			k1 = i2;
		}

		StringBuilder stringbuilder = new StringBuilder();

		stringbuilder.setLength(k1 >> 1);

		for (int j2 = 0; k1 > 0;) {

			// Rebuilds each char from its big-endian byte pair.
			stringbuilder.setCharAt(l1++, (char) (byteA[j2] << 8 | byteA[j2 + 1] & 0xff));
			j2 += 2;
			k1 -= 2;
		}

		return stringbuilder.toString();
	}

}
