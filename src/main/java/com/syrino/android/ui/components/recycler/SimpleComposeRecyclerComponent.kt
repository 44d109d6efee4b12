/*
 * Shows a model's items in a themed LazyColumn, but only when the loading state is Success; for
 * the Loading and Error states it draws nothing.
 */
package com.syrino.android.ui.components.recycler

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme

class SimpleComposeRecyclerComponent<T>(model: SimpleComposeRecyclerModel<T>) :
    BaseComposeRecyclerComponent<SimpleComposeRecyclerComponent<T>, T, SimpleComposeRecyclerModel<T>>(model) {

  @Composable
  override fun ComposeContent() {
    MNTheme {
      when (model.loadingState) {
        SimpleListLoadingState.Loading -> {}
        SimpleListLoadingState.Error -> {}
        SimpleListLoadingState.Success -> LazyColumn {
          // Uses model.itemKey to give each item a stable key, so item state follows its item when
          // the list is reordered.
          items(model.items, key = model.itemKey) { item ->
            RenderItem(item)
          }
        }
      }
    }
  }
}
