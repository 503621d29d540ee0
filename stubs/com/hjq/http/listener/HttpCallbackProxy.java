// Stands in for EasyHttp's HttpCallbackProxy (com.hjq.http, not served): forwards every callback to another
// listener (e.g. the activity's wait dialog and toast); callers override what they handle themselves.
package com.hjq.http.listener;

import okhttp3.Call;

@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpCallbackProxy<T> implements OnHttpListener<T> {

    private final OnHttpListener mListener;

    public HttpCallbackProxy(OnHttpListener listener) {
        mListener = listener;
    }

    @Override
    public void onHttpStart(Call call) {
        if (mListener != null) mListener.onHttpStart(call);
    }

    @Override
    public void onHttpSuccess(T result) {
        if (mListener != null) mListener.onHttpSuccess(result);
    }

    @Override
    public void onHttpFail(Throwable e) {
        if (mListener != null) mListener.onHttpFail(e);
    }

    @Override
    public void onHttpEnd(Call call) {
        if (mListener != null) mListener.onHttpEnd(call);
    }
}
