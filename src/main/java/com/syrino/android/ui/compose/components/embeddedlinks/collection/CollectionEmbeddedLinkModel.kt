package com.syrino.android.ui.compose.components.embeddedlinks.collection

import androidx.compose.runtime.Immutable

/** A link to a collection, shown by the avatars of what it holds. */
@Immutable
data class CollectionEmbeddedLinkModel(
    val avatarUrls: List<String> = emptyList(),
)
