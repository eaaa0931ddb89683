/*
 * Plays short scale animations on a view. shake pulses both axes with property animators and
 * returns the view to normal size. scale and scaleBack use view animations centred on the view
 * that keep their end state, so scaleBack with the same factor reverses scale.
 */
package com.solrivo.boxframework.Utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimateUtil {

    /**
     * Grows X and Y together through 1, 1.1, 1.2, 1.1, 1 over 200 ms, so the view ends at its
     * normal size with nothing left applied.
     */
    public static void shake(View view) {
        float[] values = new float[] { 1f, 1.1f, 1.2f, 1.1f, 1f };
        Animator animator1 = ObjectAnimator.ofFloat(view, "scaleX", values);
        Animator animator2 = ObjectAnimator.ofFloat(view, "scaleY", values);
        AnimatorSet set = new AnimatorSet();
        set.play(animator1).with(animator2);
        set.setDuration(200);
        set.start();
    }
    public static void scale(View view, float numer){
        ScaleAnimation sa = new ScaleAnimation(1.0f, numer, 1.0f, numer, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(200);
        // Fill-after keeps the scaled look once the 200 ms run ends, but the view's real layout
        // size is unchanged.
        sa.setFillAfter(true);
        view.startAnimation(sa);
    }
    public static void scaleBack(View view, float number){
        ScaleAnimation sa = new ScaleAnimation(number, 1.0f, number, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(200);
        sa.setFillAfter(true);
        view.startAnimation(sa);
    }
}
