package com.syrino.android.features.drawer.components.quickcreate

/** What a quick-create row in the drawer creates. */
sealed interface QuickCreateItemType {
    data object FlexSpace : QuickCreateItemType

    data object Collection : QuickCreateItemType
}
