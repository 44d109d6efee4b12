/*
 * Adapts a zzdf to the zzjz interface: every override passes its arguments unchanged to the
 * same-named method of the wrapped object and returns that object's result, adding no state,
 * checks or threading of its own.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzdf;
import com.google.android.gms.measurement.internal.zzil;
import com.google.android.gms.measurement.internal.zzim;
import com.google.android.gms.measurement.internal.zzjz;

import java.util.List;
import java.util.Map;

public final class MeasurementDelegate implements zzjz {
    /**
     * The only state, fixed at construction; no null check is made, so a null value fails with a
     * NullPointerException at the first forwarded call rather than in the constructor.
     */
    public final zzdf delegate;

    public MeasurementDelegate(zzdf delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int zza(String s) {
        return delegate.zza(s);
    }

    @Override
    public final void zzb(String s) { delegate.zzb(s); }

    @Override
    public final void zzc(String s) { delegate.zzc(s); }

    @Override
    public final String zzf() { return delegate.zzf(); }

    @Override
    public final String zzg() { return delegate.zzg(); }

    @Override
    public final String zzh() { return delegate.zzh(); }

    @Override
    public final String zzi() { return delegate.zzi(); }

    /**
     * Several overloads share the name zza, and the parameter list alone selects which delegate
     * method runs, so changing a parameter type here silently reroutes the call to another
     * delegate overload.
     */
    @Override
    public final long zza() { return delegate.zza(); }

    @Override
    public final void zzb(String s, String s2, Bundle bundle) {
        delegate.zzb(s, s2, bundle);
    }

    @Override
    public final Object zza(int i) {
        return delegate.zza(i);
    }

    @Override
    public final void zzb(zzil zzil) {
        delegate.zzb(zzil);
    }

    @Override
    public final List zza(String s, String s2) {
        return delegate.zza(s, s2);
    }

    @Override
    public final Map zza(String s, String s2, boolean z) {
        return delegate.zza(s, s2, z);
    }

    @Override
    public final void zza(String s, String s2, Bundle bundle) {
        delegate.zza(s, s2, bundle);
    }

    /**
     * Forwards the extra long along with the other three arguments; neither this nor the
     * three-argument zza fills in any value of its own.
     */
    @Override
    public final void zza(String s, String s2, Bundle bundle, long j) {
        delegate.zza(s, s2, bundle, j);
    }

    @Override
    public final void zza(zzil zzil) {
        delegate.zza(zzil);
    }

    @Override
    public final void zza(Bundle bundle) {
        delegate.zza(bundle);
    }

    @Override
    public final void zza(zzim zzim) {
        delegate.zza(zzim);
    }
}
