package com.syrino.android.features.customfields.models

import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.customfields.constants.ResponseType
import java.io.Serializable

/**
 * A network's custom profile field as one member sees it: its definition, the member's text
 * answer and the pageable list of segments (shared answers) the member belongs to. Screens pass it
 * as a fragment argument, so it is Serializable.
 */
interface CustomField : Serializable
{
    val id: Long
    val title: String
    val description: String
    val placeholder: String
    val maxResponses: Int
    val allowAdHoc: Boolean
    val responseType: ResponseType?
    val totalMemberships: Int
    val minCharacters: Int
    val maxCharacters: Int

    /** The member's free-text answer; writing it changes the field as others see it too. */
    var textAnswer: String
    val textAnswerId: Long

    val segments: ListIndexablePageableModel<Segment>

    companion object
    {
        /** A field with no definition and no answer, for screens opened without one. */
        @JvmField
        val EMPTY: CustomField = EmptyCustomField
    }
}

/** The field behind [CustomField.EMPTY]: id -1, blank texts, no segments to load. */
private object EmptyCustomField : CustomField
{
    private fun readResolve(): Any = EmptyCustomField

    override val id: Long = -1
    override val title: String = ""
    override val description: String = ""
    override val placeholder: String = ""
    override val maxResponses: Int = 0
    override val allowAdHoc: Boolean = false
    override val responseType: ResponseType? = null
    override val totalMemberships: Int = 0
    override val minCharacters: Int = 0
    override val maxCharacters: Int = 0
    override var textAnswer: String = ""
    override val textAnswerId: Long = -1

    @Transient
    override val segments: ListIndexablePageableModel<Segment> = object : ListIndexablePageableModel<Segment>()
    {
        override val nextPageLoadStrategy: PageLoadStrategy? = null
        override val previousPageLoadStrategy: PageLoadStrategy? = null
    }
}
