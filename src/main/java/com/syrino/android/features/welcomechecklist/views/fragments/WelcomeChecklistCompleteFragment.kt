package com.syrino.android.features.welcomechecklist.views.fragments

import android.os.Bundle
import app.callbacks.IndexedCallback
import app.callbacks2.LazyValueSupplier
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Congratulates the member on finishing the welcome checklist. "Done" closes the screen and runs
 * the completion action it was opened with (none: nothing more happens).
 */
class WelcomeChecklistCompleteFragment : FullComponentFragment()
{
    /** What runs once the member is done here; read from the arguments when first needed (LazyValueSupplier 4). */
    val completionActionLazy: Lazy<Any?> = lazy(LazyValueSupplier(this, 4))

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        addBodyComponent(
            TextComponent(TextModel().apply {
                text = MNString.fromStringRes(R.string.welcome_checklist_complete_title)
                styleResourceId = R.style.BodyBoldTypography
                color = MNColor.textPrimaryColor
            }).withDefaultHorizontalMargins(),
            TextComponent(TextModel().apply {
                text = MNString.fromStringRes(R.string.welcome_checklist_complete_message)
                color = MNColor.textPrimaryColor
            }).withDefaultHorizontalMargins().withTopMarginRes(R.dimen.margin_16),
        )
        addFooterComponent(ButtonComponent(ButtonModel().apply {
            buttonText = MNString.fromStringRes(R.string.welcome_checklist_complete_done)
            onClickHandler = MNConsumer { onDone() }
        }).withDefaultHorizontalMargins())
    }

    private fun onDone()
    {
        FullScreenContainerDialog.forceDismissIfShowing(immediately = true)
        IndexedCallback(this, 5).accept(Unit)
    }

    companion object
    {
        private const val ARG_DISMISS = "dismiss"

        /** The screen; [onDismiss] runs once the member tapped "Done". */
        @JvmStatic
        fun create(onDismiss: MNAction): WelcomeChecklistCompleteFragment = WelcomeChecklistCompleteFragment().apply {
            arguments = (arguments ?: Bundle()).apply { putSerializable(ARG_DISMISS, onDismiss) }
        }
    }
}
