package com.syrino.android.features.live.logging.body

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One step of a live broadcast written to the livestream debug log; [event] names the step. */
abstract class LivestreamDebugBody(
    @SerializedName("event") val event: String,
) : Serializable
