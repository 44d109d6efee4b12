/*
 * Runs one deferred action against a LegacyBaseConversationDetailFragment, chosen by an integer
 * code fixed at construction. The codes refresh the adapter, mark the composer bar idle, react to
 * a sent message, or remove the header and show the message list. Others log the archive or mute
 * state before navigating back or refreshing the title. Code 1 queues a code-8 action for after
 * loading. Any code without its own case posts a LegacyConversationRunnable with code 19 to the UI
 * thread.
 */
package com.syrino.android.features.chat.fragments;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.features.content.shared.ComposerBarModel;
import com.syrino.android.ui.components.recycler.RecyclerModel;

import java.io.Serializable;

import textformat.ComposeModifierHelper;
import timber.log.Timber;
import uitasks.LegacyConversationRunnable;

public final class LegacyConversationDetailAction implements MNAction, Serializable
{
    public final int action;
    public final LegacyBaseConversationDetailFragment fragment;

    public LegacyConversationDetailAction(LegacyBaseConversationDetailFragment legacyBaseConversationDetailFragment, int i) {
        this.action = i;
        this.fragment = legacyBaseConversationDetailFragment;
    }

    @Override
    public final void runThrows()
    {
        LegacyBaseConversationDetailFragment legacyBaseConversationDetailFragment = this.fragment;
        switch(this.action)
        {
            case 0: {
                LegacyBaseConversationDetailFragment.Companion companion = LegacyBaseConversationDetailFragment.Companion;
                // notifyDataSetChanged makes the RecyclerView rebind all rows, since no single
                // changed position is known here.
                legacyBaseConversationDetailFragment.getAdapter().notifyDataSetChanged();
                return;
            }
            case 1: {
                LegacyBaseConversationDetailFragment.Companion companion = LegacyBaseConversationDetailFragment.Companion;
                // Code 8 has its own case that calls onMessageSent, so the queued action reacts to
                // a sent message when runAfterLoad runs it.
                legacyBaseConversationDetailFragment.runAfterLoad(new LegacyConversationDetailAction(legacyBaseConversationDetailFragment, 8));
                return;
            }
            case 2:
                ((ComposerBarModel) legacyBaseConversationDetailFragment.composerBar.getModel()).markIdle();
                return;
            case 3: {
                LegacyBaseConversationDetailFragment.Companion companion = LegacyBaseConversationDetailFragment.Companion;
                legacyBaseConversationDetailFragment.onMessageSent();
                return;
            }
            case 4: {
                LegacyBaseConversationDetailFragment.Companion companion = LegacyBaseConversationDetailFragment.Companion;
                legacyBaseConversationDetailFragment.onMessageSent();
                return;
            }
            case 5:
                legacyBaseConversationDetailFragment.removeBodyComponent(legacyBaseConversationDetailFragment.headerComponent);
                ((RecyclerModel) legacyBaseConversationDetailFragment.messageList.getModel()).toggleGone(false);
                legacyBaseConversationDetailFragment.updateTitle();
                return;
            case 6: {
                LegacyBaseConversationDetailFragment.Companion companion = LegacyBaseConversationDetailFragment.Companion;
                Timber.Forest.d(ComposeModifierHelper.join(legacyBaseConversationDetailFragment.getConversation().getId(), "Conversation ", " Archived..."));
                FragmentNavigator.handleBackPressed();
                return;
            }
            case 7:
                // The mute state is only logged here; both branches then refresh the title, which
                // is this code's only change to the screen.
                if (legacyBaseConversationDetailFragment.getConversation().isMuted()) {
                    Timber.Forest.d(ComposeModifierHelper.join(legacyBaseConversationDetailFragment.getConversation().getId(), "Conversation ", " is muted..."));
                } else {
                    Timber.Forest.d(ComposeModifierHelper.join(legacyBaseConversationDetailFragment.getConversation().getId(), "Conversation ", " is not muted..."));
                }

                legacyBaseConversationDetailFragment.updateTitle();
                return;
            case 8: {
                LegacyBaseConversationDetailFragment.Companion companion = LegacyBaseConversationDetailFragment.Companion;
                legacyBaseConversationDetailFragment.onMessageSent();
                return;
            }
            // Codes above 8 and negative codes land here, and the runnable is posted to the UI
            // thread rather than run in place.
            default: {
                LegacyBaseConversationDetailFragment.Companion companion = LegacyBaseConversationDetailFragment.Companion;
                AppUtil.runOnUiThread(new LegacyConversationRunnable(legacyBaseConversationDetailFragment, 19));
                return;
            }
        }
    }
}
