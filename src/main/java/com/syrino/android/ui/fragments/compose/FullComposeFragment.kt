package com.syrino.android.ui.fragments.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.compose.support.ScreenContentLambda
import com.syrino.android.ui.fragments.MBFragment

/**
 * A screen drawn wholly with Compose and without a view model: its view is a ComposeView showing
 * [Header] stacked over [Content] (see [ScreenContentLambda]).
 */
abstract class FullComposeFragment : MBFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        ComposeView(inflater.context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            val screen = ScreenContentLambda({ Content() }, this@FullComposeFragment)
            setContent { screen() }
        }

    /** The screen's body. */
    @Composable
    abstract fun Content()

    /** The bar drawn over the body; none by default. */
    @Composable
    open fun Header() {
    }
}
