/*
 * Shows the two-factor settings screen and drives its reset confirmation dialog from the
 * fragment's view model. Tapping the reset row only calls the view model. When
 * isMFAResetConfirmationVisible turns true, a LaunchedEffect creates and shows the dialog and
 * keeps it in confirmation. The dialog reads that same view model for its loading state, starts
 * the reset with the fragment's lifecycle scope, and reports every dismissal back.
 */
package com.syrino.android.features.settings.fragments

import android.content.DialogInterface
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.actions2.ActionRunner
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.settings.viewmodels.MFASettingsFragmentModel
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogModel
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

/**
 * The account's two-factor settings: the member may reset their authenticator app, after
 * confirming it in a dialog (the reset runs through ActionRunner kind 15).
 */
class MFASettingsFragment : BaseComposeFragment<MFASettingsFragmentModel>() {

    /**
     * Shared with the confirmation dialog, which reads its loading flag and reports dismissals to
     * it, so the screen and the dialog work from one state.
     */
    override val viewModel: MFASettingsFragmentModel by viewModels()

    /**
     * The dialog currently shown, or null; held so that rerunning the effect while visibility is
     * still true does not open a second dialog.
     */
    private var confirmation: MFAResetConfirmationDialog? = null

    @Composable
    override fun Screen(content: (@Composable (() -> Unit))?) {
        MNTheme {
            Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
                content?.invoke()
                Text(text = stringResource(R.string.mfa_settings_title), color = MNTheme.colors.textPrimary)
                Text(
                    text = stringResource(R.string.mfa_settings_description),
                    color = MNTheme.colors.textSecondary,
                    modifier = Modifier.padding(top = 8.dp),
                )
                // The whole row is tappable, but the tap only informs the view model; the dialog
                // appears once the view model turns isMFAResetConfirmationVisible true.
                Text(
                    text = stringResource(R.string.mfa_settings_reset),
                    color = MNTheme.colors.textPrimary,
                    modifier = Modifier.fillMaxWidth().clickable { viewModel.onResetMFA() }.padding(vertical = 16.dp),
                )
            }
            val visible = viewModel.isMFAResetConfirmationVisible
            // Keyed on visible, so it reruns only when the flag changes. False then true shows one
            // dialog; true then false drops the reference without dismissing anything.
            LaunchedEffect(visible) {
                if (visible && confirmation == null) {
                    confirmation = MFAResetConfirmationDialog.create(this@MFASettingsFragment).also { it.show() }
                } else if (!visible) {
                    confirmation = null
                }
            }
        }
    }

    /** Asks the member to confirm the reset; confirming runs it and keeps the button loading. */
    class MFAResetConfirmationDialog : BaseSmallDialog<SmallDialogModel>() {

        override val viewModel = SmallDialogModel()

        /**
         * Set only by create; a dialog built through the plain constructor keeps it null.
         */
        private var settings: MFASettingsFragment? = null

        @Composable
        override fun SmallDialogScope.Body() {
            // Without the fragment there is no view model to read, so the body draws nothing and
            // dismisses the dialog from an effect rather than during composition.
            val fragment = settings ?: run {
                LaunchedEffect(Unit) { dismiss() }
                return
            }
            val model = fragment.viewModel
            Column(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
                Text(text = stringResource(R.string.mfa_reset_confirm_title), color = MNTheme.colors.textPrimary)
                Text(
                    text = stringResource(R.string.mfa_reset_confirm_message),
                    color = MNTheme.colors.textSecondary,
                    modifier = Modifier.padding(top = 8.dp),
                )
                // While the view model reports the confirm button loading, a spinner replaces both
                // buttons, so the reset cannot be started twice.
                if (model.isMFAResetConfirmationButtonLoading) {
                    CircularProgressIndicator(Modifier.padding(top = 16.dp))
                } else {
                    Row(modifier = Modifier.padding(top = 16.dp)) {
                        Text(
                            text = stringResource(R.string.mfa_reset_cancel),
                            color = MNTheme.colors.textSecondary,
                            modifier = Modifier.clickable { dismiss() }.padding(end = 24.dp),
                        )
                        Text(
                            text = stringResource(R.string.mfa_reset_confirm),
                            color = MNTheme.colors.textPrimary,
                            modifier = Modifier.clickable {
                                // Runs on the fragment's lifecycleScope rather than one tied to
                                // the dialog, and passes this dialog scope along with the shared
                                // view model.
                                ActionRunner(model, fragment.lifecycleScope, 15, this@Body).invoke()
                            },
                        )
                    }
                }
            }
        }

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            // Reports every dismissal, cancel included; when settings is null, nothing is
            // reported.
            settings?.viewModel?.onResetMFAConfirmationDismissed()
        }

        companion object {
            @JvmStatic
            fun create(settings: MFASettingsFragment): MFAResetConfirmationDialog =
                MFAResetConfirmationDialog().apply { this.settings = settings }
        }
    }
}
