package com.sohu.android.plugin.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Stand-in for the plugin host SDK's URL builder (not in this tree): a URL with query parameters
 * added (UTF-8 encoded) or a whole query string set.
 */
public class UrlBuilder {

	private final String base;
	private String query;
	private final UrlParameterMultimap parameters = UrlParameterMultimap.newMultimap();

	private UrlBuilder(String url) {
		int mark = url.indexOf('?');
		base = mark < 0 ? url : url.substring(0, mark);
		query = mark < 0 ? null : url.substring(mark + 1);
	}

	public static UrlBuilder fromString(String url) {
		return new UrlBuilder(url);
	}

	public UrlBuilder addParameter(String key, String value) {
		parameters.add(key, value);
		return this;
	}

	public UrlBuilder withQuery(String query) {
		this.query = query;
		return this;
	}

	public URL toUrl() {
		String added = new Encoder(Charset.forName("UTF-8")).encodeQueryParameters(parameters);
		String all = query == null || query.isEmpty() ? added : added.isEmpty() ? query : query + "&" + added;
		try {
			return new URL(all.isEmpty() ? base : base + "?" + all);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
