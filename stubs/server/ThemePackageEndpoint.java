// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * GET /miliLauncher/v1/theme/package/{packageName}.zip: the theme package of a theme of
 * data/themes.json, made on request: a zip of manifest.xml (packageName, versionCode, color, one
 * plugin "theme.apk") and the plugin file, a small placeholder. 404 for an unknown package.
 */
class ThemePackageEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        String name = request.tail.replaceFirst("\\.zip$", "");
        for (JsonElement element : data.json("themes.json").getAsJsonObject().getAsJsonArray("themes")) {
            JsonObject theme = element.getAsJsonObject();
            if (!theme.get("packageName").getAsString().equals(name)) {
                continue;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("manifest.xml"));
            zip.write(("<theme><packageName>" + name + "</packageName><versionCode>1</versionCode><color>"
                    + theme.get("color").getAsString() + "</color><plugin name=\"theme.apk\"></plugin></theme>")
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("theme.apk"));
            // a placeholder plugin: sized like a small package, so the download reports progress
            zip.write(new byte[64 * 1024]);
            zip.close();
            return new ApiResponse(200, "application/zip", bytes.toByteArray());
        }
        return ApiResponse.error(404, "no theme " + name);
    }
}
