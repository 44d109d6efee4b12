package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * What the community creation flow offers to choose from.
 */
class OnboardingData : JsonData()
{
    @SerializedName("creator_categories") var creatorCategories: List<String> = emptyList()

    override fun isEmpty(): Boolean = creatorCategories.isEmpty()
}
