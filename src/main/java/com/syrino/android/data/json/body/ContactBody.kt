package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A contact from the phone's address book, sent when inviting people. A contact read from an
 * email row has no phone, one from a phone row no email.
 */
class ContactBody : Serializable
{
    @SerializedName("name") var name: String = ""
    @SerializedName("email") var email: String = ""
    @SerializedName("phone") var phone: String = ""
    @SerializedName("photo_url") var photoUrl: String = ""

    companion object
    {
        @JvmStatic
        fun create(name: String?, email: String?): ContactBody = create(name, email, "", "")

        @JvmStatic
        fun create(name: String?, email: String?, phone: String?, photoUrl: String?): ContactBody
        {
            return ContactBody().apply {
                this.name = name.orEmpty()
                this.email = email.orEmpty()
                this.phone = phone.orEmpty()
                this.photoUrl = photoUrl.orEmpty()
            }
        }
    }
}
