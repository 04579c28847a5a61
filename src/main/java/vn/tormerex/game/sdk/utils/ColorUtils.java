/*
 * Sets an EditText's hint color from the R.color.hint resource, so the form fields in the dialogs
 * share one hint color.
 */
package vn.tormerex.game.sdk.utils;

import android.content.Context;
import android.widget.EditText;

import vn.tormerex.game.sdk.R;

public class ColorUtils {
    public static void vSetHintColor(Context context, EditText editText) {
        editText.setHintTextColor(context.getResources().getColor(R.color.hint));
    }
}
