// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;

/**
 * The singer image search (POST /v1/author_image/author, body {"data": [{"author_name": ..}]}):
 * answers {"data": [[{"imgs": {"2": [{"filename": ..}]}}]]} with the images of data/wallpaper.json's
 * author_images for that name. GET /uploadpic/softimage/{first 8 chars}/{filename} serves the image.
 */
class AuthorImageEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        JsonArray images = data.json("wallpaper.json").getAsJsonObject().getAsJsonArray("author_images");
        if (!request.tail.isEmpty()) {
            String name = request.tail.substring(request.tail.lastIndexOf('/') + 1);
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i).getAsJsonObject().get("filename").getAsString().equals(name)) {
                    byte[] png = Files.readAllBytes(data.file("files/wallpaper/full" + (i % 6 + 1) + ".png").toPath());
                    return new ApiResponse(200, "image/png", png);
                }
            }
            return ApiResponse.error(404, "no image " + name);
        }
        String author = JsonParser.parseString(request.body).getAsJsonObject().getAsJsonArray("data")
                .get(0).getAsJsonObject().get("author_name").getAsString();
        JsonArray found = new JsonArray();
        for (JsonElement element : images) {
            if (element.getAsJsonObject().get("author").getAsString().equalsIgnoreCase(author)) {
                JsonObject image = new JsonObject();
                image.add("filename", element.getAsJsonObject().get("filename"));
                found.add(image);
            }
        }
        JsonObject imgs = new JsonObject();
        imgs.add("2", found);
        JsonObject entry = new JsonObject();
        entry.add("imgs", imgs);
        JsonArray inner = new JsonArray();
        inner.add(entry);
        JsonArray outer = new JsonArray();
        outer.add(inner);
        JsonObject answer = new JsonObject();
        answer.add("data", outer);
        return ApiResponse.json(answer);
    }
}
