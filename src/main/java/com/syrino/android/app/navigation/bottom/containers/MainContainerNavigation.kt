package com.syrino.android.app.navigation.bottom.containers

import app.navigation2.SpaceNavigationConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.flexspaces.data.FlexSpaceTinyData
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/*
 * The main tab's navigation in the form navigation commands ask for it (see
 * MainContainerCommandHandler): features of the current network open in place, any other space is
 * resolved and handed to SpaceNavigationConsumer, which switches or opens its FlexSpaceFragment.
 */

/** Opens [feature] of the current network in this container; [onSuccess] runs once it shows. */
internal fun MainContainerFragment.navigateToFeature(
    feature: OwnableSpaceFeature?,
    contentType: String? = null,
    listType: String? = null,
    memberListType: SpaceMembersFragment.MemberListType? = null,
    onSuccess: () -> Unit,
) {
    // The network's events open through its feed, so an events list type has nothing to select.
    if (listType != null) Timber.d("Network feature %s opens without list type %s", feature, listType)
    MainContainerFragment.navigateToFeature(this, feature, contentType, null, memberListType, onSuccess)
}

/**
 * Opens space [spaceId] at [feature] (its first tab when null). The current network opens in
 * place; another space is resolved first, and one the member can't enter shows its about popup.
 * The comment ids and tokens are logged only: the space screen has no slot for them.
 */
internal fun MainContainerFragment.launchSpace(
    spaceId: Long,
    feature: OwnableSpaceFeature? = null,
    contentType: String? = null,
    listType: String? = null,
    memberListType: SpaceMembersFragment.MemberListType? = null,
    spacePageCommentId: Long? = null,
    eventPageCommentId: Long? = null,
    referralToken: String? = null,
    inviteToken: String? = null,
    onSuccess: () -> Unit,
    onError: MNConsumer<CommandError>?,
) {
    if (Network.hasCurrent() && spaceId == Network.current().id) {
        navigateToFeature(feature, contentType, listType, memberListType, onSuccess)
        return
    }
    if (spacePageCommentId != null || eventPageCommentId != null || referralToken != null || inviteToken != null) {
        Timber.d("Space %d: comment %s/%s, referral %s, invite %s not carried", spaceId, spacePageCommentId, eventPageCommentId, referralToken, inviteToken)
    }
    Space.getOrFetch(
        this, spaceId, null, null,
        SpaceNavigationConsumer(
            onSuccess,
            { error -> MNCallback.safeInvoke(onError, error) },
            this,
            feature ?: OwnableSpaceFeature.UNKNOWN,
            contentType,
            listType,
            memberListType,
            null,
            null,
        ),
        onError,
    )
}

/**
 * Opens a conversation from the main tab: a space's group chat opens the space at its chat.
 * Private conversations open in the chat tab, so neither callback runs for them here.
 */
internal fun MainContainerFragment.launchConversation(
    conversation: Conversation,
    inputFocused: Boolean,
    onSuccess: () -> Unit,
    onError: MNConsumer<CommandError>?,
) {
    when (conversation.type) {
        ConversationType.FLEX_SPACE -> {
            Timber.d("Opening the chat of space %d (input focused: %b)", conversation.id, inputFocused)
            launchSpace(spaceId = conversation.id, feature = OwnableSpaceFeature.CHAT, onSuccess = onSuccess, onError = onError)
        }
        ConversationType.PRIVATE -> Unit
        else -> {
            Timber.d("'${conversation.type}' conversation (ID: ${conversation.id}) is not a valid Chat!")
            MNCallback.safeInvoke(onError, CommandError.genericError())
        }
    }
}

/** Opens the space a tiny space record names, as [launchSpace] does. */
internal fun MainContainerFragment.navigateToFlexSpaceTiny(
    space: FlexSpaceTinyData,
    onSuccess: () -> Unit,
    onError: MNConsumer<CommandError>?,
) = launchSpace(spaceId = space.id, onSuccess = onSuccess, onError = onError)

/**
 * Shows [fragment] in this container. [initial] makes it the container's root (the stack under
 * it is dropped); [forward] picks the slide direction unless [animation] is given.
 */
internal fun MainContainerFragment.showFragment(
    fragment: MBFragment,
    initial: Boolean = false,
    forward: Boolean,
    animation: FragmentAnimation = if (forward) FragmentAnimation.SLIDE_LEFT else FragmentAnimation.SLIDE_RIGHT,
) = showFragment(fragment, initial, animation, fragment.isSkipOnBack)
