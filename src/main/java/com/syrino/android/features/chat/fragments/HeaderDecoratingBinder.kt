/*
 * Wraps another conversation item binder so each chat message sits inside a container that can
 * show a timestamp separator and a sender attribution above it. createComponent builds the
 * container once and stores the wrapped component and the header components in its dataTag as a
 * HeaderContainer. populateComponent reads them back and compares the message with the one before
 * it in the fragment's conversation. It then rebuilds the children in timestamp, attribution,
 * message order. The headers depend on the previous item, so they are recomputed on every populate
 * call rather than kept from the last binding.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.ChatSeparatorModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo.base.BaseComponent

class HeaderDecoratingBinder(
    val fragment: LegacyBaseConversationDetailFragment,
    val originalBinder: ComponentBinder<Any, BaseComponent<*, *>>
) : ComponentBinder<Any, BaseComponent<*, *>> {

    /**
     * Casts before delegating, so a non-Conversation item throws ClassCastException here instead
     * of returning false.
     */
    override fun canBind(o: Any) = originalBinder.canBind(o as Conversation)

    override fun createComponent(): BaseComponent<*, *> =
        ContainerComponent(ContainerModel()).apply {
            model.onClickHandler = LegacyConversationDetailClickHandler(fragment, 15)
            // The dataTag is the only link from the container to its children; populateComponent
            // reads it back with a cast, so it expects containers made by this method.
            model.dataTag = HeaderContainer(originalBinder.createComponent())
        }

    override fun populateComponent(component: BaseComponent<*, *>, o: Any) {
        val container = component as ContainerComponent
        val currentData = o as Conversation
        val pos = fragment.conversation.getItemPosition(currentData)
        // The first item has no predecessor; otherwise the item just before it is compared, e.g.
        // position 5 is compared against item 4.
        val previousData = if (pos == 0) null else fragment.conversation.getItem(pos - 1)
        val headerContainer = container.model.dataTag as HeaderContainer
        val originalComponent = headerContainer.originalBinderComponent
        val attributionView = headerContainer.attributionComponent
        // All three children are removed before any is re-added, so a recycled container never
        // keeps headers from its previous message or holds a child twice.
        container.removeChild(attributionView)
        val timestampView = headerContainer.timestampComponent
        container.removeChild(timestampView)

        container.removeChild(originalComponent)

        // Seconds elapsed between the previous message and this one
        val gap = previousData?.messageData?.ageInSeconds?.minus(currentData.messageData.ageInSeconds)
            ?: 0L
        // Example: say getChatSeparatorSeconds is 300 and getChatSetGapSeconds is 60. Previous age
        // 600 and current age 120 give a gap of 480, so both headers show. From the same sender, a
        // gap of 90 gives attribution only, and a gap of 30 gives no header. A different sender
        // within 300 s still gets attribution.
        val style = if (previousData == null) {
            AttributionStyle.TIMESTAMP_AND_ATTRIBUTION
        } else if (previousData.messageData.user.id != currentData.messageData.user.id) {
            // The separator threshold is checked before the set-gap threshold, so a long gap
            // always brings the timestamp back.
            if (gap > AppConfig.getChatSeparatorSeconds()) {
                AttributionStyle.TIMESTAMP_AND_ATTRIBUTION
            } else {
                AttributionStyle.ATTRIBUTION
            }
        } else if (gap > AppConfig.getChatSeparatorSeconds()) {
            AttributionStyle.TIMESTAMP_AND_ATTRIBUTION
        } else if (gap > AppConfig.getChatSetGapSeconds()) {
            AttributionStyle.ATTRIBUTION
        } else {
            null
        }
        when (style) {
            AttributionStyle.TIMESTAMP_AND_ATTRIBUTION -> {
                (timestampView.model as ChatSeparatorModel).apply {
                    hasShadow = fragment.shouldShowElevation()
                    hasTimestamp = fragment.shouldShowTimestamps()
                    timestamp = currentData.messageData.createdAt
                }

                bindAttribution(attributionView, currentData)

                // Adding the timestamp first keeps the separator above the attribution; the
                // message itself is added last, below both.
                container.addChild(timestampView)
                container.addChild(attributionView)
            }
            AttributionStyle.ATTRIBUTION ->
            {
                bindAttribution(attributionView, currentData)

                container.addChild(attributionView)
            }
            null -> {}
        }

        originalBinder.populateComponent(originalComponent, currentData)
        // Spacing shrinks inside a run: 1 dp with no header; otherwise a quarter unit for text
        // messages and a half unit for every other type.
        originalComponent.withTopMarginRes(
            if (style == null) R.dimen.unit_1_dp
            else if (currentData.messageData.type == "text") R.dimen.quarter_unit
            else R.dimen.half_unit
        )
        container.addChild(originalComponent)

        // Rendering runs only after the child list is final, so the container draws the new order
        // once.
        container.renderAndPopulate()
    }

    /**
     * Fills the attribution model with the sender, the creation time and the fragment's elevation
     * and timestamp settings, and sets click handler 16 for the sender's profile.
     */
    fun bindAttribution(component: ChatAttributionComponent, currentData: Conversation) {
        component.model.apply {
            onUserProfileClickHandler = LegacyConversationDetailClickHandler(fragment, 16)
            hasShadow = fragment.shouldShowElevation()
            hasTimestamp = fragment.shouldShowTimestamps()
            timestamp = currentData.messageData.createdAt
            member = currentData.messageData.user
            // Live space chats are checked first, so a conversation flagged as both live space and
            // private gets BLOCKED_ONLY.
            updateTrackingMode =
                when {
                    fragment.conversation.isLiveSpaceChat -> {
                        Avatar.UpdateTrackingMode.BLOCKED_ONLY
                    }
                    fragment.conversation.isPrivateChat -> {
                        Avatar.UpdateTrackingMode.ALL_STATUS
                    }
                    else -> {
                        Avatar.UpdateTrackingMode.PRESENCE_ONLY
                    }
                }
        }
    }

    /**
     * Printing this binder shows the wrapped binder's text.
     */
    override fun toString(): String = originalBinder.toString()
}
