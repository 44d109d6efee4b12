/*
 * Holds the ordered drawable ids and the gravity that IconGroupComponent uses to build its icon
 * row, with chainable edits.
 */
package com.syrino.android.ui.components

import androidx.annotation.DrawableRes

import com.syrino.android.ui.components.todo.base.BaseComponentModel

class IconGroupModel : BaseComponentModel<IconGroupModel>() {
    private val icons: MutableList<Int> = mutableListOf()
    var iconGravity: Int = 0

    fun addIconResId(@DrawableRes resId: Int): IconGroupModel {
        icons.add(resId)
        return this
    }

    fun clearIcons(): IconGroupModel {
        icons.clear()
        return this
    }

    fun removeIconAt(index: Int): IconGroupModel {
        icons.removeAt(index)
        return this
    }

    fun removeIconResId(@DrawableRes resId: Int): IconGroupModel {
        // Removes only the first matching id, whereas removeIconAt throws for an out-of-range
        // index.
        icons.remove(resId)
        return this
    }

    val iconCount: Int get() = icons.size

    /**
     * Returns a copy, so callers cannot change the model's list through it.
     */
    val iconsResIds: List<Int> get() = ArrayList(icons)

    fun hasIcons(): Boolean {
        return iconCount > 0
    }
}
