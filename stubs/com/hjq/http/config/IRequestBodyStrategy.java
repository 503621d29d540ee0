// Stands in for EasyHttp's IRequestBodyStrategy (com.hjq.http, not served): the kind of body a POST sends.
package com.hjq.http.config;

public interface IRequestBodyStrategy {
}
