package vn.tormerex.game.sdk.utils;

import android.app.Activity;
import android.view.View;

public class ScreenUtils {
    /** Pads view by 20dp on every side. */
    public static void vSetPadding(Activity activity, View view) {
        vSetPadding(activity, view, 20, 20);
    }

    /** Pads view by horizontal dp left and right, vertical dp top and bottom. */
    public static void vSetPadding(Activity activity, View view, int horizontal, int vertical) {
        float density = activity.getResources().getDisplayMetrics().density;
        view.setPadding((int) (horizontal * density), (int) (vertical * density), (int) (horizontal * density), (int) (vertical * density));
    }
}
