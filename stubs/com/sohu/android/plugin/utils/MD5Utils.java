package com.sohu.android.plugin.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the plugin host SDK's MD5 helper (not in this tree): the lower-case hex MD5 of a
 * string's UTF-8 bytes.
 */
public class MD5Utils {

	public static String md5(String value) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(Charset.forName("UTF-8")));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
