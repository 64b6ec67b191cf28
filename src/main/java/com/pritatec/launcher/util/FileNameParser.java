package com.pritatec.launcher.util;

/**
 * Takes the file name out of a download URL.
 */
public class FileNameParser {

    /** The last path segment of the URL, without query or fragment: ".../a/b.apk?x=1" gives "b.apk". */
    public String getFileName(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
