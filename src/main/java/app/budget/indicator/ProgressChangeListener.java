/*
 * Callback interface that passes a new integer value to its implementer.
 */
package app.budget.indicator;

public interface ProgressChangeListener {
    public void onValueChanged(int value);
}
