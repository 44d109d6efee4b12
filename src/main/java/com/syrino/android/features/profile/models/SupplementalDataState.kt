package com.syrino.android.features.profile.models

import com.syrino.android.app.network.CommandError

/**
 * The profile data loaded after the member (badges, custom fields, events): not loaded yet,
 * loaded, or failed with a retry.
 */
sealed class SupplementalDataState {

    class Empty(val loadSupplementalData: () -> Unit) : SupplementalDataState()

    data object Success : SupplementalDataState()

    class Error(val error: CommandError, val retry: () -> Unit) : SupplementalDataState()
}
