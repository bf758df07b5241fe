/*
 * Ease-out quintic curve, 1 - (1 - f)^5, which rises fast and then flattens.
 */
package com.selsator.pangker.ui;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator
    implements Interpolator
{

	@Override
	public final float getInterpolation(float f)
	{
		float t = f - 1.0F;
		// For example, f = 0.5 gives t = -0.5 and t^5 = -0.03125, so the result is 0.96875.
		return t * (t * t * t * t) + 1.0F;
	}

	EaseOutQuintInterpolator()
	{
	}
}
