package com.belnofen.handbag;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
        }
        return server;
    }

    /** A fresh catalogue and fresh users on the same address. */
    public static synchronized void reset() throws Exception {
        start().stop();
        server.start(port);
    }

    /** Runs the main looper until the condition holds (replies arrive on background threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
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
