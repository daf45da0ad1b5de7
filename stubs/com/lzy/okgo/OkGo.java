// Stand-in for the OkGo HTTP library (com.lzy.okgo.OkGo): entry point over okhttp3, written from the app's callers.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.IdentityHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static OkGo instance;

    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final Map<Call, Object> calls = new IdentityHashMap<>();
    private Application context;
    private OkHttpClient okHttpClient;

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        // With no client set, this stub makes a plain OkHttpClient. The library's getter instead
        // fails, with a message to set a client first.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /** Main-thread handler that callbacks are delivered on. */
    public Handler getDelivery() {
        return delivery;
    }

    /** Cancels every running call made with this tag; a cancelled call delivers nothing. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        synchronized (calls) {
            for (Map.Entry<Call, Object> e : calls.entrySet()) {
                if (tag.equals(e.getValue())) e.getKey().cancel();
            }
        }
    }

    public void addCall(Call call, Object tag) {
        synchronized (calls) {
            calls.put(call, tag);
        }
    }

    public void removeCall(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }
}
