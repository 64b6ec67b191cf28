package com.sohu.android.plugin.utils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the plugin host SDK's query parameter list (not in this tree): name/value pairs in
 * the order added; a name may repeat.
 */
public class UrlParameterMultimap {

	private final List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>();

	public static UrlParameterMultimap newMultimap() {
		return new UrlParameterMultimap();
	}

	public UrlParameterMultimap add(String key, String value) {
		entries.add(new AbstractMap.SimpleImmutableEntry<String, String>(key, value));
		return this;
	}

	public List<Map.Entry<String, String>> entries() {
		return entries;
	}
}
