package com.sohu.android.plugin.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

/**
* if you want to construct your response use beforeRequest
*/
public abstract class BaseHttpClient$HttpResponseMapper<T> {
    /**
     * Returning non-null here serves the request without opening any connection.
     */
    public T beforeRequest(URL url) {
        return null;
    }

    /**
     * Called after method, timeouts and headers are set, just before connect().
     */
    public void beforeConnect(HttpURLConnection connection) {
    }

    public abstract T mapEntity(HttpURLConnection connection)
            throws IOException, JSONException, BaseHttpClient$OutOfFreeSpaceException;
}
