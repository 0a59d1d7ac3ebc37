package com.alriria.util;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Digests and signature checks.
 */
public class SecurityUtil {
	private static final String LOG_TAG = "SecurityUtil";

	public static byte[] sha1Digest(byte[] data) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return MessageDigest.getInstance("SHA-1").digest(data);
	}

	/**
	 * An RSA key from its base64 X.509 form, or null when it can't be read.
	 */
	public static PublicKey getPublicKey(String base64Key) {
		try {
			byte[] encodedKey = Base64.decode(base64Key, Base64.DEFAULT);
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encodedKey));
		} catch (Exception e) {
			Log.e(LOG_TAG, "Invalid public key", e);
			return null;
		}
	}

	/**
	 * True only when the base64 SHA1withRSA signature of the data checks out against the key.
	 */
	public static boolean verify(PublicKey publicKey, String signedData, String base64Signature) {
		if (publicKey == null || signedData == null || base64Signature == null) {
			return false;
		}
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(publicKey);
			signature.update(signedData.getBytes("UTF-8"));
			return signature.verify(Base64.decode(base64Signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(LOG_TAG, "Signature check failed", e);
			return false;
		}
	}
}
