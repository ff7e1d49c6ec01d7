package free.smart.mdu.turbo.unlimited.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import free.smart.mdu.turbo.unlimited.c.AnimUtils;

/**
 * An image that spins while it is on screen.
 */
public class RotatingImageView extends AppCompatImageView {

    public RotatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation(AnimUtils.createSpinAnimation(20000));
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
    }
}
