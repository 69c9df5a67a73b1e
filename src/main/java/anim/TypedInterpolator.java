package anim;

import android.view.animation.Interpolator;

/**
 * Interpolators picked by kind. Kind 3 runs an animation backwards (1 - input), which the page
 * indicator uses to shrink a dot with the animator that grows it.
 */
public class TypedInterpolator implements Interpolator {
    public final int kind;

    public TypedInterpolator(int kind) {
        this.kind = kind;
    }

    @Override
    public float getInterpolation(float input) {
        if (kind == 3) {
            return Math.abs(1.0f - input);
        }
        return input;
    }
}
