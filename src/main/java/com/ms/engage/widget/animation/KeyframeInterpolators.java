/*
 * Builds interpolators that run an ease-in-out curve separately within each span between
 * consecutive fractions. Motion slows near every keyframe, while each fraction maps to itself.
 */
package com.ms.engage.widget.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/** Interpolators that ease in and out within each span between keyframe fractions. */
public final class KeyframeInterpolators {

    private KeyframeInterpolators() {
    }

    public static Interpolator fromFractions(final float... fractions) {
        final Interpolator ease = new AccelerateDecelerateInterpolator();
        return new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                if (fractions == null || fractions.length < 2)
                    return ease.getInterpolation(input);
                for (int i = 1; i < fractions.length; i++) {
                    float start = fractions[i - 1];
                    float end = fractions[i];
                    // The first span whose end reaches the input is used, and the last span for
                    // anything beyond it. With {0, 0.4, 1}, input 0.1 gives local 0.25, which
                    // eases to about 0.146 and returns about 0.059.
                    if (input <= end || i == fractions.length - 1) {
                        float span = end - start;
                        if (span <= 0)
                            return end;
                        float local = Math.max(0f, Math.min(1f, (input - start) / span));
                        return start + ease.getInterpolation(local) * span;
                    }
                }
                return input;
            }
        };
    }
}
