package vn.tormerex.game.sdk.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import vn.tormerex.game.sdk.R;
import vn.tormerex.game.sdk.example.ExampleActivity;

public class DialogLoginTest extends SdkTest {
    @Test
    public void opensWelcomeAndWarningWithoutSavedToken() {
        ExampleActivity activity = start();
        waitUntil(() -> DialogLogin.mDialog.isShowing());
        assertEquals(activity.getString(R.string.textviewWarning), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(View.VISIBLE, DialogLogin.mDialog.findViewById(R.id.rlWelcomeNormal).getVisibility());
    }

    @Test
    public void logsInWithPassword() {
        ExampleActivity activity = start();
        type(DialogLogin.mDialog, R.id.etEmailPhone, "alice@mail.com");
        assertFalse(DialogLogin.mDialog.findViewById(R.id.btLogin).isEnabled());
        type(DialogLogin.mDialog, R.id.etPassword, "secret");
        click(DialogLogin.mDialog, R.id.btLogin);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().matches("\\d+"));
        assertFalse(DialogLogin.mDialog.isShowing());
        assertEquals("Hello alice@mail.com", ((android.widget.TextView) activity.findViewById(R.id.tv_hello)).getText().toString());
    }
}
