package com.sohu.newsclient.regist.pref;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Stand-in for the news kit's encoding of personal ids in its preferences (not in this tree):
 * stores them as URL-safe Base64 of their UTF-8 bytes; decode gives back what encode was given,
 * and "" for a value it cannot read.
 */
public class PersonalEncryption {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encode(String value) {
		if (value == null) {
			return null;
		}
		return Base64.encodeToString(value.getBytes(UTF8), Base64.URL_SAFE | Base64.NO_WRAP);
	}

	public static String decode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return new String(Base64.decode(value, Base64.URL_SAFE | Base64.NO_WRAP), UTF8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
