package com.syrino.android.ui.components.drilldownselection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.input.clearText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syrino.android.R

/**
 * The extra row of a drilldown list that offers the typed [text] as a custom item: a tap hands
 * the model and the text to [addCustomItem], with an action that clears the search field.
 */
class DrilldownItemLambda(
    private val model: DrilldownSelectionModel,
    private val text: String,
    private val addCustomItem: (DrilldownSelectionModel, String, () -> Unit) -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    private val content: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.drilldown_add_custom_item, text),
            modifier = Modifier
                .fillMaxWidth()
                .clickable { addCustomItem(model, text) { model.searchModel.textFieldState.clearText() } }
                .padding(horizontal = 16.dp, vertical = 12.dp),
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        (content as Any as Function3<LazyItemScope, Composer, Int, Unit>).invoke(scope, composer, changed)
    }
}
