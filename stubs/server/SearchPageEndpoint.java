// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonElement;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * GET /s?word=... and /search?q=... (the browser's result pages, BroswerResultActivity's search
 * prefixes): an HTML page titled with the query that lists as links the phrases of
 * data/search.json's vocabulary sharing a word with the query.
 */
class SearchPageEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        String query = request.param("word", request.param("q", "")).trim();
        StringBuilder html = new StringBuilder("<html><head><title>").append(escape(query))
                .append("</title></head><body><h1>").append(escape(query)).append("</h1><ul>");
        String[] words = query.toLowerCase(Locale.ROOT).split("\\s+");
        for (JsonElement phrase : data.json("search.json").getAsJsonObject().getAsJsonArray("vocabulary")) {
            String text = phrase.getAsString();
            for (String word : words) {
                if (!word.isEmpty() && text.toLowerCase(Locale.ROOT).contains(word)) {
                    html.append("<li><a href=\"").append(request.path).append('?')
                            .append(request.path.equals("/s") ? "word=" : "q=")
                            .append(URLEncoder.encode(text, "UTF-8")).append("\">").append(escape(text))
                            .append("</a></li>");
                    break;
                }
            }
        }
        html.append("</ul></body></html>");
        return new ApiResponse(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
