/*
 * Runs as a serializable MNAction that passes the comment's id to the stored consumer through
 * MNCallback.safeInvoke. The id is read each time the action runs, not when it is built, so the
 * consumer sees the comment's id as it is at that moment.
 */
package app.callbacks2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.content.shared.data.Comment;

import java.io.Serializable;

public final class CommentIdAction implements MNAction, Serializable {
    public final int kind;
    public final MNConsumer consumer;
    public final Comment comment;

    public CommentIdAction(MNConsumer mNConsumer, Comment comment, int i) {
        this.kind = i;
        this.consumer = mNConsumer;
        this.comment = comment;
    }

    @Override
    public final void runThrows() {
        // Kind 0 and every other value make the same call, so the kind given to the constructor
        // does not change what happens.
        switch (this.kind) {
            case 0:
                MNCallback.safeInvoke((MNConsumer) this.consumer, this.comment.getId());
                return;
            default:
                MNCallback.safeInvoke((MNConsumer) this.consumer, this.comment.getId());
                return;
        }
    }
}
