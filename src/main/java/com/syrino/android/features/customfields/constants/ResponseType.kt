package com.syrino.android.features.customfields.constants

import com.google.gson.annotations.SerializedName

/** How members answer a custom field. */
enum class ResponseType {
    @SerializedName("tag")
    TAG,

    @SerializedName("badge")
    BADGE,

    @SerializedName("dropdown_multi_select")
    DROPDOWN_MULTI_SELECT,

    @SerializedName("dropdown_single_select")
    DROPDOWN_SINGLE_SELECT,

    @SerializedName("long_text")
    LONG_TEXT,

    @SerializedName("short_text")
    SHORT_TEXT;

    /**
     * A segment cut from this kind of field is a custom field segment: members grouped by a
     * dropdown answer. Tag segments are spaces of their own, badges are awarded, and text answers
     * make no segments.
     */
    fun isCustomFieldSegment(): Boolean = this == DROPDOWN_MULTI_SELECT || this == DROPDOWN_SINGLE_SELECT
}
