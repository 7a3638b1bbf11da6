/*
 * Eases out with a quintic curve, 1 - (1 - f)^5, so 0 maps to 0, 0.5 to 0.96875 and 1 to 1.
 */
package com.caldatra.kirakira.view;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator
    implements Interpolator
{

    EaseOutQuintInterpolator()
    {
    }

    @Override
    public float getInterpolation(float f)
    {
        f--;
        return f * (f * f * f * f) + 1.0F;
    }
}
