/*
 * Saves a token as UTF-8 bytes in one file under external storage, replacing any earlier content,
 * and deletes that file only when its full text equals a given token; exceptions in either method
 * are printed and swallowed, not thrown.
 */
package vn.tormerex.game.sdk.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Scanner;

/**
 * Keeps the last login's token in one file on external storage.
 */
public class VietTokenManager {
    private static File file() {
        return new File(Environment.getExternalStorageDirectory() + "/MySoha/", "token.soha");
    }

    public static void saveVietIdToken(String token) {
        try {
            file().getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file());
            fos.write(token.getBytes("UTF-8"));
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Removes the file only when it holds token. */
    public static void deleteVietIdToken(String token) {
        try (Scanner scanner = new Scanner(file(), "UTF-8")) {
            // The \\A delimiter matches only at the start of input, so next() reads the whole file
            // as one string.
            if (scanner.useDelimiter("\\A").next().equals(token)) {
                file().delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
