package com.syrino.android.ui.compose.components.embeddedlinks

import androidx.compose.runtime.Immutable

/** What the slots of an embedded link card can read: the card's style. */
interface EmbeddedLinkScope {
    val style: EmbeddedLinkStyle
}

@Immutable
class EmbeddedLinkScopeImpl(override val style: EmbeddedLinkStyle) : EmbeddedLinkScope
