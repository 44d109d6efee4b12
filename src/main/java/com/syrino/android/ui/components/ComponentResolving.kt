package com.syrino.android.ui.components

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponent

/** The colour as drawn in [component]'s view. */
internal fun MNColor.get(component: BaseComponent<*, *>): Int = get(component.viewContext)
