// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * GET /miliLauncher/v1/wallpaper/random_wallpaper?next_wp_index=N (ApiUrls.randomWallpaperUrl):
 * wallpaper N (wrapping round) of data/wallpapers.json, as {"objects": {"url", "index"}}; the url
 * points at the image under /files/.
 */
class RandomWallpaperEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        JsonArray wallpapers = data.json("wallpapers.json").getAsJsonObject().getAsJsonArray("wallpapers");
        int index = Math.floorMod(request.intParam("next_wp_index", 0), wallpapers.size());
        JsonObject objects = new JsonObject();
        objects.addProperty("url", request.base + "/files/" + wallpapers.get(index).getAsString());
        objects.addProperty("index", index);
        JsonObject answer = new JsonObject();
        answer.add("objects", objects);
        return ApiResponse.json(answer);
    }
}
