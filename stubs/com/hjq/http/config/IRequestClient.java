// Stands in for EasyHttp's IRequestClient (com.hjq.http, not served): an api class that brings its own
// OkHttpClient (longer timeouts); by default the configured one.
package com.hjq.http.config;

import com.hjq.http.EasyConfig;

import okhttp3.OkHttpClient;

public interface IRequestClient {

    default OkHttpClient getOkHttpClient() {
        return EasyConfig.getInstance().getClient();
    }
}
