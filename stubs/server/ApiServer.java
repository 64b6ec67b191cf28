// Stand-in API server (package "server", in stubs/server/): serves, on loopback, the app's backend
// (the hosts in com.pritatec.launcher.model.ApiUrls and the code's other fixed hosts) and the
// update/feedback services the Umeng stand-ins ask, working from the data files in
// stubs/server/data/. Point the app at it with the system property launcher.api.host = url().
// Endpoints are a map of path -> Endpoint (see Endpoints); a path ending in "*" matches every path
// that starts with what comes before it (the longest such route wins).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

/** The stand-in API server: routing, start and stop. */
public class ApiServer implements HttpHandler {
    /** Where most of the app's endpoints live under the host. */
    public static final String API = "/miliLauncher/v1";

    private final Map<String, Endpoint> routes = new LinkedHashMap<String, Endpoint>();
    private final DataStore data;
    private HttpServer http;

    /** A server on the data files in dataDir, with every endpoint of Endpoints. */
    public ApiServer(File dataDir) {
        data = new DataStore(dataDir);
        Endpoints.addAll(this);
    }

    /** A server on stubs/server/data (or the directory in the system property launcher.stub.data). */
    public ApiServer() {
        this(new File(System.getProperty("launcher.stub.data", "stubs/server/data")));
    }

    /** Adds (or replaces) the endpoint for a path; a path ending in "*" is a prefix. */
    public ApiServer route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
        return this;
    }

    public DataStore data() {
        return data;
    }

    /** Starts on 127.0.0.1 at the port (0 = any free port). */
    public ApiServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The base URL, e.g. http://127.0.0.1:8765 (the value for launcher.api.host). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The endpoint for a path and the length of the route prefix it matched, or null. */
    Map.Entry<String, Endpoint> find(String path) {
        Endpoint exact = routes.get(path);
        if (exact != null) {
            return new java.util.AbstractMap.SimpleEntry<String, Endpoint>(path, exact);
        }
        Map.Entry<String, Endpoint> best = null;
        for (Map.Entry<String, Endpoint> route : routes.entrySet()) {
            String key = route.getKey();
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.getKey().length())) {
                best = route;
            }
        }
        return best;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        ApiResponse response;
        try {
            String path = exchange.getRequestURI().getPath();
            Map.Entry<String, Endpoint> route = find(path);
            if (route == null) {
                response = ApiResponse.error(404, "no endpoint for " + path);
            } else {
                String key = route.getKey();
                String tail = key.endsWith("*") ? path.substring(key.length() - 1) : "";
                response = route.getValue().handle(new ApiRequest(exchange, tail), data);
            }
        } catch (Exception e) {
            response = ApiResponse.error(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(response.body);
        out.close();
    }
}
