/*
 * Stores the access token, user id, user name and a pending flag in the private "game_sdk"
 * preferences. It also reads the app id, icon and sign-in choice from the game's manifest
 * meta-data. createDefaultSOAPParams joins the app id and the saved token into the query string
 * for API calls, so saveSoapAccessToken must run first for a logged-in token to be sent.
 */
package vn.tormerex.game.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * The SDK's saved settings and the game's manifest meta-data.
 */
public class Utils {
    /**
     * Each call opens the same named preferences, so all getters and setters share one store.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("game_sdk", Context.MODE_PRIVATE);
    }

    public static String getSoapAccessToken(Context context) {
        // Defaults to an empty string when no token has been saved.
        return prefs(context).getString("access_token", "");
    }

    public static void saveSoapAccessToken(Context context, String accessToken) {
        // apply writes to disk asynchronously, but a read right after sees the new value, because
        // SharedPreferences updates its in-memory copy at once.
        prefs(context).edit().putString("access_token", accessToken).apply();
    }

    public static void saveUserId(Context context, String userId) {
        prefs(context).edit().putString("user_id", userId).apply();
    }

    public static void saveUserName(Context context, String userName) {
        prefs(context).edit().putString("user_name", userName).apply();
    }

    public static boolean getPendingLoginMySoha(Context context) {
        // The flag is false until setPendingLoginMySoha stores true.
        return prefs(context).getBoolean("pending_login_app", false);
    }

    public static void setPendingLoginMySoha(Context context, boolean pending) {
        prefs(context).edit().putBoolean("pending_login_app", pending).apply();
    }

    /** The game's meta-data of that name, "" when absent. */
    private static String getMetaData(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData.get is used so that non-string values also work; for example, an integer
            // app id 123 comes back as "123" through String.valueOf.
            return metaData == null || metaData.get(name) == null ? "" : String.valueOf(metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is treated like absent meta-data.
            return "";
        }
    }

    public static String getAppId(Context context) {
        return getMetaData(context, "game_sdk_app_id");
    }

    public static String getIconGame(Context context) {
        return getMetaData(context, "game_sdk_icon");
    }

    /** Which sign-ins the login form offers: "", "sohagame", "facebook" or any other for both. */
    public static String getLoginBig4Param(Context context) {
        return getMetaData(context, "game_sdk_login_big4");
    }

    /** The query string that every API call carries: app id and saved access token. */
    public static String createDefaultSOAPParams(Context context) {
        // Both values are encoded; with app id 123 and token ab&c the result is
        // app_id=123&access_token=ab%26c.
        return "app_id=" + Uri.encode(getAppId(context)) + "&access_token=" + Uri.encode(getSoapAccessToken(context));
    }

    /** Returns text as given. */
    public static String getString(Context context, String text) {
        return text;
    }

    public static void openAlert(Activity activity, DialogInterface.OnClickListener listener, String message, String button) {
        // The alert has only a positive button; if listener is null, the button just closes it.
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(button, listener).show();
    }
}
