package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction

/**
 * The rest of a conversation launch that had to wait (for the conversation to load, for the
 * screen to come back); [run] finishes it. UiActionRunner 3 runs one.
 */
fun interface PartialConversationLaunch : MNAction
