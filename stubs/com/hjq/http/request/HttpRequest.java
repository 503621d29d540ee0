// Stands in for EasyHttp's GET/POST request objects (com.hjq.http, not served). The api object's declared
// fields are the parameters (@HttpRename gives the wire name, null fields are left out): a GET sends them as
// the query string, a POST as a form, or as a multipart body when a field is a RequestBody or
// MultipartBody.Part. The URL is the server host + getApi(). The configured handler turns the response into
// the listener's type argument; callbacks run on the main thread and are dropped once the owner is destroyed.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestClient;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class HttpRequest {

    private final LifecycleOwner mOwner;
    private final String mMethod;
    private IRequestApi mApi;

    public HttpRequest(LifecycleOwner owner, String method) {
        mOwner = owner;
        mMethod = method;
    }

    public HttpRequest api(IRequestApi api) {
        mApi = api;
        return this;
    }

    public void request(OnHttpListener<?> listener) {
        if (!MainThread.alive(mOwner)) {
            return;
        }
        EasyConfig config = EasyConfig.getInstance();
        Map<String, Object> params = new LinkedHashMap<>();
        Map<String, String> headers = new LinkedHashMap<>();
        collectFields(mApi, params);
        IRequestInterceptor interceptor = config.getInterceptor();
        if (interceptor != null) {
            interceptor.interceptArguments(mApi, params, headers);
        }
        String url = config.getServer().getHost() + mApi.getApi();
        Request.Builder builder = new Request.Builder();
        if ("GET".equals(mMethod)) {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                query.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            builder.url(query.build()).get();
        } else {
            builder.url(url).post(createBody(params));
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        OkHttpClient client = mApi instanceof IRequestClient
                ? ((IRequestClient) mApi).getOkHttpClient() : config.getClient();
        Call call = client.newCall(builder.build());
        Type type = listenerType(listener);
        OnHttpListener callback = listener;
        if (callback != null) {
            MainThread.post(mOwner, () -> callback.onHttpStart(call));
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result;
                try {
                    // A handler exception or network IOException reaches onHttpFail unchanged in
                    // this stub, unlike EasyHttp, whose handler also has a requestFail step that
                    // converts failures first.
                    result = config.getHandler().requestSuccess(mApi, response, type);
                } catch (Exception e) {
                    response.close();
                    deliver(callback, call, null, e);
                    return;
                }
                if (result != response) {
                    response.close();
                }
                deliver(callback, call, result, null);
            }
        });
    }

    private void deliver(OnHttpListener listener, Call call, Object result, Throwable error) {
        if (listener == null) {
            return;
        }
        MainThread.post(mOwner, () -> {
            if (error != null) {
                listener.onHttpFail(error);
            } else {
                listener.onHttpSuccess(result);
            }
            listener.onHttpEnd(call);
        });
    }

    private static void collectFields(IRequestApi api, Map<String, Object> params) {
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(api);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value != null) {
                    HttpRename rename = field.getAnnotation(HttpRename.class);
                    params.put(rename != null ? rename.value() : field.getName(), value);
                }
            }
        }
    }

    // Only RequestBody and MultipartBody.Part values switch the POST to multipart in this stub, so
    // a File field goes into a form as its path string, unlike EasyHttp, which uploads File fields
    // as multipart parts.
    private static RequestBody createBody(Map<String, Object> params) {
        boolean multipart = false;
        for (Object value : params.values()) {
            multipart |= value instanceof RequestBody || value instanceof MultipartBody.Part;
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return form.build();
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof MultipartBody.Part) {
                // a part travels under its own name
                body.addPart((MultipartBody.Part) value);
            } else if (value instanceof RequestBody) {
                body.addFormDataPart(entry.getKey(), null, (RequestBody) value);
            } else {
                body.addFormDataPart(entry.getKey(), String.valueOf(value));
            }
        }
        return body.build();
    }

    /** The type argument the listener gives OnHttpListener, through its interfaces or superclasses. */
    private static Type listenerType(Object listener) {
        for (Class<?> c = listener == null ? null : listener.getClass(); c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                Type argument = argumentOf(type);
                if (argument != null) {
                    return argument;
                }
            }
            Type argument = argumentOf(c.getGenericSuperclass());
            if (argument != null) {
                return argument;
            }
        }
        return Object.class;
    }

    private static Type argumentOf(Type type) {
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        ParameterizedType parameterized = (ParameterizedType) type;
        if (!OnHttpListener.class.isAssignableFrom((Class<?>) parameterized.getRawType())) {
            return null;
        }
        Type argument = parameterized.getActualTypeArguments()[0];
        return argument instanceof Class || argument instanceof ParameterizedType ? argument : null;
    }
}
