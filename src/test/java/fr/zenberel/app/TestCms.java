/*
 * Test helper for the CMS server on localhost port 8765. start launches it at most once per class
 * loader and tolerates a port that is already taken. post and get write and read the body kept at
 * a path, and awaitChange polls that body until it differs.
 */
package fr.zenberel.app;

import cms.CmsServer;

import java.io.IOException;
import java.net.BindException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The CMS stand-in at the address of the shipped configuration, started once for the tests.
 */
public class TestCms {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static boolean started;

    public static void start() throws IOException {
        if (!started) {
            try {
                CmsServer.start(8765);
            } catch (BindException alreadyRunning) {
                // started by another sandbox of this run, or by hand
            }
            // Set after a BindException too, so later calls skip the start.
            started = true;
        }
    }

    public static void post(String path, String body) throws IOException {
        // A null media type makes OkHttp send no Content-Type header.
        call(new Request.Builder().url("http://localhost:8765" + path).post(RequestBody.create(body, null)));
    }

    /** The body kept at the path, or null. */
    public static String get(String path) throws IOException {
        return call(new Request.Builder().url("http://localhost:8765" + path));
    }

    /** Waits, at most 10 s, for the body at the path to be other than the given one. */
    public static String awaitChange(String path, String old) throws Exception {
        String body = get(path);
        // 100 polls of 100 ms give the 10 s limit; a null body also keeps the wait going, and on
        // timeout the last body, possibly unchanged or null, is returned.
        for (int i = 0; i < 100 && (body == null || body.equals(old)); i++) {
            Thread.sleep(100);
            body = get(path);
        }
        return body;
    }

    private static String call(Request.Builder request) throws IOException {
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        }
    }
}
