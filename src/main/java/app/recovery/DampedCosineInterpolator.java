/*
 * Turns animation progress into a value that starts at 0 and swings around 1 with shrinking
 * swings, set by decay and frequency.
 */
package app.recovery;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {
    public double decay = 1.0;
    public double frequency = 10.0;

    public DampedCosineInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    // Damped oscillation around 1: 1 - e^(-t / decay) * cos(frequency * t)
    @Override
    public float getInterpolation(float input) {
        // At input 0 both factors are 1, so the result is 0; a larger decay makes the swings die
        // out more slowly.
        return (float) (1.0 + (-1.0 * Math.pow(Math.E, -input / this.decay)) * Math.cos(this.frequency * input));


    }


}
