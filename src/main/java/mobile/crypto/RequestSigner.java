/*
 * Builds request authentication tokens: fields are joined with "$", the Base64 SHA-1 of that text
 * is appended, and the whole string is encrypted by Sha1DesCipher.encrypt under the shared
 * Triple-DES key and fixed IV. The two URL builders put the result in query parameter "t".
 * signParameters does the same for a sorted parameter list. encryptValue and encryptOrNull encrypt
 * a single value. Every method shares SECRET_KEY and DEFAULT_IV, which are read once at class
 * load.
 */
package mobile.crypto;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.util.CommonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import mobile.http.Parameter;

import org.apache.commons.codec.DecoderException;

public final class RequestSigner {

	// The 3DES key (48 hex digits) shared with the server is a setting: system property pangker.sign.key.
	private static String SECRET_KEY = System.getProperty("pangker.sign.key", "REPLACE_WITH_3DES_KEY_HEX");
	
	/**
	 * Eight bytes, because CBC mode over DESede needs an IV exactly one block long.
	 */
	private static byte[] DEFAULT_IV = new byte[] {0x01, 0x02, 0x03, 0x04, 
			0x05, 0x06, 0x07, 0x08};
	
	public static String buildSignedUrl(String userId, String paUserId, String device,
			String timestamp, String url) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException, DecoderException {
		// Null fields become empty strings so each field keeps its position: userId "u1", paUserId
		// null, device "d" and timestamp "123" give "u1$$d$123".
		StringBuffer sb = new StringBuffer();
		sb.append(userId==null?"":userId).append("$");
		sb.append(paUserId==null?"":paUserId).append("$");
		sb.append(device==null?"":device).append("$");
		sb.append(timestamp==null?"":timestamp);
		// The digest covers only the four joined fields; its 28-character Base64 text is appended
		// after one more "$", making 38 bytes in the example.
		String sha1 = Sha1DesCipher.sha1Base64(sb.toString());
		sb.append("$").append(sha1);
		String encrypted=Sha1DesCipher.encrypt(sb.toString(), SECRET_KEY, DEFAULT_IV);
		// userId is also prepended in clear ahead of the ciphertext.
		String token = userId + "$" + encrypted;
		// Encoding is needed because Base64 output can contain "+", "/" and "=".
		String encoded = URLEncoder.encode(token, "UTF-8");
		String signed = url + "?t=" + encoded;
		return signed;
	}

	public static String buildSignedUrlWithUid(String baseUrl, String userId, String paUserId, 
			String device, String puid, String timestamp) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, 
			IllegalBlockSizeException, NoSuchPaddingException, DecoderException {
		StringBuffer sb = new StringBuffer();
		sb.append(userId==null?"":userId).append("$") ;  //0
		sb.append(paUserId==null?"":paUserId).append("$");  //1
		sb.append(device==null?"":device).append("$");		//2
		sb.append(timestamp==null?"":timestamp);			//3  
		String sha1 = Sha1DesCipher.sha1Base64(sb.toString());
		sb.append("$").append(sha1);
		String data = Sha1DesCipher.encrypt(sb.toString(), SECRET_KEY, DEFAULT_IV);
		
		StringBuffer url = new StringBuffer();
		url.append(baseUrl);
		// Only "&" separators are added, so baseUrl must already carry a query string; suid is
		// added unencoded and only when puid is not blank.
		if(!CommonUtil.isBlank(puid)) {
			url.append("&suid=").append(puid);
		}
		// Unlike buildSignedUrl, "t" here holds the ciphertext alone, with no userId prefix.
		url.append("&t=")
			.append(URLEncoder.encode(data, "UTF-8"));
		return url.toString();
	}

	/**
	 * Returns "" for null or empty input and also when encryption fails, after reporting the
	 * exception; encryptOrNull returns null instead and lets exceptions propagate.
	 */
	public static String encryptValue(String text) {

		try {
			if (text == null || text.length() == 0) {
				return "";
			}
			return Sha1DesCipher.encrypt(text, SECRET_KEY, DEFAULT_IV);
			
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, "getAuthenticator");
			return "";
		}
	}

	public static String signParameters(List<Parameter> parameters) {
		try {
			if (parameters == null || parameters.size() == 0) {
				return "";
			}
			
			Parameter[] params = parameters.toArray(new Parameter[parameters.size()]);
			// Sort the request parameters
			Arrays.sort(params);
			// Compute the request string
			StringBuffer requestString = new StringBuffer();
			for (int i = 0; i < params.length; i++) {
				if(i != 0) {
					requestString.append("$");
				}
				// Only values are joined, not names, so a value is identified only by its place in
				// the sorted order.
				requestString.append(params[i].mValue);
			}
			// Compute the SHA1 digest of the request string
			String s = Sha1DesCipher.sha1Base64(requestString.toString());
			
			requestString.append("$").append(s);
			
			String encrypted = Sha1DesCipher.encrypt(requestString.toString(), SECRET_KEY, DEFAULT_IV);
			
			return encrypted;
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, "getAuthenticator");
			return "";
		}
	}

	public static String encryptOrNull(String text) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, DecoderException {
		if (text == null || text.length() == 0) {
			return null;
		}
		return Sha1DesCipher.encrypt(text, SECRET_KEY, DEFAULT_IV);
	}
}
