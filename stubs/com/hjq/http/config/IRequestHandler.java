// Stands in for EasyHttp's IRequestHandler (com.hjq.http, not served): turns a response into the listener's
// type, or throws an exception carrying the server's message. Runs off the main thread.
package com.hjq.http.config;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {

    Object requestSuccess(IRequestApi api, Response response, Type type) throws Exception;
}
