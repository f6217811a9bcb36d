/*
 * Stand-in for OkGo's base request: params, a tag, and execute, which sends the request through
 * OkHttp and calls the callback back on the main thread.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

public abstract class Request<T, R extends Request> {

    /**
     * One plain OkHttpClient with OkHttp's own defaults serves every request here, whereas the
     * library sends through the client, common headers and common params set up with its init.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    /** A null value is left out of the request. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        // The tag is only attached to the OkHttp call, and this stub offers no way to cancel by
        // it, unlike the library's cancelTag.
        this.tag = tag;
        return (R) this;
    }

    protected abstract okhttp3.Request buildRequest();

    @SuppressWarnings("unchecked")
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Request<String, ? extends Request> self = (Request<String, ? extends Request>) this;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(self);
            }
        });
        CLIENT.newCall(buildRequest().newBuilder().tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException is dropped and onError gets only a null body, whereas the
                // library's error response also carries the exception.
                deliver(main, callback, new Response<String>(null), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                boolean ok = response.isSuccessful();
                String body = response.body().string();
                response.close();
                deliver(main, callback, new Response<>(body), ok);
            }
        });
    }

    private static void deliver(Handler main, final StringCallback callback, final Response<String> response,
                                final boolean success) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
