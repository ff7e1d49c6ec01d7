package free.smart.mdu.turbo.unlimited.helper;

import android.view.animation.Animation;

/**
 * An AnimationListener whose callbacks do nothing, to override in part.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
