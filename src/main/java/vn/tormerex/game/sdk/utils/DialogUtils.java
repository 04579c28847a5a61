/*
 * Keeps a single static ProgressDialog. Showing a new one first dismisses any that is open, and
 * dismissing clears the reference, so a second dismiss does nothing.
 */
package vn.tormerex.game.sdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import vn.tormerex.game.sdk.R;

/**
 * The loading dialog: one at a time.
 */
public class DialogUtils {
    private static ProgressDialog mDialogLoading;

    public static void vDialogLoadingShowProcessing(Activity activity, boolean cancelable) {
        vDialogLoadingDismiss();
        mDialogLoading = ProgressDialog.show(activity, null, activity.getString(R.string.textviewProcessing), true, cancelable);
    }

    public static void vDialogLoadingDismiss() {
        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
            mDialogLoading = null;
        }
    }
}
