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
 * Signature checks and digests. The key loaders return null for a key that can't be read, and the
 * verify methods return false for a bad signature, a null key or any error: they never throw.
 */
public class SecurityUtil {
	private static final String LOG_TAG = "SecurityUtil";

	/**
	 * Loads a DSA public key given as the hex text of its X.509 encoding.
	 */
	public static PublicKey dsaLoadPublicKey(String hexKey) {
		return loadPublicKey("DSA", Util.parseHexString(hexKey));
	}

	/**
	 * True only if signature is a SHA1withDSA signature of data made with the key's private half.
	 */
	public static boolean dsaVerifySignature(byte[] data, byte[] signature, PublicKey publicKey) {
		return verify("SHA1withDSA", publicKey, data, signature);
	}

	/**
	 * Loads an RSA public key given as the Base64 text of its X.509 encoding.
	 */
	public static PublicKey getPublicKey(String base64Key) {
		try {
			return loadPublicKey("RSA", Base64.decode(base64Key, Base64.DEFAULT));
		} catch (IllegalArgumentException e) {
			Log.e(LOG_TAG, "Invalid Base64 key", e);
			return null;
		}
	}

	/**
	 * True only if signature, in Base64, is a SHA1withRSA signature of the UTF-8 signedData.
	 */
	public static boolean verify(PublicKey publicKey, String signedData, String signature) {
		try {
			return verify("SHA1withRSA", publicKey, signedData.getBytes("UTF-8"), Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception verifying signature", e);
			return false;
		}
	}

	public static byte[] sha1Digest(byte[] data) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return MessageDigest.getInstance("SHA-1").digest(data);
	}

	private static PublicKey loadPublicKey(String algorithm, byte[] encodedKey) {
		try {
			return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(encodedKey));
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception loading " + algorithm + " key", e);
			return null;
		}
	}

	private static boolean verify(String algorithm, PublicKey publicKey, byte[] data, byte[] signature) {
		try {
			Signature verifier = Signature.getInstance(algorithm);
			verifier.initVerify(publicKey);
			verifier.update(data);
			return verifier.verify(signature);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception verifying " + algorithm + " signature", e);
			return false;
		}
	}
}
