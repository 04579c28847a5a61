/*
 * Downloads and decodes an image on a new thread, then reports either the bitmap or a failure to
 * the listener on the activity's UI thread.
 */
package vn.tormerex.game.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class PhotoLoader {
    public interface OnImageLoaderBitmapListener {
        void onImageLoaded(Bitmap loadedImage);

        void onImageLoadFailed();
    }

    /** Decodes the image at url off the UI thread, then calls listener on it; an empty url fails. */
    public static void loadPhotoOrigin(final String url, ImageView imageView, final Activity activity, final OnImageLoaderBitmapListener listener) {
        new Thread(new Runnable() {
            public void run() {
                Bitmap bitmap = null;
                // A null or empty url skips the download and leaves bitmap null, which is reported
                // as a failure.
                if (!TextUtils.isStringNull(url)) {
                    // try-with-resources closes the stream even when decoding throws.
                    try (InputStream in = new URL(url).openStream()) {
                        // decodeStream returns null for data that is not an image, so that case
                        // also ends in onImageLoadFailed.
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (Exception e) {
                        Logger.e("Cannot load " + url + ": " + e);
                    }
                }
                // Final copy so the UI-thread runnable can read the result.
                final Bitmap loadedImage = bitmap;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (loadedImage != null) {
                            listener.onImageLoaded(loadedImage);
                        } else {
                            listener.onImageLoadFailed();
                        }
                    }
                });
            }
        }).start();
    }
}
