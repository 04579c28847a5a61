package vn.tormerex.game.sdk.utils;

import android.content.Context;

public class AppUtils {
    /** The game's version name, or "" when it can't be read. */
    public static String getAppversionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
