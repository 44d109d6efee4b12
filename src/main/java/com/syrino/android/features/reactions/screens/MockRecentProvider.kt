package com.syrino.android.features.reactions.screens

/** The in-memory recent list used by picker previews. */
typealias MockRecentProvider = MockRecentEmojiProvider
