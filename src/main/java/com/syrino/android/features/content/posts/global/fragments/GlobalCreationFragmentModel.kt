package com.syrino.android.features.content.posts.global.fragments

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.data.models.User
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * Creating a post from anywhere: first the space it goes to is picked among the member's spaces
 * ([selectingSpace]), then the post is written there.
 */
class GlobalCreationFragmentModel : BaseComposeFragmentModel<GlobalCreationFragmentModel>()
{
    /** The space list is shown (true) or the chosen space's writing step. */
    var selectingSpace: Boolean by mutableStateOf(true)

    var selectedSpace: FlexSpace by mutableStateOf(FlexSpace.EMPTY)
        private set

    /** The spaces the member can post in, as the session knows them. */
    val spaces: List<FlexSpace>
        get() = User.current().data.flexSpaceIds.map { FlexSpace.get(it) }.filter { it.isValid }

    fun selectSpace(space: FlexSpace)
    {
        selectedSpace = space
        selectingSpace = false
    }
}
