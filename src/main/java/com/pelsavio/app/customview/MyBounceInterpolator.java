/*
 * Maps animation time to a damped bounce progress that starts at 0 and settles toward 1.
 */
package com.pelsavio.app.customview;

import android.view.animation.Interpolator;

/**
 * Damped bounce: 1 - e^(-t / amplitude) * cos(frequency * t).
 */
public class MyBounceInterpolator implements Interpolator {

    private final double mAmplitude;
    private final double mFrequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // At time 0 the result is -1*1*cos(0)+1 = 0. A larger amplitude slows the decay, and a
        // larger frequency adds more overshoots before settling.
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
