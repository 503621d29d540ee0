// Stands in for EasyHttp's IRequestType (com.hjq.http, not served): an api class naming its body type.
package com.hjq.http.config;

public interface IRequestType {

    IRequestBodyStrategy getBodyType();
}
