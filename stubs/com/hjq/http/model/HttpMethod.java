// Stands in for EasyHttp's HttpMethod (com.hjq.http, not served): the callers only download with GET.
package com.hjq.http.model;

public enum HttpMethod {
    GET
}
