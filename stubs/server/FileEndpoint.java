// Part of the stand-in API server (see ApiServer).
package server;

import java.io.File;
import java.nio.file.Files;

/** Serves the files of the data directory's files/ folder; 404 for any other name. */
class FileEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        File dir = data.file("files").getCanonicalFile();
        File file = new File(dir, request.tail).getCanonicalFile();
        if (!file.getPath().startsWith(dir.getPath() + File.separator) || !file.isFile()) {
            return ApiResponse.error(404, "no file " + request.tail);
        }
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        return new ApiResponse(200, type, Files.readAllBytes(file.toPath()));
    }
}
