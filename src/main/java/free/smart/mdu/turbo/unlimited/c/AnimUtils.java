/*
 * Static helpers for view animations: alpha fades that set the final visibility at once, an
 * endlessly pulsing rotate-in, a combined slide-and-fade chosen by panel and action codes, and an
 * endless spin. Durations are in milliseconds, and the short fades use 800.
 */
package free.smart.mdu.turbo.unlimited.c;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimUtils {

    public static void fadeOutShort(final View item) {
        fadeOut(item, 800);
    }

    public static void fadeInShort(final View item) {
        fadeIn(item, 800);
    }

    public static void fadeOut(View view, long duration) {
        AlphaAnimation alpha = new AlphaAnimation(view.getAlpha(), 0);
        alpha.setDuration(duration);
        view.startAnimation(alpha);
        // Visibility changes right after the animation starts, not when it ends.
        view.setVisibility(View.INVISIBLE);
    }

    public static void fadeIn(View view, long duration) {
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(duration);
        view.startAnimation(alpha);
        view.setVisibility(View.VISIBLE);
    }

    private static void startPulse(View item) {
        // Animates the view's own alpha property from 0 to 1 and back, 900 ms each way, without
        // end.
        ObjectAnimator pulseAnim = ObjectAnimator.ofFloat(item, View.ALPHA, 0f, 1f);
        pulseAnim.setRepeatCount(ObjectAnimator.INFINITE);
        pulseAnim.setRepeatMode(ObjectAnimator.REVERSE);
        pulseAnim.setDuration(900);
        pulseAnim.start();
    }

    public static void wobble(final View item) {
        fadeInShort(item);
        // The pivot is the view's centre in pixels. Before layout, width and height are 0, so the
        // pivot falls at the top-left corner. The view rotates from -15 degrees back to 0 over 200
        // ms, after a 200 ms delay.
        RotateAnimation anim = new RotateAnimation(-15, 0, item.getWidth() / 2, item.getHeight() / 2);
        anim.setFillAfter(true);
        anim.setDuration(200);
        anim.setStartOffset(200);
        item.setAnimation(anim);
        item.animate();
        startPulse(item);
    }

    public static AnimationSet createSlideAnimation(int panelId, int action, View control) {
        float xFrom = 0.0f, yFrom = 0.0f;
        // The start offset is a fraction of the view's own size. Panel 12 begins half a width to
        // the left, 11 half a width to the right, 13 half a height below and 14 half a height
        // above; any other id gives a pure fade.
        switch (panelId) {
            case 12:
                xFrom = -0.5f;
                break;

            case 11:
                xFrom = 0.5f;
                break;

            case 13:
                yFrom = 0.5f;
                break;

            case 14:
                yFrom = -0.5f;
                break;

            default:
                break;
        }

        Animation fade;
        TranslateAnimation slide;
        // Action 21 slides in from the offset to rest and fades in. Any other action slides from
        // rest to the negated offset and fades out, so panel 12 enters from the left and leaves to
        // the right.
        if (action == 21) {
            fade = new AlphaAnimation(0, 1);
            slide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, xFrom,
                    TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, yFrom,
                    TranslateAnimation.RELATIVE_TO_SELF, 0);
        } else {
            fade = new AlphaAnimation(1, 0);
            slide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, -xFrom, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, -yFrom);
        }
        fade.setDuration(800);
        slide.setDuration(2000);
        slide.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimationSet translateSet = new AnimationSet(true);
        translateSet.addAnimation(fade);
        translateSet.addAnimation(slide);
        // The set is attached to the view and also returned, and the visibility is set to its
        // final state right after.
        control.setAnimation(translateSet);

        if (action == 21) {
            control.setVisibility(View.VISIBLE);
        } else {
            control.setVisibility(View.INVISIBLE);
        }
        return translateSet;
    }

    public static Animation createSpinAnimation(long time) {
        // One full turn about the view's centre every `time` ms at constant speed, repeating
        // without end.
        RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(time);
        return animation;
    }
}
