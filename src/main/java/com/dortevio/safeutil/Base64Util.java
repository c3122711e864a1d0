/*
 * Wraps android.util.Base64 with DEFAULT flags, so encoded text contains line breaks; null or
 * empty input to base64Decode returns null.
 */
package com.dortevio.safeutil;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;

public class Base64Util {
	public static byte[] base64Decode(String base64Str) throws IOException{
		if (TextUtils.isEmpty(base64Str)){
			return null;
		}
		return Base64.decode(base64Str, Base64.DEFAULT);
	}
	
	public static String base64Encode(byte[] buf){
		return Base64.encodeToString(buf, Base64.DEFAULT);
	}
}
