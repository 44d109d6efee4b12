/*
 * Gson model pairing an emoji with the user who reacted with it.
 */
package com.syrino.android.features.reactions.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonTinyData

data class UsersReactionsData(
    @SerializedName("emoji") val emoji: String = "",
    @SerializedName("user") val user: PersonTinyData = PersonTinyData()
): JsonData() {
  /**
   * Empty when the emoji is blank, for example " ", or when the user reports itself empty.
   */
  override fun isEmpty(): Boolean {
    return emoji.isBlank() || user.isEmpty()
  }
}
