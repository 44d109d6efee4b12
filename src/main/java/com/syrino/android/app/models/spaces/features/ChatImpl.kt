package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.Chat

/** The chat of space [parentId], named [name]; [isEnabled] when the space lists a chat tab. */
class ChatImpl(override val parentId: Long, override val isEnabled: Boolean, override val name: String) : Chat
