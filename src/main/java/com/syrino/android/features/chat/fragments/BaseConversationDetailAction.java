/*
 * Runs one deferred action against a BaseConversationDetailFragment, chosen by the integer code
 * fixed at construction. The codes scroll the list to the end, remove the header and refresh the
 * title, mark the composer bar idle, react to a sent message, or log an archive and navigate back.
 * Some codes chain. Code 1 posts a ConversationDetailSupplier with code 2 to the UI thread, and
 * code 3 queues another action with code 8 for after loading.
 */
package com.syrino.android.features.chat.fragments;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.features.content.shared.ComposerBarModel;

import java.io.Serializable;

import textformat.ComposeModifierHelper;
import timber.log.Timber;

public final class BaseConversationDetailAction implements MNAction, Serializable
{
    /**
     * Codes 0 to 7 have their own branches; any other value, including the 8 queued by code 3,
     * calls onMessageSent.
     */
    public final int action;
    public final BaseConversationDetailFragment fragment;

    public BaseConversationDetailAction(BaseConversationDetailFragment baseConversationDetailFragment, int i)
    {
        this.action = i;
        this.fragment = baseConversationDetailFragment;
    }

    @Override
    public final void runThrows()
    {
        switch (this.action)
        {
            case 0: {
                BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
                this.fragment.scrollListToEnd(false);
                return;
            }
            case 1: {
                BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
                // The work is handed to the UI thread rather than run inline, so this action may
                // itself run on any thread.
                AppUtil.runOnUiThread(new ConversationDetailSupplier(this.fragment, 2));
                return;
            }
            case 2:
                this.fragment.removeBodyComponent(this.fragment.headerComponent);
                this.fragment.updateTitle();
                return;
            case 3: {
                BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
                // Queued, not run now: code 8 reaches the default branch, so onMessageSent runs
                // when runAfterLoad runs the queued action.
                this.fragment.runAfterLoad(new BaseConversationDetailAction(this.fragment, 8));
                return;
            }
            case 4:
                ((ComposerBarModel) this.fragment.composerBar.getModel()).markIdle();
                return;
            case 5: {
                BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
                // Codes 5 and 6 and the default branch all do the same work, calling
                // onMessageSent.
                this.fragment.onMessageSent();
                return;
            }
            case 6: {
                BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
                this.fragment.onMessageSent();
                return;
            }
            case 7: {
                BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
                // The log line puts the view model's conversation id between the two text pieces,
                // and handleBackPressed then navigates back from this screen.
                Timber.Forest.d(ComposeModifierHelper.join(this.fragment.getViewModel().getConversationId(), "Conversation ", " Archived..."));
                FragmentNavigator.handleBackPressed();
                return;
            }
            default: {
                BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
                this.fragment.onMessageSent();
                return;
            }
        }
    }

}
