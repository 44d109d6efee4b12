package com.syrino.android.ui.fragments.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.fragments.MBFragment

/**
 * A screen drawn with Compose: its view is a ComposeView showing [TitleComponentSlot] (in the app
 * theme) over [Screen], and its state lives in [viewModel].
 */
abstract class BaseComposeFragment<M : BaseComposeFragmentModel<M>> : MBFragment() {

    abstract val viewModel: M

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        ComposeView(inflater.context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Column {
                    MNTheme { TitleComponentSlot() }
                    Screen(null)
                }
            }
        }

    /** The screen's body; [content] is extra content a subclass may place inside it. */
    @Composable
    abstract fun Screen(content: (@Composable () -> Unit)?)

    /** The title bar above the body; none by default. */
    @Composable
    open fun TitleComponentSlot() {
    }

    /** Whether the body can scroll back up (pull-to-refresh and the like ask). */
    open fun canScrollUp(): Boolean = false

    open fun canScrollDown(): Boolean = false
}
