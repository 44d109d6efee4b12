package analytics;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.Callable;

/**
 * The kind value picks which measurement value call() returns: 0 asks for one, any other value for
 * the other.
 */
public final class AnalyticsIdCallable implements Callable {
    public final int kind;
    public final FirebaseAnalytics analytics;

    public AnalyticsIdCallable(FirebaseAnalytics firebaseAnalytics, int kind) {
        this.kind = kind;
        this.analytics = firebaseAnalytics;
    }

    @Override
    public final Object call() throws Exception {
        // The measurement delegate is private in 22.1.0: its app instance id and session id are
        // read through the public tasks that wrap the same calls, waiting for each.
        switch (this.kind) {
            case 0:
                return Tasks.await(this.analytics.getAppInstanceId());
            default:
                return Tasks.await(this.analytics.getSessionId());
        }
    }
}
