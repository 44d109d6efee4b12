package com.syrino.android.ui.components.drilldownselection

/**
 * A row of a drill-down selection list: an item of the list ([RegularItem]) or one the user typed
 * in ([CustomItem]). Rows are the same row when their [key]s match, whether selected or not.
 */
sealed class DrilldownRendererData {

    abstract val key: String
    abstract val isSelected: Boolean

    /** An item of the list; [data] is what it stands for. */
    data class RegularItem(
        val id: String,
        val title: String,
        override val isSelected: Boolean = false,
        val data: Any? = null,
    ) : DrilldownRendererData() {
        override val key: String get() = "regular:$id"
    }

    /** Text the user typed, offered as an item of its own. */
    data class CustomItem(
        val id: String,
        override val isSelected: Boolean = false,
    ) : DrilldownRendererData() {
        override val key: String get() = "custom:$id"
    }
}
