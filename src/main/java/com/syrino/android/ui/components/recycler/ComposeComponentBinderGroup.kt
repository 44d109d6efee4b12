/*
 * Stores the registry's binders in a Compose snapshot state list, so composables that read the
 * list see registrations and clears.
 */
package com.syrino.android.ui.components.recycler

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.syrino.android.ui.components.todo.base.BaseComponent

@Stable
class ComposeComponentBinderGroup<T> : ComponentBinderRegistry<T>
{
    override val binders: SnapshotStateList<ComponentBinder<T, BaseComponent<*, *>>> = mutableStateListOf()
}
