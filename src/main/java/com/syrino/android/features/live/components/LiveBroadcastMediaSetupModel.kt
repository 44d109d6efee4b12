package com.syrino.android.features.live.components

import android.Manifest
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The choices of the live broadcast media setup: which camera, whether it mirrors, background blur,
 * voice isolation, and whether microphone and camera start on.
 *
 * @see LiveBroadcastMediaSetupComposite
 */
class LiveBroadcastMediaSetupModel : BaseComponentModel<LiveBroadcastMediaSetupModel>()
{
    /** The state the preview needs after a camera switch: the camera and whether it mirrors. */
    data class CameraContext(
        val selectedCamera: MediaDevice?,
        val isCameraMirrored: Boolean,
    )

    /** The cameras the device offers, front first. */
    var availableCameras: List<MediaDevice> = emptyList()

    /** The camera the preview and the broadcast use; null when the device has none. */
    var selectedCamera: MediaDevice? = null

    var isCameraMirrored: Boolean = false
    var isBlurBackground: Boolean = false
    var isVoiceIsolation: Boolean = false
    var isMicrophoneOn: Boolean = true
    var isCameraOn: Boolean = true

    /** Called with the camera picked in the dropdown. */
    var onCameraSelected: (MediaDevice) -> Unit = { }

    /** Whether the app may record audio, which the microphone level preview needs. */
    val hasAudioPermission: Boolean
        get() = ContextCompat.checkSelfPermission(MBApplication.getContext(), Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED
}

/** Shows the camera's name in a dropdown row. */
fun MediaDevice.applyToTextView(textView: TextView)
{
    textView.text = label
}
