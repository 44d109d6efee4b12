package com.syrino.android.features.welcomechecklist.components.checklistitem

import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklistItem

/**
 * A welcome checklist step that suggests something to do elsewhere in the app (a deep link); a
 * reused row gets another [item].
 */
class SuggestionChecklistModel() : ChecklistItemModel()
{
    constructor(suggestion: WelcomeChecklistItem) : this()
    {
        item = suggestion
    }

    val suggestion: WelcomeChecklistItem
        get() = item

    val description: String
        get() = suggestion.data.description

    val imageUrl: String
        get() = suggestion.data.imageUrl

    /** A done suggestion is faded. */
    val alphaFactor: Float
        get() = if (isComplete) PostChecklistModel.DONE_ALPHA else 1f
}
