package com.syrino.android.features.content.posts.global.components

import com.syrino.android.data.models.Tag

/** The key of the space row at an index of a lazy list: [keyOf] applied to the index and the space there. */
class SpaceSelectionKeyLambda(
    private val keyOf: (Any?, Any?) -> Any?,
    private val spaces: List<Tag>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyOf(index, spaces[index]) ?: index
}

/** Every space row has the same layout, so none gets a content type of its own. */
class SpaceSelectionContentTypeLambda(
    private val spaces: List<Tag>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        spaces[index]
        return null
    }
}
