package com.syrino.android.features.welcomechecklist.models.data

import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData
import java.io.Serializable

/** One step of the welcome checklist. */
class WelcomeChecklistItem(val data: WelcomeChecklistData.ItemData) : Serializable
{
    val id: Long
        get() = data.id

    val isComplete: Boolean
        get() = data.isComplete
}
