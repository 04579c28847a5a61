package vn.tormerex.game.sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import vn.tormerex.game.sdk.dialogs.DialogLogin;

/**
 * A game's part: opens the login and shows its result. The companion-app login returns through
 * onResume and onNewIntent, so both are handed on to the dialog.
 */
public class ExampleActivity extends Activity {
    DialogLogin dialogLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogLogin = new DialogLogin(this, new DialogLogin.OnLoginListener() {
            @Override
            public void onLoginSuccessful(String userID, String vToken) {
                Toast.makeText(ExampleActivity.this, userID, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onLoginFailed(String error) {
                Toast.makeText(ExampleActivity.this, error, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        dialogLogin.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dialogLogin.onNewIntent(intent);
    }
}
