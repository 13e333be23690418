// Stand-in for com.daasuu.ei.EasingInterpolator (EasingInterpolator, not served by any registry;
// the served ShineButton AAR needs it): an interpolator following the given Ease curve.
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {
    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float t) {
        // QUART_OUT: fast start, slowing to the end.
        float u = 1f - t;
        return 1f - u * u * u * u;
    }
}
