/*
 * Maps an input in 0 to 1 onto a curve of evenly spaced samples, choosing the surrounding pair of
 * samples and a weight that are passed to SharedSteps.interpolate.
 */
package app.animation;

import android.view.animation.Interpolator;

import com.google.android.gms.internal.measurement.SharedSteps;

/**
 * Interpolates between evenly spaced sample values.
 */
public abstract class FloatArrayInterpolator implements Interpolator {

    public final float[] values;
    public final float mStepSize;

    public FloatArrayInterpolator(float[] values) {
        this.values = values;
        this.mStepSize = 1.0F / (float)(this.values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1.0F) {
            return 1.0F;
        } else if (input <= 0.0F) {
            return 0.0F;
        } else {
            // With five values the step is 0.25, so input 0.6 gives position 2 and weight (0.6 -
            // 0.5) / 0.25 = 0.4. The min keeps position at most length - 2, so position + 1 stays
            // in range.
            int position = Math.min((int)((float)(this.values.length - 1) * input), this.values.length - 2);
            float startValue = this.values[position];
            float weight = (input - (float)position * this.mStepSize) / this.mStepSize;
            return SharedSteps.interpolate(this.values[position + 1], startValue, weight, startValue);
        }
    }
}
