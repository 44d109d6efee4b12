package com.syrino.android.features.reactions.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One entry of the emoji catalogue (assets/emoji.json): the emoji itself, where it is listed and
 * the words it is found by. A skin tone variant's English name is its base name, a colon and the
 * tone ("thumbs up: dark skin tone").
 */
data class Emoji(
    @SerializedName("char")
    val char: String,
    @SerializedName("category")
    val category: String = "",
    @SerializedName("group")
    val group: String = "",
    @SerializedName("subgroup")
    val subgroup: String = "",
    @SerializedName("names")
    val names: EmojiNames = EmojiNames(),
    @SerializedName("keywords")
    val keywords: EmojiKeywords = EmojiKeywords()
) : Serializable {

    companion object {
        /** An emoji known only by its character, e.g. one read back from the recent list. */
        @JvmStatic
        fun fromChar(char: String): Emoji = Emoji(char = char, names = EmojiNames(en = char))
    }
}

/** An emoji's name by language. */
data class EmojiNames(
    @SerializedName("en")
    val en: String = ""
) : Serializable

/** The words an emoji is searched by, by language. */
data class EmojiKeywords(
    @SerializedName("en")
    val en: List<String> = emptyList()
) : Serializable
