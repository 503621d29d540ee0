// Stands in for EasyHttp's RequestBodyType (com.hjq.http, not served): the callers only name FORM.
package com.hjq.http.model;

import com.hjq.http.config.IRequestBodyStrategy;

public enum RequestBodyType implements IRequestBodyStrategy {
    FORM
}
