package vn.tormerex.game.sdk.utils;

import android.app.Activity;
import android.util.Log;

public class LogUtils {
    /** Logs a change of the game's state, e.g. "login". */
    public static void logGameState(Activity activity, String state) {
        Log.i(Logger.TAG, activity.getPackageName() + " game state: " + state);
    }
}
