package com.syrino.android.app.events

import com.syrino.android.app.messages.Message

/** An app-wide event sent over the [EventBus]. */
interface Event : Message
