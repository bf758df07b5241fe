/*
 * Builds an identity string for the running app from the SHA-1 fingerprint of its first signing
 * certificate plus its package name, and reads the API key declared in the app's manifest
 * meta-data. getAppSignature calls getCertFingerprint, which parses the certificate as X.509 and
 * passes it to getCertHex. getCertHex hashes the encoded certificate through sha1 and hex-encodes
 * the digest. getCertFingerprint then puts a colon between each pair of hex digits.
 */
package com.baidu.location;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AppInfoUtil {

    /**
     * The result is the fingerprint, a semicolon, then the package name. If the package lookup or
     * certificate parsing throws, the fingerprint part is empty and the result starts with ";".
     */
    public static String getAppSignature(Context appInfo) {
        String packageName = appInfo.getPackageName();
        return getCertFingerprint(appInfo, packageName) + ";" + packageName;
    }

    private static String getCertFingerprint(Context appInfo, String packageName) {
        String certInfo = "";
        try {
            // Only the first entry of the returned signatures array is parsed and hashed.
            Signature[] signatures = appInfo.getPackageManager().getPackageInfo(packageName, 64).signatures;
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray()));
            certInfo = getCertHex(certificate);
        } catch (PackageManager.NameNotFoundException e) {
        } catch (CertificateException e) {
        }

        // A colon follows every odd index except the last, which splits the hex into byte pairs.
        // For "ABCDEF", i=1 and i=3 add colons and i=5 is the final character, giving "AB:CD:EF".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < certInfo.length(); i++) {
            sb.append(certInfo.charAt(i));
            if (i > 0 && i % 2 == 1 && i < certInfo.length() - 1) {
                sb.append(":");
            }
        }
        return sb.toString();
    }

    private static String getCertHex(X509Certificate certificate) {
        String certHex = null;
        try {
            byte[] encodedCert = certificate.getEncoded();
            byte[] sha1Signature = sha1(encodedCert);

            char[] hexArray = "0123456789ABCDEF".toCharArray();
            StringBuilder signatureHex = new StringBuilder(sha1Signature.length * 2);

            for (int i = 0; i < sha1Signature.length; i++) {
                int byteValue = sha1Signature[i];
                // Masking before the shift keeps sign extension out of the high nibble. Byte 0xA5
                // is the int -91: (-91 & 0xF0) >> 4 is 10, giving 'A', then -91 & 0x0F is 5,
                // giving '5'.
                signatureHex.append(hexArray[(byteValue & 0xF0) >> 4]);
                signatureHex.append(hexArray[0x0F & byteValue]);
            }
            return signatureHex.toString();
        } catch (CertificateEncodingException e) {
            return certHex;
        }
    }

    private static byte[] sha1(byte[] bytes) {
        byte[] sha1Bytes = (byte[]) null;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            sha1Bytes = sha1.digest(bytes);
        } catch (NoSuchAlgorithmException e) {
        }

        return sha1Bytes;
    }

    public static String getApiKey(Context appInfo) {
        ApplicationInfo applicationInfo = null;
        String apiKey = null;
        try {
            // The key stays null when the package has no meta-data bundle, when the key entry is
            // absent, or when the package lookup throws.
            applicationInfo = appInfo.getPackageManager().getApplicationInfo(appInfo.getPackageName(), 128);
            if (applicationInfo.metaData != null) {
                apiKey = applicationInfo.metaData.getString("com.baidu.lbsapi.API_KEY");
            }
            if (!TextUtils.isEmpty(apiKey)) {
                // Every '&' and '=' is stripped from a non-empty key, so "ab=c&d" becomes "abcd".
                Matcher keyMatch = Pattern.compile("[&=]").matcher(apiKey);
                apiKey = keyMatch.replaceAll("");

            }
        } catch (PackageManager.NameNotFoundException e) {
            return apiKey;
        }

        return apiKey;
    }
}
