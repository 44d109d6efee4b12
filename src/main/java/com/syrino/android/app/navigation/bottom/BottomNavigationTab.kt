package com.syrino.android.app.navigation.bottom

import android.content.Context
import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import app.callbacks6.ActionCallback
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import kotlin.reflect.KClass

/**
 * One tab of the main screen's bottom bar: its container (the screen stack shown while the tab is
 * selected, made by [fragmentCreator] into a view of id [tabId]), its icon and indicator, and its
 * selection state, which the bottom bar and the tabs pager read as Compose state.
 */
abstract class BottomNavigationTab(
    /** Class of the container [fragmentCreator] makes; the main screen finds the tab's container by it. */
    val containerClass: KClass<out ContainerFragment>,
    /** Makes the tab's container fragment. */
    val fragmentCreator: () -> Any?,
    /** Test tag of the tab in the bottom bar. */
    val testTag: String,
    /** Called each time the tab is selected (also when it refuses selection), with the tab. */
    private val onSelected: (BottomNavigationTab) -> Any?,
) {

    /** What the tab shows over its icon. */
    sealed class IndicatorStyle {
        object NONE : IndicatorStyle()
        data class COUNT(val count: Int) : IndicatorStyle()
    }

    /** View id of the tab's container. */
    val tabId: Int = View.generateViewId()

    /** Set by the selection calls below; the main screen marks its first tab selected directly. */
    @get:JvmName("isSelectedValue")
    var isSelected by mutableStateOf(false)
        internal set

    fun isSelected(): Boolean = isSelected

    /** Whether the tab is in the bottom bar. */
    open val isVisible: Boolean
        get() = true

    /**
     * False for a tab that only launches something when tapped: it gets [notifyTabSelected] but
     * the main screen stays on the current tab.
     */
    open val shouldTabBeSelected: Boolean
        get() = true

    var indicatorStyle: IndicatorStyle by mutableStateOf(IndicatorStyle.NONE)

    /** Shows the coachmark pulse over the tab instead of the indicator; selecting the tab ends it (its callback marks it shown). */
    var showCoachmark by mutableStateOf(false)

    /** A tip to show anchored to the tab once it is laid out; cleared once shown. */
    var pendingTipStringResId: Int? = null

    /** Set to have the bottom bar draw the tab again; the bar clears it as it draws. */
    var pendingRerender by mutableStateOf(false)

    /** A picture shown as the icon (e.g. the user's avatar); it wins over [iconDrawableResId]. */
    open val iconUrl: String = ""

    val hasIconUrl: Boolean
        get() = iconUrl.isNotBlank()

    /** The tab's icon drawable, or 0 for none. */
    abstract val iconDrawableResId: Int

    val hasDrawableResId: Boolean
        get() = iconDrawableResId != 0

    /** The icon's tint: full for the selected tab, dimmed for the others. */
    val iconDrawableColor: Color
        get() = if (isSelected) SELECTED_ICON_COLOR else UNSELECTED_ICON_COLOR

    abstract val contentDescription: String

    /** Called when the selected tab is tapped again. */
    var onReselected: ((BottomNavigationTab) -> Unit)? = null

    /** Shows the pending tip anchored to the tab's bounds. */
    fun onGloballyPositioned(coordinates: LayoutCoordinates, context: Context) {
        ActionCallback(this, context, 4).invoke(coordinates)
    }

    fun notifyTabSelected(previousTab: BottomNavigationTab) {
        if (shouldTabBeSelected) {
            isSelected = true
        }
        onSelected(this)
        showCoachmark = false
    }

    open fun notifyTabDeselected() {
        isSelected = false
    }

    fun notifyTabReselected() {
        onReselected?.invoke(this)
    }

    /** Has the bottom bar draw the tab again (e.g. after its icon changed). */
    fun rerenderView() {
        pendingRerender = true
    }

    companion object {
        private val SELECTED_ICON_COLOR = Color(0xFF1C1C28)
        private val UNSELECTED_ICON_COLOR = Color(0xFF6B6B80)
    }
}
