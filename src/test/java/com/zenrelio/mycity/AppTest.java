package com.zenrelio.mycity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.zenrelio.mycity.common.AppSession;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API stand-in once for the test JVM, with the test data file, and points the app at it,
 * unless -Dmycity.url_root already points the app at a running one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String DATA = "src/test/resources/api.json";
    static ApiServer server;
    static HttpServer raw;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null && System.getProperty("mycity.url_root") == null) {
            server = new ApiServer(DATA, 0);
            server.start();
            System.setProperty("mycity.url_root", server.url());
        }
    }

    /** Until the test ends, every request to the app's server gets this body (for broken replies). */
    static void answerAll(final String body) throws IOException {
        answerAll(200, body);
    }

    /** The same with an HTTP status, 500 for a failing server. */
    static void answerAll(final int status, final String body) throws IOException {
        if (raw != null) {
            raw.stop(0);
        }
        server.stop();
        raw = HttpServer.create(new InetSocketAddress("127.0.0.1", server.getPort()), 0);
        raw.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        raw.start();
    }

    @After
    public void restoreServer() throws IOException {
        if (raw != null) {
            raw.stop(0);
            raw = null;
            server = new ApiServer(DATA, server.getPort());
            server.start();
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void agreeTerms() {
        AppSession.save(context(), "Agree_terms_condtions", "true");
    }

    /** Runs the main looper, where Volley answers, until the condition holds (at most 10 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits until the list has the given number of rows, laid out. */
    static void waitForRows(final RecyclerView list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (list.getAdapter() == null || list.getAdapter().getItemCount() != count) {
                    return false;
                }
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 4000);
                return true;
            }
        });
    }

    /** The texts of all visible TextViews under the view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static boolean dialogsClosed() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /** The live worker threads of the app's Volley request queues. */
    static int volleyThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher) {
                count++;
            }
        }
        return count;
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
