/*
 * Renders the drawer's quick-create rows inside a lazy list. quickCreateItems adds a FlexSpace
 * row, then a Collection row, then a divider. Each row is a QuickCreateItem that maps its type to
 * a label resource and a fixed accessibility description. A tap hands the row's own type to the
 * shared onClick callback, so one handler can serve both rows.
 */
package com.syrino.android.features.drawer.components.quickcreate

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonRowComponent
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING
import com.syrino.android.features.drawer.components.dividerItem

@Composable
fun QuickCreateItem(
    type: QuickCreateItemType,
    modifier: Modifier = Modifier,
    onClick: (QuickCreateItemType) -> Unit = {},
) {
    // This when has no else branch, so adding a QuickCreateItemType value means adding a branch
    // here or the code stops compiling.
    val (labelRes, description) = when (type) {
        QuickCreateItemType.Collection -> R.string.category_collection_quick_create to "Quick Create Collection Navigation Item"
        QuickCreateItemType.FlexSpace -> R.string.category_space_quick_create to "Quick Create Space Navigation Item"
    }

    ButtonRowComponent(
        onClick = { onClick(type) },
        modifier = modifier
            .padding(start = DRAWER_CONTENT_START_PADDING)
            .fillMaxWidth()
            .semantics {
                // Screen readers get this fixed English text, not the localized label shown by
                // Text.
                contentDescription = description
            },
    ) {
        Text(text = stringResource(labelRes))
    }
}

fun LazyListScope.quickCreateItems(onClick: (QuickCreateItemType) -> Unit) {
    // The call order sets the on-screen order: the Space row sits above the Collection row.
    item { QuickCreateItem(QuickCreateItemType.FlexSpace, onClick = onClick) }
    item { QuickCreateItem(QuickCreateItemType.Collection, onClick = onClick) }
    dividerItem()
}
