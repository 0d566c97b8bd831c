/*
 * Wraps a task so that, depending on its mode, it first sets the running thread's priority, runs
 * as it is, or runs with exceptions caught and logged.
 */
package app.executor;

import android.os.Process;

import digits.DigitConverter;

public final class PriorityRunnable implements Runnable {

    public final Runnable delegate;
    public final int priority;

    public PriorityRunnable(Runnable delegate, int priority) {
        this.priority = priority;
        this.delegate = delegate;
    }

    @Override
    public void run() {
        switch (priority) {
            case 0:
                // Process.setThreadPriority changes the calling thread, and the new priority stays
                // on that thread after the task returns.
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                delegate.run();
                break;
            case 1:
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                delegate.run();
                break;
            case 2:
                delegate.run();
                break;
            default:
                // any other mode swallows and logs failures of the task
                try {
                    delegate.run();
                } catch (Exception e) {
                    // Only Exception is caught, so an Error still propagates; modes 0 to 2 let any
                    // exception through.
                    DigitConverter.logError("Executor", "Background execution failure.", e);
                }
                break;
        }
    }

    @Override
    public String toString() {
        return priority != 2 ? super.toString() : delegate.toString();
    }
}
