package com.syrino.android.features.content.posts.global.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The row of the space at an index of [spaces] in the space picker: its name, which moves as a
 * shared element into the next step of the transition; a tap hands the space to the model.
 * Passed to composableLambdaInstance as the item's compiled content (receiver, index, composer, flags).
 */
@OptIn(ExperimentalSharedTransitionApi::class)
class SpaceSelectionItemLambda(
    private val spaces: List<Tag>,
    private val model: SpaceSelectionModel,
    private val sharedTransitionScope: SharedTransitionScope,
    private val animatedVisibilityScope: AnimatedVisibilityScope,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val space = spaces[index]
        with(sharedTransitionScope) {
            TextComponent(
                model = TextModel(text = space.name, color = MNTheme.colors.textPrimary),
                style = MNTheme.typography.body,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("Space Selection Item")
                    .clickable { model.onSpaceSelected(space) }
                    .padding(MNTheme.spaces.spacing100)
                    .sharedElement(
                        rememberSharedContentState(key = "space-name-${space.id}"),
                        animatedVisibilityScope,
                    ),
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        (content as Any as Function4<LazyItemScope, Int, Composer, Int, Unit>).invoke(scope, index, composer, changed)
    }
}
