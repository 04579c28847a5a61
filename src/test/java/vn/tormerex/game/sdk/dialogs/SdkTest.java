/*
 * Base class for the dialog tests. Its static block points the sdk.api.url property at a free
 * loopback port and starts the server there once per JVM with three seeded accounts. Subclasses
 * call start() for a fresh ExampleActivity, drive dialogs with type and click, and poll
 * asynchronous results with waitUntil, while dismissLoading runs after every test.
 */
package vn.tormerex.game.sdk.dialogs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.tormerex.game.sdk.example.ExampleActivity;
import vn.tormerex.game.sdk.utils.DialogUtils;

/** Runs the stub API server (stubs/server, in the default package, so reached by reflection) on a loopback port that the SDK's setting points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    static {
        // Skipped when sdk.api.url is already set, so the tests then use whatever server it names.
        if (System.getProperty("sdk.api.url") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("sdk.api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
                // The socket only finds a free port number; it is closed before the server binds
                // that port.
                socket.close();
                startServer("alice@mail.com:secret", "lost@mail.com:secret", "0912345678:secret");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void startServer(String... accounts) throws Exception {
        String[] args = new String[accounts.length + 1];
        // Reads the port back out of the URL, so a restart reuses the same port; args holds the
        // port followed by the name:password seeds.
        args[0] = "" + java.net.URI.create(System.getProperty("sdk.api.url")).getPort();
        System.arraycopy(accounts, 0, args, 1, accounts.length);
        Class.forName("ApiServer").getMethod("main", String[].class).invoke(null, (Object) args);
    }

    static void withServerStopped(Runnable test) throws Exception {
        ((HttpServer) Class.forName("ApiServer").getDeclaredField("server").get(null)).stop(0);
        try {
            test.run();
        } finally {
            // Restarts with no seeds, but main only adds to the static maps, so the seeded
            // accounts and issued tokens survive.
            startServer();
        }
    }

    ActivityController<ExampleActivity> controller;

    /** The loading dialog outlives a test that stops mid-request, and its window the test. */
    @After
    public void dismissLoading() {
        DialogUtils.vDialogLoadingDismiss();
    }

    ExampleActivity start() {
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        return controller.get();
    }

    /** Runs what the main looper holds, until condition holds or five seconds pass. */
    static void waitUntil(BooleanSupplier condition) {
        // Sleeping between idles gives the server thread time to answer; the final assert fails
        // the test on timeout.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for the example's toast of a user id. */
    static void waitForLogin() {
        // The server numbers users 1, 2, 3 in the order of their first user_info call, so any
        // all-digit toast means login finished.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("\\d+"));
    }

    static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }
}
