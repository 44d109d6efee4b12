package com.syrino.android.features.gamification.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.gamification.models.GiftsCountModel

/**
 * A row of a member's gift counts: the gift's emoji and name, and how many of it they got. The
 * row at an index shows the gift definition id at that index of [definitionIds]; passed to
 * composableLambdaInstance as the item's compiled content (receiver, index, composer, flags).
 */
class GiftsCountItemContent(
    private val definitionIds: List<Long>,
    private val model: GiftsCountModel,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val definitionId = definitionIds[index]
        val definition = model.giftDefinitions.firstOrNull { it.id == definitionId }
        val count = model.giftCountByDefinitionId[definitionId] ?: 0
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(text = definition?.emoji.orEmpty(), modifier = Modifier.padding(end = 8.dp))
            Text(
                text = definition?.name.orEmpty(),
                color = MNTheme.colors.textPrimary,
                modifier = Modifier.weight(1f),
            )
            Text(text = "\u00d7$count", color = MNTheme.colors.textSecondary)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        (content as Any as Function4<LazyItemScope, Int, Composer, Int, Unit>).invoke(scope, index, composer, changed)
    }
}
