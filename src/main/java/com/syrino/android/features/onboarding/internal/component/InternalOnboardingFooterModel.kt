package com.syrino.android.features.onboarding.internal.component

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The footer of a internal onboarding screen: a back button and the next button, which reads
 * "continue" or, when the step can be left out, "skip". The next button shows a spinner while
 * its work runs.
 */
class InternalOnboardingFooterModel : BaseComponentModel<InternalOnboardingFooterModel>()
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

    /** The footer's extra action (besides back and next), if the screen has one. */
    var onActionClickHandler: (() -> Unit)? = null

    val nextButtonText: MNString
        get() = if (isNextButtonSkip) MNString.fromString("Skip") else MNString.fromStringRes(R.string.continue_action)

    fun setNextButtonEnabled(enabled: Boolean): InternalOnboardingFooterModel = apply { nextButtonEnabled = enabled }

    fun setNextButtonAsNext(): InternalOnboardingFooterModel = apply { isNextButtonSkip = false }

    fun setNextButtonAsSkip(): InternalOnboardingFooterModel = apply { isNextButtonSkip = true }

    fun markNextButtonBusy(): InternalOnboardingFooterModel = setNextButtonBusy(true)

    fun markNextButtonIdle(): InternalOnboardingFooterModel = setNextButtonBusy(false)

    private fun setNextButtonBusy(busy: Boolean): InternalOnboardingFooterModel = apply {
        isNextButtonBusy = busy
        markDirty()
    }

    fun signalBackClicked()
    {
        if (!isNextButtonBusy) onBackClickHandler?.invoke()
    }

    fun signalActionButtonClicked()
    {
        if (!isNextButtonBusy) onActionClickHandler?.invoke()
    }

    fun signalNextClicked()
    {
        if (nextButtonEnabled && !isNextButtonBusy) onNextClickHandler?.invoke()
    }
}
