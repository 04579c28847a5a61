package vn.tormerex.game.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import vn.tormerex.game.sdk.R;

public class AlertUtils {
    /** Asks to confirm message: OK runs onOk, Cancel only closes. */
    public static void vOpenAlert(Activity activity, String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.buttonOk, onOk).setNegativeButton(R.string.buttonCancel, null).show();
    }
}
