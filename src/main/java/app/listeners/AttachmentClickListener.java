package app.listeners;

import android.view.View;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentComponent;
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentDefaultComponent;
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentSmallComponent;
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultComponent;
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentSmallComponent;
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultComponent;
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentSmallComponent;
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentDefaultComponent;
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentSmallComponent;
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentDefaultView;
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentSmallView;
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentDefaultComponent;
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentSmallComponent;
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent;

/**
 * One click listener shared by every link-attachment view; kind selects which view class is
 * referenced.
 */
public final class AttachmentClickListener implements View.OnClickListener {
    public final int kind;
    public final MNAction action;

    public AttachmentClickListener(int i, MNAction mNAction) {
        this.kind = i;
        this.action = mNAction;
    }

    // each case touches its view class before running the optional action
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The action may be null; a click then does nothing beyond reading the view class field.
        MNAction action = this.action;
        switch (this.kind) {
            case 0: {
                // Reading $stable loads the view class; the value itself is unused.
                int stable = SpaceLinkAttachmentDefaultComponent.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 1: {
                int stable = SpaceLinkAttachmentSmallComponent.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 2: {
                int stable = FileAttachmentComponent.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 3: {
                int stable = CollectionLinkAttachmentComponent.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 4: {
                int stable = EventLinkAttachmentDefaultComponent.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 5: {
                int stable = EventLinkAttachmentSmallComponent.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 6: {
                int stable = ExternalLinkAttachmentDefaultComponent.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 7: {
                int stable = ExternalLinkAttachmentSmallComponent.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 8: {
                int stable = InternalLinkAttachmentDefaultComponent.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 9: {
                int stable = InternalLinkAttachmentSmallComponent.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 10: {
                int stable = PlanLinkAttachmentDefaultComponent.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 11: {
                int stable = PlanLinkAttachmentSmallComponent.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 12: {
                int stable = PollLinkAttachmentDefaultView.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
            default: {
                // Every kind above 12, and any negative kind, lands here.
                int stable = PollLinkAttachmentSmallView.$stable;
                if (action != null) {
                    action.run();
                }
                return;
            }
        }
    }
}
