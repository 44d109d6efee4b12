package com.syrino.android.features.onboarding.external.data

import com.syrino.android.data.models.SelectableCategory
import java.io.Serializable

/**
 * What a user enters while creating a new network in external onboarding. [categories] are the
 * creator categories offered to choose from; the screen reloads them in place.
 */
class ExternalNetworkRegistration : Serializable
{
    var name: String = ""

    val categories: MutableList<SelectableCategory> = mutableListOf()
}
