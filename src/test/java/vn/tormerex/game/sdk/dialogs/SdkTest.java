package vn.tormerex.game.sdk.dialogs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import vn.tormerex.game.sdk.example.ExampleActivity;

/** Starts the stub API server once, on a loopback port that the SDK's setting points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    static {
        if (System.getProperty("sdk.api.url") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                String port = String.valueOf(socket.getLocalPort());
                socket.close();
                String[] args = { port, "alice@mail.com:secret", "lost@mail.com:secret", "0912345678:secret" };
                Class.forName("ApiServer").getMethod("main", String[].class).invoke(null, (Object) args);
                System.setProperty("sdk.api.url", "http://127.0.0.1:" + port + "/");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    ActivityController<ExampleActivity> controller;

    ExampleActivity start() {
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        return controller.get();
    }

    static void waitUntil(BooleanSupplier condition) {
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
