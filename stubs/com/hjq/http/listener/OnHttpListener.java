// Stands in for EasyHttp's OnHttpListener (com.hjq.http, not served). Java, so Kotlin callers may override
// with either nullability. Called on the main thread: start, then success or fail, then end.
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {

    default void onHttpStart(Call call) {
    }

    void onHttpSuccess(T result);

    void onHttpFail(Throwable e);

    default void onHttpEnd(Call call) {
    }
}
