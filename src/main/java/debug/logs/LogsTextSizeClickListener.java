/*
 * Handles taps on the logs screen's two text size controls by calling lowerTextSize or
 * increaseTextSize on the LogsAdapter; every variant other than 0 increases. The listener keeps no
 * size of its own, so the current size lives only in the adapter.
 */
package debug.logs;

import android.view.View;

import com.syrino.android.features.debug.bugreporter.screens.LogsFragment;

public final class LogsTextSizeClickListener implements View.OnClickListener {
    // 0 lowers the text size, anything else increases it.
    public final int variant;
    public final LogsFragment.LogsAdapter adapter;

    public LogsTextSizeClickListener(LogsFragment.LogsAdapter logsAdapter, int i) {
        this.variant = i;
        this.adapter = logsAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                int i = LogsFragment.$stable;
                this.adapter.lowerTextSize();
                break;
            default:
                int i2 = LogsFragment.$stable;
                this.adapter.increaseTextSize();
                break;
        }
    }
}
