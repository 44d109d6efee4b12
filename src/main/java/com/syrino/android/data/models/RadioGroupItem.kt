package com.syrino.android.data.models

import java.io.Serializable

/**
 * One option of a settings radio group.
 */
data class RadioGroupItem(
    val id: String,
    val title: String,
    val description: String = "",
) : Serializable
