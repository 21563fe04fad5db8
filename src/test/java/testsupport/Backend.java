package testsupport;

import android.os.Looper;

import backend.BackendServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The backend stand-in (stubs/backend/BackendServer) for tests, and the app's AsyncTasks under
 * Robolectric's paused looper.
 * <p>{@code Backend.start()} (in @Before; {@code stop()} in @After): a fresh, empty stand-in on a
 * free port of 127.0.0.1, "evdalio.backend" pointed at it, and AsyncTasks run doInBackground at
 * execute().
 * <p>{@code Backend.settle()}: runs the main looper until the tasks' results are delivered
 * (onPostExecute has run).
 * <p>{@code Backend.post("signin.php", "task=register&username=ann&password=pw")} seeds data
 * through the stand-in's own endpoints and returns its reply.
 */
public final class Backend {

    public static BackendServer server;

    public static void start() throws IOException {
        server = new BackendServer();
        server.start(0);
        System.setProperty("evdalio.backend", "http://127.0.0.1:" + server.port() + "/mobile/");
        // Robolectric resets this after each test, hence start() in @Before.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Stops the stand-in; the setting still points at its port, so later requests are refused. */
    public static void stop() {
        server.stop();
    }

    public static void settle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static String post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("evdalio.backend") + path)
                .openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
