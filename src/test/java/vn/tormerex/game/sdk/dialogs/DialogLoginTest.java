/*
 * Drives the SDK's login dialog inside the example activity under Robolectric, against the
 * loopback API server that SdkTest starts with seeded accounts. The tests cover the welcome
 * screen, auto login from a saved token, password and phone-code login, the saved-account list,
 * Facebook and companion-app sign-in, and the layouts chosen by the login option. Each test calls
 * start() for a fresh activity, reaches the dialog through the static DialogLogin.mDialog, and
 * types and clicks with the shared helpers. Server answers arrive asynchronously, so asserts after
 * a request go through waitUntil or waitForLogin, which pump the main looper until the expected
 * toast, view or alert appears.
 */
package vn.tormerex.game.sdk.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import vn.tormerex.game.sdk.R;
import vn.tormerex.game.sdk.example.ExampleActivity;
import vn.tormerex.game.sdk.server.APIConnector;
import vn.tormerex.game.sdk.utils.AccountDB;
import vn.tormerex.game.sdk.utils.Utils;
import vn.tormerex.game.sdk.utils.VietTokenManager;

public class DialogLoginTest extends SdkTest {
    /**
     * Reads whatever dialog DialogLogin.mDialog holds at the time of the call, not one tied to a
     * particular activity.
     */
    static View view(int id) {
        return DialogLogin.mDialog.findViewById(id);
    }

    /**
     * Fills both fields before clicking, because logsInWithPasswordAndKeepsTheAccount shows the
     * button disabled when only the user name is typed.
     */
    static void logIn(String user, String password) {
        type(DialogLogin.mDialog, R.id.etEmailPhone, user);
        type(DialogLogin.mDialog, R.id.etPassword, password);
        click(DialogLogin.mDialog, R.id.btLogin);
    }

    @Test
    public void opensWelcomeAndWarningWithoutSavedToken() {
        ExampleActivity activity = start();
        // Polls instead of asserting at once, since the dialog may appear only after queued work
        // runs on the main looper.
        waitUntil(() -> DialogLogin.mDialog.isShowing());
        assertEquals(activity.getString(R.string.textviewWarning), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(View.VISIBLE, view(R.id.rlWelcomeNormal).getVisibility());
    }

    @Test
    public void logsStraightInWithSavedTokenOrOpensLoginIfRefused() throws Exception {
        // Gets a real access token by calling the server's login directly, then stores it where
        // the SDK looks for a saved token, so the next start() should log in without showing any
        // dialog.
        Utils.saveSoapAccessToken(RuntimeEnvironment.getApplication(), APIConnector.login(null, "alice@mail.com", "secret").getString("access_token"));
        start();
        waitForLogin();
        assertTrue(ShadowAlertDialog.getShownDialogs().isEmpty());
        // The server's user_info call answers an unknown token with the message checked below,
        // which the SDK shows as a toast before falling back to the login dialog.
        Utils.saveSoapAccessToken(RuntimeEnvironment.getApplication(), "refused");
        start();
        waitUntil(() -> DialogLogin.mDialog.isShowing());
        assertEquals("Unknown access token", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logsInWithPasswordAndKeepsTheAccount() {
        ExampleActivity activity = start();
        // A stale row for the same email lets the assertions below check that login replaces the
        // row instead of adding a second one.
        new AccountDB(activity).vAdd("alice@mail.com", "old token");
        type(DialogLogin.mDialog, R.id.etEmailPhone, "alice@mail.com");
        assertFalse(view(R.id.btLogin).isEnabled());
        logIn("alice@mail.com", "secret");
        waitForLogin();
        assertFalse(DialogLogin.mDialog.isShowing());
        assertEquals("Hello alice@mail.com", ((TextView) activity.findViewById(R.id.tv_hello)).getText().toString());
        Cursor accounts = new AccountDB(activity).vGet();
        assertEquals(1, accounts.getCount());
        accounts.moveToFirst();
        // Column 2 is read here as the stored token, which must differ from the stale value once
        // login succeeds.
        assertFalse(accounts.getString(2).equals("old token"));
    }

    @Test
    public void refusedOrUnansweredLoginFails() throws Exception {
        ExampleActivity activity = start();
        // The server rejects any password other than the seeded one, and the SDK shows its message
        // in tvError.
        logIn("alice@mail.com", "wrong");
        waitUntil(() -> view(R.id.tvError).getVisibility() == View.VISIBLE);
        assertEquals("Wrong username or password", ((TextView) view(R.id.tvError)).getText().toString());
        // With the server stopped the same click gets no answer; withServerStopped restarts it in
        // finally, so later tests still have a server even if this wait fails.
        withServerStopped(() -> {
            click(DialogLogin.mDialog, R.id.btLogin);
            waitUntil(() -> "Cannot connect to server".equals(ShadowToast.getTextOfLatestToast()));
        });
        // With no active network the assert follows the click directly, so the SDK must show the
        // toast without sending any request.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(DialogLogin.mDialog, R.id.btLogin);
        assertEquals(activity.getString(R.string.toastErrorNetwork), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmsPhoneLoginByCode() {
        start();
        // The server prints the one-time code to standard output, so System.out is captured during
        // the phone login and restored in finally so later output is not lost.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            logIn("0912345678", "secret");
            // Waits until the newest dialog has an etCode field, meaning the code dialog has
            // opened.
            waitUntil(() -> latest().findViewById(R.id.etCode) != null);
        } finally {
            System.setOut(out);
        }
        // The digits are the server's zero-padded six-digit code, for example 042517 from %06d.
        Matcher code = Pattern.compile("Code for 0912345678: (\\d+)").matcher(printed.toString());
        assertTrue(code.find());
        android.app.Dialog otp = latest();
        assertEquals("Enter the code sent to 0912345678", ((TextView) otp.findViewById(R.id.tvMessage)).getText().toString());
        // Prefixing x makes the code surely wrong, so the server answers Wrong code and the same
        // dialog is used again for the retry.
        type(otp, R.id.etCode, "x" + code.group(1));
        click(otp, R.id.btnVarifyCode);
        waitUntil(() -> "Wrong code".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        type(otp, R.id.etCode, code.group(1));
        click(otp, R.id.btnVarifyCode);
        waitForLogin();
        assertFalse(otp.isShowing());
    }

    @Test
    public void listsPicksAndRemovesSavedAccounts() {
        // Accounts are seeded before start() so the dialog builds its list from them.
        AccountDB accounts = new AccountDB(RuntimeEnvironment.getApplication());
        for (String email : new String[] { "a@mail.com", "b@mail.com", "c@mail.com" }) {
            accounts.vAdd(email, email + " token");
        }
        start();
        ListView lvAccounts = (ListView) view(R.id.lvAccounts);
        // Three saved accounts give three rows, but the last row is a View more entry rather than
        // the third account.
        assertEquals(3, lvAccounts.getCount());
        assertEquals("View more", ((TextView) lvAccounts.getAdapter().getView(2, null, lvAccounts).findViewById(R.id.tvUserEmail)).getText());
        lvAccounts.getAdapter().getView(1, null, lvAccounts).findViewById(R.id.rlAccount).performClick();
        assertEquals(View.VISIBLE, view(R.id.rlLogin).getVisibility());
        assertEquals("b@mail.com", ((EditText) view(R.id.etEmailPhone)).getText().toString());

        // The View more row opens a separate dialog listing all three accounts; dismissing it
        // keeps the next latest alert the removal confirmation.
        lvAccounts.getAdapter().getView(2, null, lvAccounts).findViewById(R.id.rlAccount).performClick();
        assertEquals(3, ((ListView) DialogViewMoreAccount.mDialog.findViewById(R.id.lv)).getCount());
        DialogViewMoreAccount.mDialog.dismiss();

        // Writing the first account's token to the token file lets the last assertion check that
        // removing that account also deletes the file.
        VietTokenManager.saveVietIdToken("a@mail.com token");
        lvAccounts.getAdapter().getView(0, null, lvAccounts).findViewById(R.id.ibRemove).performClick();
        // Nothing is deleted until the confirmation alert's positive button is pressed.
        assertEquals(3, accounts.vGet().getCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> lvAccounts.getCount() == 2);
        assertEquals(2, accounts.vGet().getCount());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "MySoha/token.soha").exists());
    }

    @Test
    public void logsInWithFacebook() {
        start();
        // With no facebook.access_token property the Session stub fails sign-in, and the SDK shows
        // the stub's exception message as a toast.
        click(DialogLogin.mDialog, R.id.btFacebook);
        assertEquals("Facebook sign-in is not available", ShadowToast.getTextOfLatestToast());
        // With the property set the stub opens a session with token bob, and the server then logs
        // in an account named fb_bob.
        System.setProperty("facebook.access_token", "bob");
        try {
            click(DialogLogin.mDialog, R.id.btFacebook);
            waitForLogin();
        } finally {
            // Clears the property and the stub's static active and cached sessions so later tests
            // start signed out.
            System.clearProperty("facebook.access_token");
            Session.getActiveSession().closeAndClearTokenInformation();
            Session.setActiveSession(null);
        }
    }

    @Test
    public void logsInWithCompanionApp() throws Exception {
        ExampleActivity activity = start();
        // With no companion app installed, this button leaves a log file beside the token file and
        // starts an ACTION_VIEW activity.
        click(DialogLogin.mDialog, R.id.btMySoha);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MySoha/logSDK.soha").exists());
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // Registers a launcher activity for the companion package so the second button finds it
        // and starts it directly.
        ComponentName app = new ComponentName("vcc.com.sohagame.dev", "vcc.com.sohagame.LoginActivity");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(app, launcher);
        click(DialogLogin.mDialog, R.id.btMySoha2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(app, started.getComponent());
        assertEquals(activity.getPackageName(), started.getStringExtra("vcc.com.sohagame.EXTRA_PACKAGE_NAME"));

        // Fakes the companion's reply as a new intent carrying a token extra; the server accepts
        // such a token only if it issued it at a login, as here.
        String vietidToken = APIConnector.login(activity, "alice@mail.com", "secret").getString("vietid_token");
        controller.newIntent(new Intent().putExtra("vcc.com.sohagame.EXTRA_TOKEN", vietidToken));
        waitForLogin();
    }

    @Test
    public void loginFormFollowsLoginOption() throws Exception {
        ExampleActivity activity = start();
        Bundle metaData = new Bundle();
        // Replaces the app's meta-data with a bundle the loop can change between clicks, so each
        // click on the welcome login button must read the option again.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        String[] options = { "", "sohagame", "facebook", "both" };
        // Pairs each option with the one layout expected visible; 0 matches no view id, so for the
        // empty option none of the three shows and rlCenterButton is gone.
        int[] shown = { 0, R.id.llMySoha, R.id.llFacebook, R.id.llMySohaFacebook };
        for (int i = 0; i < options.length; i++) {
            metaData.putString("game_sdk_login_big4", options[i]);
            click(DialogLogin.mDialog, R.id.btLoginWelcome);
            for (int layout : new int[] { R.id.llMySoha, R.id.llFacebook, R.id.llMySohaFacebook }) {
                assertEquals(layout == shown[i], view(layout).getVisibility() == View.VISIBLE);
            }
            assertEquals(i == 0, view(R.id.rlCenterButton).getVisibility() == View.GONE);
        }
        // Back and the header's left button must each return from the login form to the welcome
        // screen.
        DialogLogin.mDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, view(R.id.rlLogin).getVisibility());
        click(DialogLogin.mDialog, R.id.btLoginWelcome);
        click(DialogLogin.mDialog, R.id.ibHeaderLeft);
        assertEquals(View.GONE, view(R.id.rlLogin).getVisibility());
    }

    @Test
    public void otherAccountOpensLoginOrRegister() {
        start();
        // Typing an email first lets the test check that choosing log in from the other-account
        // dialog clears the field.
        type(DialogLogin.mDialog, R.id.etEmailPhone, "a@mail.com");
        click(DialogLogin.mDialog, R.id.btFooterMoreAccount);
        click(DialogLogin2.mDialog, R.id.btLogin);
        assertFalse(DialogLogin2.mDialog.isShowing());
        assertEquals(View.VISIBLE, view(R.id.rlLogin).getVisibility());
        assertEquals("", ((EditText) view(R.id.etEmailPhone)).getText().toString());
        click(DialogLogin.mDialog, R.id.btFooterMoreAccount);
        click(DialogLogin2.mDialog, R.id.btRegister);
        // The register dialog is recognised by its etEmail field, and the recovery dialog below by
        // its btSend button.
        assertTrue(latest().findViewById(R.id.etEmail) != null);
    }

    @Test
    public void lostPasswordLinkOpensRecovery() {
        start();
        click(DialogLogin.mDialog, R.id.tvLossPass3);
        assertTrue(latest().findViewById(R.id.btSend) != null);
    }
}
