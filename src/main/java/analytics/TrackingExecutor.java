package analytics;

import com.google.android.gms.internal.measurement.zzcl;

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
        super.execute(zzcl.zza().zza(command));
    }
}
