/*
 * AES helpers using AES/ECB/PKCS5Padding. The String methods Base64-wrap the ciphertext through
 * Base64Util and use the bytes of a given password as the raw key. The byte-array encode and
 * decode use the built-in KEY, and they return null on crypto errors instead of throwing.
 * aesDecrypt(String) reverses aesEncrypt(content, KEY).
 */
package com.dortevio.safeutil;

import android.text.TextUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
	
	private static final String KEY = "AES_KEY_16_BYTES";
	
	private static final String ALGORITHMSTR = "AES/ECB/PKCS5Padding";
	
	public static String aesDecrypt(String content, String password) throws Exception{
		// Null or empty input returns null before any decoding or decryption.
		if (TextUtils.isEmpty(content)){
			return null;
		}
		
		return aesDecryptByBytes(base64Decode(content), password);
	}
	
	public static String aesDecryptByBytes(byte[] buf, String password) throws Exception {
		KeyGenerator keyGen = KeyGenerator.getInstance("AES");
		keyGen.init(128);
		Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
		// The key is password.getBytes() in the platform default charset. AES takes only 16, 24 or
		// 32 bytes, so any other length throws InvalidKeyException to the caller.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(password.getBytes(), "AES"));
		byte[] decryptBytes = cipher.doFinal(buf);
		
		// Decodes as UTF-8 to match the UTF-8 encoding in aesEncryptToBytes.
		return new String(decryptBytes, "UTF-8");
	}

	public static byte[] aesEncryptToBytes(String content, String password) throws Exception{
		KeyGenerator keyGen = KeyGenerator.getInstance("AES");
		keyGen.init(128);
		Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(password.getBytes(), "AES"));
		// PKCS5 padding rounds up to 16-byte blocks: 5 bytes of content become 16, and exactly 16
		// bytes become 32.
		byte[] encryptByte = cipher.doFinal(content.getBytes("utf-8"));
		
		return encryptByte;
	}
	
	/**
	 * A crypto error is printed and null is returned; e.g. input whose length isn't a multiple of
	 * 16 throws IllegalBlockSizeException and yields null.
	 */
	public static byte[] decode(byte[] buf){
		try {
			KeyGenerator keyGen = KeyGenerator.getInstance("AES");
			keyGen.init(128);
			Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"));
			return cipher.doFinal(buf);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException
				| InvalidKeyException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Same error handling as decode, so the output of encode can be passed straight to decode.
	 */
	public static byte[] encode(byte[] buf){
		try {
			KeyGenerator keyGen = KeyGenerator.getInstance("AES");
			keyGen.init(128);
			Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"));
			return cipher.doFinal(buf);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException
				| InvalidKeyException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static String aesDecrypt(String content) throws Exception{
		return aesDecrypt(content, KEY);
	}
	
	public static String aesEncrypt(String content, String password) throws Exception{
		// The ciphertext becomes Base64 text that aesDecrypt can take back when given the same
		// password.
		return base64Encode(aesEncryptToBytes(content, password));
	}
	
	private static byte[] base64Decode(String base64Str) throws IOException{
		if (TextUtils.isEmpty(base64Str)){
			return null;
		}
		return Base64Util.base64Decode(base64Str);
	}
	
	private static String base64Encode(byte[] buf){
		return Base64Util.base64Encode(buf);
	}
}
