/*
 * Decrypts Base64 text with an RSA private key held in PKCS#8 form, using PKCS#1 v1.5 padding, and
 * returns the plaintext as a string.
 */
package com.renbevo.houseclient_product.commom.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA私钥解密
 *
 */

public class RsaUtils {

	static {
		"#PART#".getBytes();
	}

	public static byte[] rsaDecrypt(byte[] data, byte[] keyByte) throws Exception {
		// 对密钥解密
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyByte);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		// Throws if keyByte is not a valid PKCS#8 RSA private key; decryptString turns that
		// exception into null.
		PrivateKey key = keyFactory.generatePrivate(keySpec);

		// 对数据解密
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);

		return cipher.doFinal(data);
	}


	public static String decryptString(String encryptString) {
		try {
			// The ciphertext and the embedded key are both Base64-decoded first. The plaintext
			// bytes become a String in the platform default charset, and any failure yields null.
			return new String(rsaDecrypt(base64Decode(encryptString), base64Decode("PRIVATE_KEY_PLACEHOLDER".replace(" ",""))));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] base64Decode(String encodedString) {

		return Base64.decode(encodedString, Base64.DEFAULT);
	}
}
