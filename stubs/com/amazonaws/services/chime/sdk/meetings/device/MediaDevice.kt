// Stand-in for the Amazon Chime SDK (com.amazonaws.services.chime.sdk.meetings), which no reachable
// registry serves. Only what the project calls; no meeting, camera or video work is done.
package com.amazonaws.services.chime.sdk.meetings.device

enum class MediaDeviceType { VIDEO_FRONT_CAMERA, VIDEO_BACK_CAMERA }

/** A camera (or other device) as shown to the user: its [label] and its [type]. */
data class MediaDevice(val label: String, val type: MediaDeviceType)
