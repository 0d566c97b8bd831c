/*
 * A ThreadPoolExecutor usable in try-with-resources; closing hands the executor to
 * ExecutorHelper.closeExecutor.
 */
package analytics;

import executor.ExecutorHelper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CloseableExecutor extends ThreadPoolExecutor implements AutoCloseable {
    /**
     * Runs at the end of a try-with-resources block; how the pool stops is left to the helper.
     */
    @Override
    public final void close() {
        ExecutorHelper.closeExecutor(this);
    }

    public CloseableExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, blockingQueue);
    }
}
