/*
 * Holds two Blowfish ECB ciphers without padding, one per direction, both keyed once in the
 * constructor. Subclasses implement the array methods and call encryptBlock or decryptBlock for
 * each 64-bit block held as a long.
 */
package com.selsator.pangker.chat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 64位分组密码（Blowfish），按块加密、解密；子类决定分组模式
 */
abstract class BlockCipherBase {

	private final Cipher encryptor;
	private final Cipher decryptor;

	BlockCipherBase(byte key[]) {
		// Any key or provider failure becomes an IllegalStateException, so a bad key fails at
		// construction.
		try {
			SecretKeySpec spec = new SecretKeySpec(key, "Blowfish");
			encryptor = Cipher.getInstance("Blowfish/ECB/NoPadding");
			encryptor.init(Cipher.ENCRYPT_MODE, spec);
			decryptor = Cipher.getInstance("Blowfish/ECB/NoPadding");
			decryptor.init(Cipher.DECRYPT_MODE, spec);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public abstract void encryptBlocks(byte byteA[]);

	public abstract void decryptBlocks(byte byteA[]);

	final long encryptBlock(long block) {
		return run(encryptor, block);
	}

	final long decryptBlock(long block) {
		return run(decryptor, block);
	}

	/**
	 * Always passes exactly 8 bytes, since NoPadding needs a whole block; the output is rebuilt
	 * most significant byte first, and & 255L stops negative bytes from sign-extending.
	 */
	private static long run(Cipher cipher, long block) {
		byte[] in = new byte[8];
		PasswordCipher.writeLong(block, in, 0);
		try {
			byte[] out = cipher.doFinal(in);
			long l = 0;
			for (int i = 0; i < 8; i++) {
				l = l << 8 | (out[i] & 255L);
			}
			return l;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
