package com.syrino.android.features.live.data

import java.io.Serializable

/**
 * What the live screen needs to join a broadcast's meeting: the meeting and attendee the server
 * set up, and the media choices made on the setup screen.
 */
data class ChimeMeetingData(
    val liveBroadcastId: Long,
    val meetingName: String,
    val meetingId: String,
    /** The attendee the server created for this member, as the server sent it (JSON). */
    val attendeeInfo: String,
    val attendeeName: String,
    val isMicrophoneOn: Boolean = true,
    val isCameraOn: Boolean = true,
    val isVoiceIsolation: Boolean = false,
    val isBlurBackground: Boolean = false,
) : Serializable
