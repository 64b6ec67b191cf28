/*
 * Builds hex signature strings by passing a canonical string to one of three native routines in
 * the "textutil" library and hex-encoding the returned bytes. The static initializer loads the
 * library once; if loading fails, the error is only printed. Each signing method then catches the
 * UnsatisfiedLinkError from its native call and returns "". The methods differ only in how they
 * build the input: concatenated sorted key-value pairs, an ordered pair of strings, or three
 * numbers in decimal form.
 */
package com.pritatec.launcher.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TTTextUtil {
	
	static {
		try {
			System.loadLibrary("textutil");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	/**
	 * url加密方法
	 * @param params Map<String,String>
	 * @return String
	 */
	public static String signMap(Map<String,String> params) {
		String result = "";
		try {
			// Entries are ordered by CaseInsensitiveComparator, then each key is appended followed
			// by its value, with no separators. If the comparator puts a before b, {b=2, a=1}
			// becomes "a1b2".
			TreeMap<String,String> sortedParams = new TreeMap<String,String>(new CaseInsensitiveComparator());
			sortedParams.putAll(params);
			Set entries = sortedParams.entrySet();
			StringBuilder builder = new StringBuilder();
			Iterator iterator = entries.iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				builder.append((String) entry.getKey());
				builder.append((String) entry.getValue());
			}
			byte[] bytes = nativeUrlWithKey(builder.toString());
			// The builder is cleared and reused for the hex output. Each byte is masked to 0..255
			// and padded to two digits, so 0x0A becomes "0a" and -1 becomes "ff".
			builder.delete(0, builder.length());
			for (int i = 0; i < bytes.length; i++) {
				String hex = Integer.toHexString(0xFF & bytes[i]);
				if (hex.length() == 1)
					builder.append("0");
				builder.append(hex);
			}
			result = builder.toString();
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 头条版本url加密方法，传递两个参数
	 */
	public static String signSortedPair(String stringA, String stringB) {
		String result = "";
		try {
			// The strings are joined with the smaller one first by String.compareTo, so ("b","a")
			// and ("a","b") both sign "ab" and argument order does not matter. Equal strings take
			// the else branch, which gives the same result.
			if(stringA.compareTo(stringB)<0)
				result = stringA+stringB;
			else
				result = stringB+stringA;
			byte[] bytes = toutiaoSignature(result);
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				String hex = Integer.toHexString(0xFF & bytes[i]);
				if (hex.length() == 1)
					builder.append("0");
				builder.append(hex);
			}
			result = builder.toString();
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			// The reset is needed because result already holds the concatenated input when the
			// native call fails.
			result = "";
		}
		return result;
	}
	
	/**
	 * 用于媒体查询的加密字符串
	 */
	public static String mediaQuerySign(int type, long time, int count) {
		String result = "";
		try {
			// Each number is passed in decimal form, so type 2, time 1500 and count 10 become "2",
			// "1500" and "10".
			byte[] bytes = mediaQueryKey(String.valueOf(type),String.valueOf(time),String.valueOf(count));
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				String hex = Integer.toHexString(0xFF & bytes[i]);
				if (hex.length() == 1)
					builder.append("0");
				builder.append(hex);
			}
			result = builder.toString();
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private static native byte[] nativeUrlWithKey(String encryptStr);
	
	private static native byte[] toutiaoSignature(String str);
	
	private static native byte[] mediaQueryKey(String type,String time,String count);
}
