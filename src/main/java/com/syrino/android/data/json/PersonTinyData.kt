package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The least that identifies a person: id, name and avatar.
 */
open class PersonTinyData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("first_name") var firstName: String = ""
    @SerializedName("last_name") var lastName: String = ""
    @SerializedName("avatar_url") var avatarUrl: String = ""

    /** Callers read this both as a property and as getFullName(); both give the same text. */
    @get:JvmName("fullNameValue")
    val fullName: String
        get() = listOf(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")

    fun getFullName(): String = fullName

    override fun isEmpty(): Boolean = id < 0
}
