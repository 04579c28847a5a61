/*
 * Shows a one-button alert with the warning text as soon as it is constructed; OK only closes it,
 * since its listener is null.
 */
package vn.tormerex.game.sdk.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import vn.tormerex.game.sdk.R;

/**
 * The health notice shown beside the login.
 */
public class DialogWarning {
    public DialogWarning(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.textviewWarning).setPositiveButton(R.string.buttonOk, null).show();
    }
}
