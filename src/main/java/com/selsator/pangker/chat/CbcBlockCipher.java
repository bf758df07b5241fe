/*
 * Chains 8-byte blocks in cipher-block-chaining mode over BlockCipherBase's single-block
 * transform, working in place on the array. The caller seeds the chain value with setChain or
 * initChain before each pass. encryptBlocks and decryptBlocks then read and update that value
 * block by block, so one instance must not run two passes at once.
 */
package com.selsator.pangker.chat;

/**
 * cbc模式加密、解密
 */
final class CbcBlockCipher extends BlockCipherBase {

	/**
	 * Previous ciphertext block as a big-endian long; before the first block it holds the seed.
	 */
	long chain = 0;

	public CbcBlockCipher(byte byteA[]) {
		super(byteA);
	}

	public final void setChain(long l1) {
		chain = l1;
	}

	public final void initChain(byte byteA[]) {
		// Packs 8 bytes big-endian; byte 0 needs no mask because shifting by 56 discards its
		// sign-extended bits.
		chain =

		(long) byteA[0] << 56 | ((long) byteA[1] & 255L) << 48
				| ((long) byteA[2] & 255L) << 40 | ((long) byteA[3] & 255L)
				<< 32 | ((long) byteA[4] & 255L) << 24 | ((long) byteA[5] & 255L)
				<< 16 | ((long) byteA[6] & 255L) << 8 | (long) byteA[7] & 255L;
	}

	@Override
	public final void encryptBlocks(byte byteA[]) {
		int j1 = byteA.length;

		// The array length must be a multiple of 8, or the last partial block reads past the end.
		for (int i1 = 0; i1 < j1; i1 += 8) {
			long l1 =

			(long) byteA[i1] << 56 | ((long) byteA[i1 + 1] & 255L) << 48
					| ((long) byteA[i1 + 2] & 255L) << 40
					| ((long) byteA[i1 + 3] & 255L) << 32
					| ((long) byteA[i1 + 4] & 255L) << 24
					| ((long) byteA[i1 + 5] & 255L) << 16
					| ((long) byteA[i1 + 6] & 255L) << 8
					| (long) byteA[i1 + 7] & 255L;
			long l3 = l1 ^ chain;

			chain = super.encryptBlock(l3);

			PasswordCipher.writeLong(chain, byteA, i1 + 0);
		}
	}

	@Override
	public final void decryptBlocks(byte byteA[]) {
		int j1 = byteA.length;

		for (int i1 = 0; i1 < j1; i1 += 8) {
			long l1 =

			(long) byteA[i1] << 56 | ((long) byteA[i1 + 1] & 255L) << 48
					| ((long) byteA[i1 + 2] & 255L) << 40
					| ((long) byteA[i1 + 3] & 255L) << 32
					| ((long) byteA[i1 + 4] & 255L) << 24
					| ((long) byteA[i1 + 5] & 255L) << 16
					| ((long) byteA[i1 + 6] & 255L) << 8
					| (long) byteA[i1 + 7] & 255L;
			long l3 = super.decryptBlock(l1);

			long l4 = l3 ^ chain;

			// The next block chains on this block's ciphertext, which l1 saved before writeLong
			// overwrites it in place.
			chain = l1;

			PasswordCipher.writeLong(l4, byteA, i1 + 0);
		}
	}

}
