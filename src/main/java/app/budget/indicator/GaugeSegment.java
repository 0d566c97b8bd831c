package app.budget.indicator;

/**
 * Value object for a single arc segment: its angles and label.
 */
public final class GaugeSegment {

    public float startAngle;
    public float sweepAngle;
    public float offset;
    public float currentAngle;
    public float targetAngle;
    public String label;

    public GaugeSegment(float percent, String label) {
        // Converts percent to degrees, e.g. 25 gives 90.
        this.sweepAngle = (percent * 360f) / 100f;
        this.label = label;
    }

    // Static utility: Moves a value one step closer to a target
    public static float stepTowards(float current, float target) {
        // Snaps to target once within one step, e.g. 12 toward 20 returns 20, as 17 leaves only 3.
        float step = 5;
        if (current < target) current += step;
        else if (current > target) current -= step;
        if (Math.abs(target - current) < step) return target;
        return current;
    }

    public GaugeSegment() {}
}
