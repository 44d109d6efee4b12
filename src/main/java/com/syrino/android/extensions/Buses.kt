package com.syrino.android.extensions

import androidx.fragment.app.Fragment
import com.syrino.android.app.events.EventBus
import com.syrino.android.app.messages.MessageBus
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.contexts.MBApplication

/** The app's event bus, as screens reach it. */
val Fragment.eventBus: EventBus
    get() = MBApplication.eventBus

/** The bus that navigation commands travel on, as screens reach it. */
val Fragment.navigationBus: MessageBus<NavigationCommand>
    get() = MBApplication.navigationBus
