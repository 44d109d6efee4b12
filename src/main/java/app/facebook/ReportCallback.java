package app.facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.InstrumentData;

import org.json.JSONException;
import org.json.JSONObject;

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
        // Kind 0 answers the ANR reports' upload; every other value the crash reports'. The
        // handlers' own callbacks are private; they clear the sent reports once the server
        // confirmed them, which the public InstrumentData.clear() does here.
        switch (this.kind) {
            case 0:
                clearIfAccepted(graphResponse);
                return;
            default:
                clearIfAccepted(graphResponse);
                return;
        }
    }

    private void clearIfAccepted(GraphResponse graphResponse) {
        try {
            JSONObject body = graphResponse.getJSONObject();
            if (graphResponse.getError() == null && body != null && body.getBoolean("success")) {
                for (Object report : this.reports) {
                    ((InstrumentData) report).clear();
                }
            }
        } catch (JSONException ignored) {
            // An answer without the flag leaves the reports for the next upload.
        }
    }
}
