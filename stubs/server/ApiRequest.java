// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request: method, path, the part of the path after a prefix route, parameters and body. */
public class ApiRequest {
    public final String method;
    public final String path;
    /** The path after the matched prefix route ("" for an exact route). */
    public final String tail;
    /** Query parameters. */
    public final Map<String, String> query;
    /** Form parameters of a urlencoded body. */
    public final Map<String, String> form;
    public final String body;
    /** The base URL the client asked, e.g. http://127.0.0.1:8765, for URLs in answers. */
    public final String base;
    private final HttpExchange exchange;

    ApiRequest(HttpExchange exchange, String tail) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.tail = tail;
        this.query = parse(exchange.getRequestURI().getRawQuery());
        this.body = read(exchange.getRequestBody());
        // a urlencoded body is parsed into form
        List<String> types = exchange.getRequestHeaders().get("Content-Type");
        this.form = types != null && types.toString().contains("application/x-www-form-urlencoded")
                ? parse(body) : new LinkedHashMap<String, String>();
        String host = header("Host");
        this.base = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** A query or form parameter, or the default. */
    public String param(String name, String def) {
        String value = query.containsKey(name) ? query.get(name) : form.get(name);
        return value != null ? value : def;
    }

    /** A numeric query or form parameter, or the default when absent or not a number. */
    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The body as JSON (JSON null when empty). */
    public JsonElement json() {
        return body.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(body);
    }

    static Map<String, String> parse(String encoded) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    /** URL-decodes; a value that doesn't decode stays as sent. */
    static String decode(String text) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
