/*
 * Holds the setup payload for the introduction screen so the next screen can be built from it.
 */
package com.syrino.android.features.mfa.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/** First MFA setup screen: explains the authenticator app before the key is shown. */
class MFASetupIntroductionFragmentModel(val mfaSetupPayload: MFASetupPayload) :
    BaseComposeFragmentModel<MFASetupIntroductionFragmentModel>()
{
    class Factory(private val mfaSetupPayload: MFASetupPayload) : ViewModelProvider.Factory
    {
        // create ignores modelClass and always returns this model, so the unchecked cast holds
        // only when viewModels asks for this type.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            MFASetupIntroductionFragmentModel(mfaSetupPayload) as T
    }
}
