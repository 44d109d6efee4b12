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

    /** Each change of the three choices below is told to its handler (set by the screen). */
    var isCameraMirrored: Boolean = false
        set(value)
        {
            val changed = field != value
            field = value
            if (changed) onCameraMirrorChanged(value)
        }
    var isBlurBackground: Boolean = false
        set(value)
        {
            val changed = field != value
            field = value
            if (changed) onBlurBackgroundChanged(value)
        }
    var isVoiceIsolation: Boolean = false
        set(value)
        {
            val changed = field != value
            field = value
            if (changed) onVoiceIsolationChanged(value)
        }
    var isMicrophoneOn: Boolean = true
    var isCameraOn: Boolean = true

    /** Called with the camera picked in the dropdown. */
    var onCameraSelected: (MediaDevice) -> Unit = { }

    var onCameraMirrorChanged: (Boolean) -> Unit = { }
    var onBlurBackgroundChanged: (Boolean) -> Unit = { }
    var onVoiceIsolationChanged: (Boolean) -> Unit = { }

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
