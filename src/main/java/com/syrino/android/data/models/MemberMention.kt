package com.syrino.android.data.models

import com.syrino.android.data.json.PersonThinData
import java.io.Serializable

/**
 * A member offered or chosen as an @-mention in the composer.
 */
class MemberMention(val person: PersonThinData) : Serializable
{
    val id: Long get() = person.id

    val fullName: String get() = person.fullName

    val avatarUrl: String get() = person.avatarUrl

    /**
     * The text inserted in a post for this mention.
     */
    val mentionText: String get() = "@$fullName"
}
