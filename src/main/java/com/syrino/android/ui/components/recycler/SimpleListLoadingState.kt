package com.syrino.android.ui.components.recycler

/** Where a [SimpleComposeRecyclerModel]'s list stands; only [Success] shows rows. */
enum class SimpleListLoadingState {
    Loading,
    Error,
    Success,
}
