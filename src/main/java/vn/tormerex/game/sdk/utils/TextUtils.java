package vn.tormerex.game.sdk.utils;

public class TextUtils {
    /** True for null or "". */
    public static boolean isStringNull(String s) {
        return s == null || s.length() == 0;
    }
}
