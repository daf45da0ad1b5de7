package com.belnofen.handbag;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.model.UserInfoModel;
import com.belnofen.handbag.utils.AccountUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/** Test support: the backend stand-in on a free port, with Urls pointed at it, and waiting for replies. */
public final class TestBackend {
    private static BackendServer server;
    private static int port;

    private TestBackend() {
    }

    /** Starts the stand-in once per class loader, before Urls is loaded, so every URL points at it. */
    public static synchronized BackendServer start() throws Exception {
        if (server == null) {
            server = new BackendServer();
            port = server.start(0);
            System.setProperty("handbag.server", server.baseUrl());
            System.setProperty("handbag.wxapi", server.baseUrl());
        }
        return server;
    }

    /** A fresh catalogue and fresh users on the same address. */
    public static synchronized void reset() throws Exception {
        start().stop();
        server.start(port);
    }

    /** Until the next reset the stand-in answers this path as one it doesn't know (code 404), the rest as before. */
    public static void dropRoute(String path) throws Exception {
        ((Map<?, ?>) field(field(start(), "routes"), "map")).remove(path);
    }

    /** Until the next reset the stand-in answers this path only after the given time. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void delayRoute(String path, long millis) throws Exception {
        Map<String, Function> routes = (Map<String, Function>) field(field(start(), "routes"), "map");
        Function answer = routes.get(path);
        routes.put(path, request -> {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return answer.apply(request);
        });
    }

    /** The stand-in's store: its users, orders and catalogue (catalog.json as "cat"). */
    public static Object store() throws Exception {
        return field(field(start(), "routes"), "s");
    }

    /** A field of the stand-in's own state, such as its routes ("routes", then "map") or a field of store(). */
    public static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Logs a seeded user in as the app stores it: its user info from the stand-in, saved by AccountUtil. */
    public static UserInfoModel login(long userId) throws Exception {
        start();
        HttpURLConnection c = (HttpURLConnection) new URL(Urls.URL_USER_INFO).openConnection();
        c.setRequestProperty("token", "token-" + userId);
        c.setRequestProperty("userId", String.valueOf(userId));
        try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            ResponseData<UserInfoModel> reply = new Gson().fromJson(in, new TypeToken<ResponseData<UserInfoModel>>() {
            }.getType());
            AccountUtil.getInstance().saveUserInfo(reply.getData());
            return reply.getData();
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on background threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
