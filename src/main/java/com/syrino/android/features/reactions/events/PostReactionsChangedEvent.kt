/*
 * Carries the id of a post whose reactions have changed.
 */
package com.syrino.android.features.reactions.events

import com.syrino.android.app.events.Event

data class PostReactionsChangedEvent(val postId: Long) : Event
