package com.syrino.android.features.chat.data

import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.chat.component.detail.ChatMessageModel

/** The message's text as HTML, as the message rows show it. */
val ChatMessageData.htmlText: String
    get() = ChatMessageModel.Message(this).htmlText
