/*
 * Completes an embedded-link lookup for a draft. Kind 0 stores the resolved link data on the
 * draft, while any other kind leaves the link data unchanged. Both clear the draft's loading flag
 * and then run the done action.
 */
package app.callbacks2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.data.json.EmbeddedLinkData;
import com.syrino.android.features.content.shared.data.BaseDraft;

import java.io.Serializable;

import timber.log.Timber;

public final class DraftLinkCallback implements MNBiConsumer, Serializable {
    public final int kind;
    public final BaseDraft draft;
    public final MNAction onDone;

    public DraftLinkCallback(BaseDraft draft, MNAction onDone, int i) {
        this.kind = i;
        this.draft = draft;
        this.onDone = onDone;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        MNAction onDone;
        switch (this.kind) {
            case 0:
                // Only the second argument is used; in this branch it must be an EmbeddedLinkData
                // or the cast throws ClassCastException.
                EmbeddedLinkData data = (EmbeddedLinkData) obj2;
                Timber.Forest.d("Resolved Embedded Link!", new Object[0]);
                this.draft.setLinkData(data);
                this.draft.setLoadingLink(false);
                onDone = this.onDone;
                break;
            default:
                this.draft.setLoadingLink(false);
                onDone = this.onDone;
                break;
        }
        // Runs after the draft is updated, so the action already sees loading set to false.
        MNCallback.safeInvoke(onDone);
    }
}
