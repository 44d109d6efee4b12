package com.syrino.android.features.settings.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * MFA settings: the member can reset their authenticator app. Reset asks for confirmation first;
 * the confirmation's button shows loading while the reset runs.
 */
class MFASettingsFragmentModel : BaseComposeFragmentModel<MFASettingsFragmentModel>()
{
    private var resetConfirmationVisibleState by mutableStateOf(false)

    private var resetConfirmationButtonLoadingState by mutableStateOf(false)

    /** True while the reset confirmation is on screen. */
    val isMFAResetConfirmationVisible: Boolean
        get() = resetConfirmationVisibleState

    val isMFAResetConfirmationButtonLoading: Boolean
        get() = resetConfirmationButtonLoadingState

    /** The member asked to reset MFA: asks them to confirm. */
    fun onResetMFA()
    {
        resetConfirmationVisibleState = true
    }

    /** The confirmation went away, confirmed (the reset finished) or not. */
    fun onResetMFAConfirmationDismissed()
    {
        resetConfirmationVisibleState = false
        resetConfirmationButtonLoadingState = false
    }

    fun setMFAResetConfirmationButtonLoading(loading: Boolean)
    {
        resetConfirmationButtonLoadingState = loading
    }
}
