package com.sohu.android.plugin.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Stand-in for the plugin host SDK's form encoder (not in this tree): encodes parameters as
 * {@code name=value&...} in the given charset; a null value gives just the name.
 */
public class Encoder {

	private final Charset charset;

	public Encoder(Charset charset) {
		this.charset = charset;
	}

	public String encodeQueryParameters(UrlParameterMultimap parameters) {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> entry : parameters.entries()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(encode(entry.getKey()));
			if (entry.getValue() != null) {
				query.append('=').append(encode(entry.getValue()));
			}
		}
		return query.toString();
	}

	private String encode(String value) {
		try {
			return URLEncoder.encode(value, charset.name());
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
