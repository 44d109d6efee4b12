/*
 * Keeps component binders in a plain mutable list, adding a debug lookup and logged removal by
 * index to the shared registry behaviour.
 */
package com.syrino.android.ui.components.recycler

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.components.todo.base.BaseComponent

class ComponentBinderGroup<T> : ComponentBinderRegistry<T>
{
    override val binders = mutableListOf<ComponentBinder<T, BaseComponent<*, *>>>()

    /**
     * An unmatched item gives index -1, which getOrNull turns into null, so the fallback text is
     * returned.
     */
    fun getDebugStringForData(data: T) = binders.getOrNull(findBinderIndex(data))?.toString()
        ?: "Couldn't find binder for data '$data'"

    fun unregister(index: Int)
    {
        val binder = binders.getOrNull(index)
        // Removing shifts every later binder down one index.
        if (binder != null) binders.remove(binder)
        else
        {
            FirebaseCrashlytics.getInstance()
                .log("Trying to unregister a non existing component binder at index $index from '${FragmentNavigator.getCurrentFragmentTag()}'")
        }
    }

    companion object
    {
        const val NOT_FOUND = -1
    }
}
