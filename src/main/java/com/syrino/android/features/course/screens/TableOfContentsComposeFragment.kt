/*
 * Hosts TableOfContentsScreen in a ComposeView and feeds it each screen model the view model
 * publishes. The view model is created lazily on its first read, during the first composition, and
 * load is called right then. Because the lazy initializer runs once per fragment instance, a
 * recreated fragment that receives the retained view model from the store triggers another load.
 */
package com.syrino.android.features.course.screens

import app.callbacks2.LazyValueSupplier
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.syrino.android.features.course.compose.screens.TableOfContentsScreen
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import com.syrino.android.ui.fragments.MBFragment

/** A course space's table of contents drawn with Compose alone. */
class TableOfContentsComposeFragment : MBFragment()
{
    companion object
    {
        private const val ARG_SPACE_ID = "space_id"

        @JvmStatic
        fun create(space: FlexSpace): TableOfContentsComposeFragment =
            TableOfContentsComposeFragment().apply { arguments = bundleOf(ARG_SPACE_ID to space.id) }
    }

    val space: FlexSpace
        get() = FlexSpace.get(arguments?.getLong(ARG_SPACE_ID) ?: -1L)

    val viewModel: TableOfContentsFragmentViewModel by lazy {
        // The factory comes from LazyValueSupplier and is cast; a supplier that returns any other
        // type throws ClassCastException here.
        ViewModelProvider(this, LazyValueSupplier(this, 24)() as TableOfContentsFragmentViewModel.Factory)[TableOfContentsFragmentViewModel::class.java].also { it.load() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, not on
            // detach, so the screen survives being detached from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Column {
                    // collectAsState recomposes on each new screen model; the test tag lets UI
                    // tests find the screen.
                    TableOfContentsScreen(viewModel.screenModel.collectAsState().value, Modifier.testTag("Table of Contents Screen"))
                }
            }
        }
}
