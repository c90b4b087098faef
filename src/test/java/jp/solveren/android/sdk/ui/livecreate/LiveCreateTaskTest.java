/*
 * Runs one create-status pass of LiveCreateTask against a local HTTP server and checks the exact
 * sequence of listener notices. A proxy listener records each notice's name and first argument.
 * doInBackground runs on the test thread, and idling the main looper then delivers what the task
 * posted through its Handler.
 */
package jp.solveren.android.sdk.ui.livecreate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.backend.base.PortalSession;
import jp.solveren.android.sdk.domain.task.TaskImpl;

/**
 * The create-status check: every pass ends with one closing notice to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCreateTaskTest {

    @Test
    public void overlapWithNoCommunityProgramOnAirIsReported() throws Exception {
        PortalSession portal = new PortalSession();
        // A portal that says another program overlaps, yet lists none on air in a community.
        HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.createContext("/", exchange -> {
            // Only paths ending in /create-status get the overlap status; every other path gets an
            // empty programIds list, so no on-air program is found.
            byte[] body = (exchange.getRequestURI().getPath().endsWith("/create-status")
                    ? "{\"status\":\"CREATE_DISABLE_OVERLAP_ANOTHER_PROGRAM\"}" : "{\"programIds\":[]}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        api.start();
        List<String> heard = new ArrayList<String>();
        try {
            // Port 0 let the system pick a free port, read back here; the SDK takes its server
            // address from this property.
            System.setProperty("jp.solveren.android.sdk.server", "http://127.0.0.1:" + api.getAddress().getPort());
            LiveSession session = portal.signedIn("premium");
            LiveCreateTask task = new LiveCreateTask(RuntimeEnvironment.getApplication(), session,
                    new Handler(Looper.getMainLooper()), new TaskImpl<Void>(session));
            // The proxy takes every listener method, so any notice, expected or not, lands in
            // heard; methods without arguments leave args null and record only their name.
            task.setListener((LiveCreateTask.LiveCreateListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {LiveCreateTask.LiveCreateListener.class}, (proxy, method, args) -> {
                        heard.add(method.getName() + (args == null ? "" : " " + args[0]));
                        return null;
                    }));

            task.doInBackground();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Stopped in finally so the port is freed even when the task throws.
            api.stop(0);
            portal.stop();
        }

        // One blocked notice, then one failure carrying the overlap code, and nothing after it.
        assertEquals("[onCreateBlocked, onCreateFailed LIVE_HAS_ANOTHER_OVERLAP_UNSUPPORTED_LIVE]", heard.toString());
    }
}
