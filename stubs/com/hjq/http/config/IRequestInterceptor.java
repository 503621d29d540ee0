// Stands in for EasyHttp's IRequestInterceptor (com.hjq.http, not served): adds parameters and headers
// (e.g. the identity the backend reads) to every request before it is built.
package com.hjq.http.config;

import java.util.Map;

public interface IRequestInterceptor {

    void interceptArguments(IRequestApi api, Map<String, Object> params, Map<String, String> headers);
}
