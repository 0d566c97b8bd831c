package com.milazo.parmismobile.api.utils;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.milazo.parmismobile.Class.utility.ParmisCrypt;
import com.milazo.parmismobile.SecureMessage;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * For tests: the maker's web service can't be had, so this plain stand-in on 127.0.0.1 answers
 * each call with the fixed answer given for its operation (the last part of the path), else with
 * the first answer, in the service's sealed message form, and keeps what it was sent
 * ("path decrypted-body"). The "parmis.service" setting points the app at it.
 */
public final class ServiceStandIn implements AutoCloseable {
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /** answer, then pairs of operation and its own answer. */
    public ServiceStandIn(String answer, String... byOperation) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                received.add(exchange.getRequestURI().getPath() + " "
                        + ParmisCrypt.decrypt("", "", new JSONObject(body).getString("Content")));
            } catch (JSONException e) {
                received.add(exchange.getRequestURI().getPath() + " " + body);
            }
            String path = exchange.getRequestURI().getPath();
            String reply = answer;
            for (int i = 0; i + 1 < byOperation.length; i += 2) {
                if (path.endsWith("/" + byOperation[i])) reply = byOperation[i + 1];
            }
            SecureMessage sealed = new SecureMessage();
            sealed.Content = ParmisCrypt.encrypt("", "", reply);
            byte[] out = new Gson().toJson(sealed).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty("parmis.service", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Runs the main looper until the app has taken the answer in (at most ten seconds). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Override
    public void close() {
        System.clearProperty("parmis.service");
        server.stop(0);
    }
}
