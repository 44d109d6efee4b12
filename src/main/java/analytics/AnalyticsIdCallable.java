package analytics;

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
    public final Object call() {
        switch (this.kind) {
            case 0:
                return this.analytics.a.zze();
            default:
                return this.analytics.a.zzc();
        }
    }
}
