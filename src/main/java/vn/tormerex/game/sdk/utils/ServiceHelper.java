package vn.tormerex.game.sdk.utils;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class ServiceHelper {
    /** GETs url: the answer's body, or null on any failure. */
    public static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            Logger.e("GET " + url + " failed: " + e);
            return null;
        }
    }
}
