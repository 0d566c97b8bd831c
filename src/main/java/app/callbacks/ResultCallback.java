package app.callbacks;

/**
 * A one-argument callback: a view model's result (a list, an OperationResult, a chosen item)
 * handed to the screen that waits for it. What it returns is ignored by the callers.
 */
public interface ResultCallback {

    Object invoke(Object value);
}
