/*
 * Runs one conversation-related action picked by an integer code, against a target whose type
 * depends on that code. Code 0 archives a Conversation, code 1 mutes it when the flag is set, and
 * code 2 opens a ThreadConversationDetailFragment for it. Any other code treats the target as a
 * social-auth fragment model, and it either starts membership validation or moves the flow
 * forward.
 */
package com.syrino.android.features.chat.fragments;

import android.os.Bundle;

import authflow.ForwardActionCallback;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.App;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.data.models.User;
import com.syrino.android.features.chat.data.Conversation;
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ConversationAction implements MNAction, Serializable
{
    public final int action;
    public final boolean flag;
    /**
     * The target is cast per code: Conversation for 0 to 2 and BaseExternalSocialAuthFragmentModel
     * otherwise, so a mismatched target throws ClassCastException in runThrows.
     */
    public final Object target;

    // Mutes the conversation when the flag is set
    public ConversationAction(Conversation target, boolean flag) {
        this.action = 1;
        this.flag = flag;
        this.target = target;
    }

    /**
     * General form used for every code; the two-argument constructor is the same as calling this
     * one with code 1.
     */
    public ConversationAction(Object target, boolean flag, int i) {
        this.action = i;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void runThrows() {
        switch (this.action)
        {
            case 0:
                ((Conversation) this.target).archive(FragmentNavigator.INSTANCE.getSubscriptionHandler(), new ConversationAction((Conversation) this.target, this.flag));
                return;
            case 1:
                if (this.flag) {
                    ((Conversation) this.target).mute(FragmentNavigator.INSTANCE.getSubscriptionHandler());
                }
                return;
            case 2: {
                ThreadConversationDetailFragment fragment = new ThreadConversationDetailFragment();

                // If the new fragment already has arguments they are reused, so the entries below
                // are added to the existing Bundle rather than replacing it.
                Bundle args = fragment.getArguments();
                if (args == null) {
                    args = new Bundle();
                }

                // LinkedHashMap keeps insertion order, so the entries are put in the order listed.
                // putSerializable autoboxes the flag to a Boolean, and the Conversation must be
                // Serializable or the cast in the loop throws.
                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                params.put("conversation", (Conversation) this.target);
                params.put("input_focused", this.flag);

                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    args.putSerializable(entry.getKey(), (Serializable) entry.getValue());
                }
                fragment.setArguments(args);
                fragment.show();
                return;
            }
            default: {
                BaseExternalSocialAuthFragmentModel baseExternalSocialAuthFragmentModel = (BaseExternalSocialAuthFragmentModel) this.target;
                User currentUser = User.Companion.current();
                // Validation starts only when the current user has a network membership and the
                // flag is set; otherwise the model goes forward at once. The ForwardActionCallback
                // with code 1 is given the model, so validation can continue the flow from there.
                if (currentUser.getHasNetworkMembership() && this.flag) {
                    App app = App.INSTANCE;
                    app.beginMembershipValidation(baseExternalSocialAuthFragmentModel.getHandler(),
                            new ForwardActionCallback(baseExternalSocialAuthFragmentModel, 1));
                } else {
                    baseExternalSocialAuthFragmentModel.goForward();
                }
                return;
            }
        }
    }
}
