// Stand-in for OkGo's com.lzy.okgo.request.base.Request: builds an okhttp3 call, runs it with enqueue and
// delivers the Callback on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected Object tag;
    protected OkHttpClient client;

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.putAll(headers.headersMap);
        return (R) this;
    }

    public R params(Map<String, ?> params) {
        for (Map.Entry<String, ?> e : params.entrySet()) {
            this.params.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        return (R) this;
    }

    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    /** Builder with the url (GET adds the params to it); subclasses set the method and body. */
    protected abstract okhttp3.Request.Builder newRequest(HttpUrl url);

    public void execute(final Callback<T> callback) {
        callback.onStart(this);
        final OkGo okGo = OkGo.getInstance();
        final Handler delivery = okGo.getDelivery();
        okhttp3.Request request;
        try {
            HttpUrl httpUrl = HttpUrl.get(url);
            okhttp3.Request.Builder builder = newRequest(httpUrl);
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getValue() != null) builder.header(e.getKey(), e.getValue());
            }
            request = builder.build();
        } catch (RuntimeException e) {
            delivery.post(() -> finish(callback, Response.error(e)));
            return;
        }
        OkHttpClient c = client != null ? client : okGo.getOkHttpClient();
        Call call = c.newCall(request);
        okGo.addCall(call, tag);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, Response.error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> result;
                try {
                    // Any status outside 2xx becomes an error here without calling
                    // convertResponse, while OkGo itself fails only 404 and codes of 500 and above
                    // and gives other codes to the converter.
                    if (!raw.isSuccessful()) {
                        result = Response.error(new IllegalStateException("HTTP " + raw.code() + " " + raw.message()));
                    } else {
                        result = Response.success(callback.convertResponse(raw));
                    }
                } catch (Throwable t) {
                    result = Response.error(t);
                } finally {
                    raw.close();
                }
                deliver(call, result);
            }

            /** The call stays cancellable by tag until its reply runs on the main thread. */
            private void deliver(Call call, Response<T> result) {
                delivery.post(() -> {
                    okGo.removeCall(call);
                    if (!call.isCanceled()) finish(callback, result);
                });
            }
        });
    }

    private void finish(Callback<T> callback, Response<T> result) {
        if (result.getException() == null) {
            callback.onSuccess(result);
        } else {
            callback.onError(result);
        }
        callback.onFinish();
    }
}
