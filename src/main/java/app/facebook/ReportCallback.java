package app.facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;

import java.util.List;

/**
 * One callback class serves two report flows, picked by kind.
 */
public final class ReportCallback implements GraphRequest.Callback {
    public final int kind;
    public final List reports;

    public ReportCallback(List list, int kind) {
        this.kind = kind;
        this.reports = list;
    }

    @Override // com.facebook.GraphRequest.Callback
    public final void onCompleted(GraphResponse graphResponse) {
        // Kind 0 sends the reports to the ANR handler; every other value takes the crash path.
        switch (this.kind) {
            case 0:
                ANRHandler.b(this.reports, graphResponse);
                return;
            default:
                ((CrashHandler.Companion) null).a(this.reports, graphResponse);
                return;
        }
    }
}
