package vn.tormerex.game.sdk.utils;

import android.util.Log;

/**
 * Writes the SDK's log lines under one tag.
 */
public class Logger {
    public static final String TAG = "GameSDK";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
