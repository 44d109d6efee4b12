/*
 * Groups the component from a wrapped binder with the attribution and timestamp components that
 * HeaderDecoratingBinder can place above it.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.ChatAttributionModel
import com.syrino.android.features.chat.component.detail.ChatSeparatorComponent
import com.syrino.android.features.chat.component.detail.ChatSeparatorModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The defaults build a fresh attribution and timestamp pair per instance, so each container owns
 * its own pair and reuses it on every rebind.
 */
data class HeaderContainer(
    val originalBinderComponent: BaseComponent<*, *>,
    val attributionComponent: ChatAttributionComponent = ChatAttributionComponent(ChatAttributionModel()),
    val timestampComponent: ChatSeparatorComponent = ChatSeparatorComponent(ChatSeparatorModel())
)
