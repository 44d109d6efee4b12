/*
 * Shows a Compose-drawn card at the bottom of a full-screen, see-through dialog window, over a
 * dimmed backdrop. The fragment makes the window transparent and full-screen, then hosts a
 * ComposeView whose Content draws the backdrop and the card. Both follow the same layoutState
 * visibility, so they appear and leave together. Every way of closing it (the backdrop, back, or
 * the body's scope) goes through dismissAnimated, which plays the exit before the fragment is
 * removed.
 */
package com.syrino.android.ui.dialogs.compose

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.popups.PopupLayoutState
import com.syrino.android.ui.dialogs.MBDialog

import kotlinx.coroutines.launch

/**
 * A small dialog drawn with Compose: a card at the bottom of the screen over a dimmed backdrop,
 * sliding in and out as [layoutState] says. Subclasses give the card's [Body] and their
 * [viewModel]; [onAction] is the action a body's main button runs.
 */
abstract class BaseSmallDialog<M : BaseComposePopupModel>(
    private val layoutState: PopupLayoutState = PopupLayoutState(),
) : MBDialog() {

    /**
     * Supplied by each subclass; nothing in this class reads it.
     */
    abstract val viewModel: M

    /** Run by the dialog's main action, before it closes. */
    var onAction: () -> Unit = {}

    /**
     * One scope, made on first use, serves both the backdrop tap and Body, so every close from
     * either goes through dismissAnimated.
     */
    private val scope: SmallDialogScope by lazy { SmallDialogScopeImpl(this) }

    @Composable
    abstract fun SmallDialogScope.Body()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // Clears the window's own background so that only the Compose backdrop and card are
            // seen.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog window exists; a full-screen window lets the backdrop
        // cover everything and the card sit at the bottom edge.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed with the
            // view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { this@BaseSmallDialog.Content() }
        }

    /** The backdrop and the card; shows itself once composed. */
    @Composable
    fun Content() {
        MNTheme {
            // Keyed on layoutState, so it runs once when first composed, not on every
            // recomposition, and starts the enter transition.
            LaunchedEffect(layoutState) { layoutState.show() }
            Box(modifier = Modifier.fillMaxSize()) {
                // Without a ripple, a tap on the backdrop closes the dialog only when
                // enableBackdropDismissal allows it.
                AnimatedVisibility(visibleState = layoutState.visibilityTransition, enter = fadeIn(), exit = fadeOut()) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(androidx.compose.ui.graphics.Color.Black.copy(alpha = 0.4f))
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                            ) { if (layoutState.enableBackdropDismissal) scope.dismiss() }
                    )
                }
                // The lambdas return the card's full height, so it enters from just below the
                // screen edge and leaves the same way.
                AnimatedVisibility(
                    visibleState = layoutState.visibilityTransition,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    enter = slideInVertically { it },
                    exit = slideOutVertically { it },
                ) {
                    // The empty clickable takes taps on the card, so they stop here instead of
                    // falling through to the backdrop and closing the dialog.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MNTheme.colors.surface, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { }
                            .padding(start = 20.dp, end = 20.dp, bottom = 12.dp, top = 12.dp)
                    ) {
                        with(scope) { Body() }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // When back dismissal is off, the press is ignored, since super is not called.
        if (layoutState.enableOnBackDismissal) dismissAnimated()
    }

    /** Plays the exit, then removes the dialog; without a view it is removed at once. */
    fun dismissAnimated() {
        // Without a view there is no composition to animate, and viewLifecycleOwner would throw.
        if (view == null) {
            dismiss()
            return
        }
        // The exit plays inside a coroutine of the view's lifecycle, and the dialog is removed
        // only when it ends.
        viewLifecycleOwner.lifecycleScope.launch {
            layoutState.dismiss { dismiss() }
        }
    }
}
