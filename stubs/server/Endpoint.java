// Part of the stand-in API server (see ApiServer).
package server;

/** Answers the requests of one route, from the data files and the request. */
public interface Endpoint {
    ApiResponse handle(ApiRequest request, DataStore data) throws Exception;
}
