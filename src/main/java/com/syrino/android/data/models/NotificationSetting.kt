package com.syrino.android.data.models

import java.io.Serializable

/**
 * A per-user notification switch shown in settings; id is the key the server stores the flag
 * under.
 */
data class NotificationSetting(
    val id: String,
    val title: String,
    var enabled: Boolean = false,
) : Serializable
