// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's data: the JSON files of the data directory (read-only, loaded once) and the posts
 * the endpoints store, kept per store name for the server's lifetime.
 */
public class DataStore {
    private final File dir;
    private final Map<String, JsonElement> files = new HashMap<String, JsonElement>();
    private final Map<String, List<JsonObject>> posts = new HashMap<String, List<JsonObject>>();

    DataStore(File dir) {
        this.dir = dir;
    }

    /** A data file, e.g. json("version.json"). */
    public synchronized JsonElement json(String name) throws IOException {
        JsonElement json = files.get(name);
        if (json == null) {
            json = JsonParser.parseString(new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8));
            files.put(name, json);
        }
        return json.deepCopy();
    }

    /** A file of the data directory (e.g. a placeholder image). */
    public File file(String name) {
        return new File(dir, name);
    }

    /** Stores a post under a store name. */
    public synchronized void store(String store, JsonObject post) {
        List<JsonObject> list = posts.get(store);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            posts.put(store, list);
        }
        list.add(post.deepCopy());
    }

    /** The posts stored under a store name, oldest first. */
    public synchronized List<JsonObject> posts(String store) {
        List<JsonObject> list = posts.get(store);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<JsonObject>(list);
    }

    /** One page (0-based) of a list. */
    public static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, page * size); i < all.size() && i < (page + 1) * size; i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
