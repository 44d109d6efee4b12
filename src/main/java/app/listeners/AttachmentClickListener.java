/*
 * Routes a click on one of the link or file attachment views to an optional MNAction. The kind
 * number set at construction picks which view class's $stable value is read. That value goes into
 * a local and is never used, so every kind acts the same for the caller: the action runs once if
 * present, and nothing happens if it is null.
 */
package app.listeners;

import android.view.View;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentView;
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentDefaultView;
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentSmallView;
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultView;
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentSmallView;
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultView;
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentSmallView;
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentDefaultView;
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentSmallView;
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentDefaultView;
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentSmallView;
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentDefaultView;
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentSmallView;
import com.syrino.android.features.media.views.FileView;

/**
 * Kind maps to a view class in case order: 0 and 1 space, 2 file, 3 collection, 4 and 5 event, 6
 * and 7 external, 8 and 9 internal, 10 and 11 plan, 12 and any other value poll.
 */
public final class AttachmentClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * May be null; onClick checks it on every click, so a listener built without an action does
     * nothing.
     */
    public final MNAction action;

    public AttachmentClickListener(int i, MNAction mNAction) {
        this.kind = i;
        this.action = mNAction;
    }

    // each case touches its view class before running the optional action
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MNAction action = this.action;
        switch (this.kind) {
            // Paired kinds use the default layout for the lower number and the small layout for
            // the next one; the file view at 2 and the collection view at 3 have one view each.
            case 0: {
                int stable = SpaceLinkAttachmentDefaultView.$stable;
                if (action != null) {
                    // The action runs synchronously inside onClick, on the thread that delivers
                    // the click, which for Android views is the main thread.
                    action.run();
                }
                // Returning from each case stops the switch from falling through into the next
                // case, which would run the action a second time.
                return;
            }
            case 1: {
                int stable = SpaceLinkAttachmentSmallView.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 2: {
                // File attachments share this listener with link attachments; only the class that
                // is read differs.
                int stable = FileView.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 3: {
                // Collection links have a single view, so no small-layout kind follows this one.
                int stable = CollectionLinkAttachmentView.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 4: {
                // Event links come in default and small forms, so kinds 4 and 5 differ only in the
                // class they read.
                int stable = EventLinkAttachmentDefaultView.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 5: {
                int stable = EventLinkAttachmentSmallView.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 6: {
                // External links follow the same pairing, with 6 for the default view and 7 for
                // the small one.
                int stable = ExternalLinkAttachmentDefaultView.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 7: {
                int stable = ExternalLinkAttachmentSmallView.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 8: {
                // Internal links use 8 for the default view and 9 for the small one.
                int stable = InternalLinkAttachmentDefaultView.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 9: {
                int stable = InternalLinkAttachmentSmallView.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 10: {
                // Plan links use 10 for the default view and 11 for the small one.
                int stable = PlanLinkAttachmentDefaultView.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 11: {
                int stable = PlanLinkAttachmentSmallView.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 12: {
                // Kind 12 is the last listed case; the default poll view is read here.
                int stable = PollLinkAttachmentDefaultView.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            default: {
                // Kind 13 and every unlisted number, negatives included, fall here and read the
                // small poll view.
                int stable = PollLinkAttachmentSmallView.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
        }
    }
}
