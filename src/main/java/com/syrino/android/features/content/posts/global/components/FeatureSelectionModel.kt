package com.syrino.android.features.content.posts.global.components

import com.syrino.android.app.models.spaces.features.api.Feature
import selection.FeatureSelectionItem

/**
 * Picking the feature of a space a new post goes to (its feed, events, a course ...): the rows to
 * offer and what happens with the chosen feature.
 */
class FeatureSelectionModel(
    val features: List<Feature>,
    val onFeatureSelected: (Feature) -> Unit,
)
{
    val items: List<FeatureSelectionItem>
        get() = features.map { FeatureSelectionItem(it) }
}
