package com.syrino.android.features.profile.screens

import com.syrino.android.features.feed.screens.ActionResultConsumer
import com.syrino.android.features.profile.components.LinkEditComponent

/** A row of the personal links editor: the link field of one link. */
typealias PersonalLinksHolder = LinkEditComponent

/**
 * Writes the row's typed link back: the link is resolved by the server once (see
 * [ActionResultConsumer] mode 7), and the result or the error is shown on the row.
 */
fun PersonalLinksHolder.saveEdit() {
    ActionResultConsumer(7).accept(this)
}
