package tasks;

/**
 * The work posted after a response is delivered (or a failed one is given up): a Runnable that the
 * main handler runs, and removes again when the wait is cancelled.
 */
public interface ResponseError extends Runnable {
}
