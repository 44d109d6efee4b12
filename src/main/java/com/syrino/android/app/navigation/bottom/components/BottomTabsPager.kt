package com.syrino.android.app.navigation.bottom.components

import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import app.callbacks6.ActionCallback
import com.syrino.android.app.navigation.bottom.BottomNavigationTab

/**
 * One page of the bottom tabs pager: the tab's container fragment, in a view of id
 * [BottomNavigationTab.tabId] that [ActionCallback] kind 3 builds and fills.
 */
@Composable
fun BottomTabsPager(tab: BottomNavigationTab, childFragmentManager: FragmentManager) {
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            // The container detached with the main screen's view comes back with its stack.
            val kept = childFragmentManager.findFragmentById(tab.tabId)?.takeIf { it.isDetached }
            if (kept == null) ActionCallback(tab, childFragmentManager, 3).invoke(context) as View
            else FragmentContainerView(context).apply { id = tab.tabId; childFragmentManager.beginTransaction().attach(kept).commit() }
        }
    )
}
