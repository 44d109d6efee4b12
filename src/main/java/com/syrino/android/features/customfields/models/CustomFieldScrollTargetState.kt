package com.syrino.android.features.customfields.models

import java.io.Serializable

/**
 * A custom field that a profile scroll aims at: still LOADING (its page is not fetched yet;
 * [LOADING.onLoaded] runs when it arrives) or reached and HIGHLIGHTED.
 */
sealed class CustomFieldScrollTargetState : Serializable {

    class LOADING(val onLoaded: () -> Unit) : CustomFieldScrollTargetState()

    data class HIGHLIGHTED(val customFieldId: Long) : CustomFieldScrollTargetState()
}
