package com.syrino.android.features.content.posts.global.data

import com.syrino.android.app.models.spaces.features.api.Feature

/** A feature offered as a destination when creating a post from the global composer. */
data class SelectableFeature(
    val feature: Feature,
    val isSelected: Boolean = false,
)
