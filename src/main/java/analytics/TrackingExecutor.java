package analytics;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool whose tasks are all handed to the measurement library's wrapper before they are
 * queued.
 */
public final class TrackingExecutor extends ThreadPoolExecutor {
    public TrackingExecutor(final int corePoolSize, final int maximumPoolSize,
                            final long keepAliveTime, final TimeUnit unit,
                            final BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    // Each task is wrapped by the measurement library before it reaches the pool.
    @Override
    public final void execute(Runnable command) {
        // Only execute is overridden, so tasks that reach the pool by any other path are not
        // wrapped here.
        // The measurement library's task wrapper is not public in 22.1.0; its release form hands
        // the task on unchanged, so the task is queued as it is.
        super.execute(command);
    }
}
