/*
 * Does the low-level crypto for RequestSigner: SHA-1 hashing with Base64 output, and Triple-DES
 * CBC encryption and decryption with PKCS5 padding, with UTF-8 for text and Base64 for ciphertext.
 * encrypt and decrypt both get their key from toDesKey, which reads a hex string. They get their
 * IV from toIvSpec, using DEFAULT_IV when handed an empty array. decrypt reverses encrypt only
 * when given the same key and IV.
 */
package mobile.crypto;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.binary.Base64;

public final class Sha1DesCipher {

	private static final Logger LOG = LoggerFactory.getLogger();
	
	private static String CHARSET = "UTF-8";
	private static String DIGEST_ALGORITHM = "SHA1";
	private static String CIPHER_TRANSFORMATION = "DESede/CBC/PKCS5Padding";
	private static String KEY_ALGORITHM = "DESede";
	
	private static byte[] DEFAULT_IV = new byte[] {0x01, 0x02, 0x03, 0x04, 
			0x05, 0x06, 0x07, 0x08};
	
	public static String sha1Base64(String source) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		// A null source throws NullPointerException here.
		byte[] sourceBytes = source.getBytes(CHARSET);
		MessageDigest md = MessageDigest.getInstance(DIGEST_ALGORITHM);
		md.update(sourceBytes);
		byte[] encrypted = md.digest();
		// SHA-1 yields 20 bytes, so the result is always 28 Base64 characters ending in one "=".
		return new String(Base64.encodeBase64(encrypted));
	}
	
	public static String encrypt(String source, String key, byte[] iv) throws UnsupportedEncodingException, 
		InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, 
		InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, 
		NoSuchPaddingException, DecoderException {
		byte[] sourceBytes = source.getBytes("UTF-8");
		
		Key deskey = toDesKey(key);
        // An empty iv selects DEFAULT_IV. Any length other than 8 makes cipher.init throw
        // InvalidAlgorithmParameterException, and a null iv throws NullPointerException.
        IvParameterSpec ips = iv.length==0?toIvSpec(DEFAULT_IV):toIvSpec(iv);

        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
        // PKCS5 padding always adds 1 to 8 bytes: 38 input bytes become 40 encrypted bytes, which
        // Base64 writes as 56 characters.
        byte[] encrypted = cipher.doFinal(sourceBytes);
        return new String(Base64.encodeBase64(encrypted), "UTF-8");	
	}
	
	/*
	 * 将加密算法的向量数组转化为IV向量
	*/
	private static IvParameterSpec toIvSpec(byte[] in) {
        IvParameterSpec ips = new IvParameterSpec(in);
		return ips;
	}
	
	public static String decrypt(String source, String key, byte[] iv) throws UnsupportedEncodingException,
		InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, 
		InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, 
		NoSuchPaddingException, DecoderException {
		byte[] sourceBytes = Base64.decodeBase64(source);
		
		Key key2 = toDesKey(key);	
		IvParameterSpec ips2 = iv.length==0?toIvSpec(DEFAULT_IV):toIvSpec(iv);
		
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key2, ips2);
        
        // A wrong key or IV, or altered ciphertext, usually fails here with BadPaddingException
        // rather than returning text.
        byte[] decrypted = cipher.doFinal(sourceBytes);
        return new String(decrypted, "UTF-8");
        
	}
	
	private static Key toDesKey(String secretKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, DecoderException {
        // decodeHex throws DecoderException on odd length or non-hex characters. DESedeKeySpec
        // needs at least 24 bytes and uses only the first 24, so shorter keys throw
        // InvalidKeyException.
        byte[] keyByte = Hex.decodeHex(secretKey.toCharArray());  
        DESedeKeySpec dks = new DESedeKeySpec(keyByte);  
        SecretKeyFactory skf = SecretKeyFactory.getInstance(KEY_ALGORITHM);
        // byte to key
        SecretKey deskey = skf.generateSecret(dks);
        return deskey;
	}
}
