/*
 * Gives a clicked view brief feedback by fading its alpha from 0.4 back to full over 200 ms; the
 * dialogs call it first in each click handler.
 */
package vn.tormerex.game.sdk.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationUtils {
    /** Briefly fades the clicked view. */
    public static void vAnimationClick(View view) {
        Animation animation = new AlphaAnimation(0.4f, 1f);
        animation.setDuration(200);
        view.startAnimation(animation);
    }
}
