package com.syrino.android.data.models

import android.os.Parcel
import android.os.Parcelable
import com.linkedin.android.spyglass.mentions.Mentionable
import com.syrino.android.data.json.PersonThinData
import java.io.Serializable

/**
 * A member offered or chosen as an @-mention in the composer; put in a composer's field it shows
 * the member's name.
 */
class MemberMention(val person: PersonThinData) : Serializable, Mentionable
{
    val id: Long get() = person.id

    val fullName: String get() = person.fullName

    val avatarUrl: String get() = person.avatarUrl

    /**
     * The text inserted in a post for this mention.
     */
    val mentionText: String get() = "@$fullName"

    override fun getTextForDisplayMode(mode: Mentionable.MentionDisplayMode): String =
        if (mode == Mentionable.MentionDisplayMode.NONE) "" else fullName

    override fun getDeleteStyle(): Mentionable.MentionDeleteStyle = Mentionable.MentionDeleteStyle.FULL_DELETE

    override fun getSuggestibleId(): Int = id.toInt()

    override fun getSuggestiblePrimaryText(): String = fullName

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(person)

    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MemberMention>
        {
            override fun createFromParcel(source: Parcel) = MemberMention(source.readSerializable() as PersonThinData)
            override fun newArray(size: Int) = arrayOfNulls<MemberMention>(size)
        }
    }
}
