/*
 * Base class for the screen tests. startMain builds an XML song list, serves it from an HttpServer
 * bound to the JVM's proxy port, launches MainActivity and waits for its load to finish.
 * openPlayList then drives that screen into PlayList. stopServer frees the port after each test so
 * the next test can bind it again.
 */
package com.RALROVEX.saraswatimantra.Activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.RALROVEX.saraswatimantra.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

/**
 * Starts the app as a person would: MainActivity loads the song list from a local server that the
 * JVM's proxy setting sends every request to.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    HttpServer server;
    /**
     * Set on the server's thread. Requests go through the proxy, so the URI is the absolute URL,
     * which is why tests compare it with MainActivity.URL.
     */
    String requested;

    MainActivity startMain(String... names) throws Exception {
        StringBuilder xml = new StringBuilder("<songs>");
        for (String name : names) {
            // Each name becomes one song element; for example ("A", "B") gives
            // <songs><song><name>A</name></song><song><name>B</name></song></songs>.
            xml.append("<song><name>").append(name).append("</name></song>");
        }
        byte[] body = xml.append("</songs>").toString().getBytes(UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        server.createContext("/", exchange -> {
            requested = exchange.getRequestURI().toString();
            // Sending the exact length sets Content-Length, so the client knows where the body
            // ends.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        awaitLoadData();
        return activity;
    }

    /** LoadData runs on a background thread; its onPostExecute ends with the toast. */
    static void awaitLoadData() throws InterruptedException {
        // Polls up to 500 times at 10 ms each, about 5 seconds, and runs main-looper tasks every
        // round so onPostExecute can post its toast. On timeout it returns without error and
        // leaves the failure to the assertions.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Taps the song list's rows, then "Playlist", and starts the screen that it asks for. */
    PlayList openPlayList(MainActivity main, int... rows) {
        for (int row : rows) {
            main.songslist.performItemClick(null, row, row);
        }
        main.findViewById(R.id.fav_txt).performClick();
        PlayList playList = Robolectric.buildActivity(PlayList.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return playList;
    }

    static void noNetwork() {
        // With the active network info set to null, connectivity checks made through
        // getActiveNetworkInfo see no network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void idle() {
        // Runs every task already queued on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }
}
