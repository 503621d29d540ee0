// Stands in for EasyHttp's IRequestApi (com.hjq.http, not served): the path an api class asks for,
// relative to the server host. Written from the http/api callers.
package com.hjq.http.config;

public interface IRequestApi {

    String getApi();
}
