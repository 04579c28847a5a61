/*
 * Shows the two short error toasts the dialogs use: one when no network is connected, one when a
 * request fails or its answer can't be handled.
 */
package vn.tormerex.game.sdk.utils;

import android.content.Context;
import android.widget.Toast;

import vn.tormerex.game.sdk.R;

public class ToastUtils {
    public static void vToastErrorNetwork(Context context) {
        Toast.makeText(context, R.string.toastErrorNetwork, Toast.LENGTH_SHORT).show();
    }

    public static void vToastErrorTryAgain(Context context) {
        Toast.makeText(context, R.string.toastErrorTryAgain, Toast.LENGTH_SHORT).show();
    }
}
