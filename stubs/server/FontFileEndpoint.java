// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET /miliLauncher/v1/font/file/{id}.ttf: the font file of a font of data/fonts.json, made on
 * request as a placeholder of the listed file_size (the host can't draw with downloaded fonts).
 * 404 for an unknown id.
 */
class FontFileEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        String id = request.tail.replaceFirst("\\.ttf$", "");
        for (JsonElement element : data.json("fonts.json").getAsJsonObject().getAsJsonArray("fonts")) {
            JsonObject font = element.getAsJsonObject();
            if (font.get("id").getAsString().equals(id)) {
                byte[] bytes = new byte[font.get("file_size").getAsInt()];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) (i * 31 + id.hashCode());
                }
                return new ApiResponse(200, "font/ttf", bytes);
            }
        }
        return ApiResponse.error(404, "no font " + id);
    }
}
