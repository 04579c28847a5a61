/*
 * Exercises the register dialog, the lost-password dialog and its terms page in the example
 * activity against the loopback server, reaching each new dialog as the latest one shown. Server
 * answers arrive asynchronously, so alert texts are polled through alertMessage and waitUntil
 * instead of being read right after a click.
 */
package vn.tormerex.game.sdk.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import vn.tormerex.game.sdk.R;
import vn.tormerex.game.sdk.example.ExampleActivity;

public class RegisterAndPasswordTest extends SdkTest {
    static String alertMessage() {
        // String.valueOf turns a null message into the text null, so the polled equals checks
        // return false instead of throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void registersAndLogsIn() {
        start();
        click(DialogLogin.mDialog, R.id.btRegister);
        Dialog register = latest();
        type(register, R.id.etEmail, "alice@mail.com");
        assertFalse(register.findViewById(R.id.btRegister).isEnabled());
        type(register, R.id.etPassword, "pass");
        // The email belongs to a seeded account, so the server refuses it and the dialog stays
        // open for a second try with a new email.
        click(register, R.id.btRegister);
        waitUntil(() -> alertMessage().equals("This email is already taken"));
        assertTrue(register.isShowing());
        type(register, R.id.etEmail, "new@mail.com");
        click(register, R.id.btRegister);
        waitForLogin();
        assertFalse(register.isShowing());
    }

    @Test
    public void registerFacebookButtonStartsFacebookLogin() {
        start();
        click(DialogLogin.mDialog, R.id.btRegister);
        Dialog register = latest();
        // With no token property the Session stub fails sign-in, giving the toast checked below,
        // and the register dialog closes.
        click(register, R.id.btFacebook);
        assertEquals("Facebook sign-in is not available", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isShowing());
    }

    @Test
    public void recoversLostPassword() {
        ExampleActivity activity = start();
        new DialogLossPassword(activity);
        Dialog lossPassword = latest();
        assertFalse(lossPassword.findViewById(R.id.btSend).isEnabled());
        type(lossPassword, R.id.etEmailPhone, "nobody@mail.com");
        click(lossPassword, R.id.btSend);
        waitUntil(() -> alertMessage().equals("No account for nobody@mail.com"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        type(lossPassword, R.id.etEmailPhone, "lost@mail.com");
        click(lossPassword, R.id.btSend);
        // The server resets that account's password to eight random characters and prints it.
        waitUntil(() -> alertMessage().equals("A new password was sent to lost@mail.com"));
        assertTrue(lossPassword.isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog closes only after the success alert's button is pressed.
        waitUntil(() -> !lossPassword.isShowing());
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(lossPassword, R.id.btSend);
        assertEquals(activity.getString(R.string.toastErrorNetwork), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTermsUntilBack() {
        new DialogLossPassword(start());
        click(latest(), R.id.tvRuleOfUse);
        // The link shows the terms dialog and then a loading dialog, so the loading one is latest
        // and the terms dialog second to last.
        Dialog loading = latest();
        Dialog policy = ShadowAlertDialog.getShownDialogs().get(ShadowAlertDialog.getShownDialogs().size() - 2);
        WebView webView = (WebView) policy.findViewById(R.id.wvContentPolicy);
        assertEquals("https://sdk-portal.example/dialog/Authen/Terms", shadowOf(webView).getLastLoadedUrl());
        assertTrue(loading.isShowing());
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand; that callback
        // is what dismisses the loading dialog.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertFalse(loading.isShowing());
        click(policy, R.id.ibHeaderLeft);
        assertFalse(policy.isShowing());
    }
}
