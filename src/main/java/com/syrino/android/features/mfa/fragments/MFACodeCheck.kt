package com.syrino.android.features.mfa.fragments

import com.syrino.android.features.mfa.viewmodels.MFASetupKeyFragmentModel
import com.syrino.android.features.mfa.viewmodels.MFATokenPromptFragmentModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.models.utils.ToastUtil
import timber.log.Timber

/**
 * Sends a typed authenticator code to the network being signed in to (the intermediate one).
 * INTERIM: the intermediate network (Network.intermediate(), AppSession) is not in this branch's
 * build yet; pending/mfa/MFACodeCheck.kt.pending is the version that sends the code, and replaces
 * this file once it is.
 */
internal object MFACodeCheck
{
    fun setUp(fragment: MBFragment, model: MFASetupKeyFragmentModel)
    {
        Timber.w("MFA setup of %s can't be sent: no intermediate network", fragment.fragmentTag)
        model.setAuthenticatorAppButtonLoading(false)
        ToastUtil.showError("The code can't be checked right now.")
    }

    fun verify(fragment: MBFragment, model: MFATokenPromptFragmentModel)
    {
        Timber.w("MFA code of %s can't be sent: no intermediate network", fragment.fragmentTag)
        model.setContinueButtonLoading(false)
        ToastUtil.showError("The code can't be checked right now.")
    }
}
