package com.syrino.android.features.onboarding.external.component

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The footer of a external onboarding screen: a back button and the next button, which reads
 * "continue" or, when the step can be left out, "skip". The next button shows a spinner while
 * its work runs.
 */
class ExternalOnboardingFooterModel : BaseComponentModel<ExternalOnboardingFooterModel>()
{
    var backButtonVisible: Boolean = true
    var nextButtonVisible: Boolean = true

    @set:JvmName("assignNextButtonEnabled")
    var nextButtonEnabled: Boolean = true

    var isNextButtonBusy: Boolean = false
        private set

    var isNextButtonSkip: Boolean = false
        private set

    var onBackClickHandler: (() -> Unit)? = null
    var onNextClickHandler: (() -> Unit)? = null

    val nextButtonText: MNString
        get() = if (isNextButtonSkip) MNString.fromString("Skip") else MNString.fromStringRes(R.string.continue_action)

    fun setNextButtonEnabled(enabled: Boolean): ExternalOnboardingFooterModel = apply { nextButtonEnabled = enabled }

    fun setNextButtonAsNext(): ExternalOnboardingFooterModel = apply { isNextButtonSkip = false }

    fun setNextButtonAsSkip(): ExternalOnboardingFooterModel = apply { isNextButtonSkip = true }

    fun markNextButtonBusy(): ExternalOnboardingFooterModel = setNextButtonBusy(true)

    fun markNextButtonIdle(): ExternalOnboardingFooterModel = setNextButtonBusy(false)

    private fun setNextButtonBusy(busy: Boolean): ExternalOnboardingFooterModel = apply {
        isNextButtonBusy = busy
        markDirty()
    }

    fun signalBackClicked()
    {
        if (!isNextButtonBusy) onBackClickHandler?.invoke()
    }

    fun signalNextClicked()
    {
        if (nextButtonEnabled && !isNextButtonBusy) onNextClickHandler?.invoke()
    }
}
