package com.syrino.android.features.live.views.dialogs

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.frontOrAny
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import settings.callbacks.DispatchAction
import java.io.Serializable

/**
 * The "ready to go" step before a live broadcast: the member checks camera and microphone, then
 * goes live. The creator sets hers up on ReadyToGoCreatorFragment, which configures it and takes
 * it live; an invited speaker only gets the meeting set up. The meeting data or the error the step ends with go to the consumers the
 * dialog was created with.
 */
class ReadyToGoDialog : FullComponentFragment()
{
    private val broadcast: LiveBroadcast by lazy { getArgumentSafe(ARG_LIVE_BROADCAST, LiveBroadcast.empty()) }

    private val onDismiss: MNAction by lazy { getArgumentSafe<MNAction>(ARG_DISMISS, MNAction { }) }

    /** Gets the failure of the step. */
    val errorConsumer: Lazy<MNConsumer<CommandError>> = lazy {
        @Suppress("UNCHECKED_CAST")
        (arguments?.getSerializable(ARG_ERROR) as? MNConsumer<CommandError>) ?: MNConsumer { }
    }

    /** Gets the meeting to join once the step is done. */
    val meetingConsumer: Lazy<MNConsumer<ChimeMeetingData>> = lazy {
        @Suppress("UNCHECKED_CAST")
        (arguments?.getSerializable(ARG_SUCCESS) as? MNConsumer<ChimeMeetingData>) ?: MNConsumer { }
    }

    private val setupModel = LiveBroadcastMediaSetupModel()

    /** Whether the step ended with the meeting handed on (the broadcast screen takes its place). */
    private var isJoined = false

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        // The creator sets her broadcast up on the first commit's ReadyToGoCreatorFragment (title,
        // camera, recording, notifying), which hands its meeting or error to this step's consumers
        // (settings/callbacks/DispatchAction 6 and 5).
        if (broadcast.isCreator) {
            val frame = FrameLayout(requireContext()).apply { id = View.generateViewId() }
            addBodyComponent(ViewComponent(frame))
            childFragmentManager.beginTransaction().add(frame.id, ReadyToGoCreatorFragment.create(broadcast, MNAction { dismissAllowingStateLoss() },
                MNConsumer { isJoined = true; DispatchAction(this, it, 6).run() }, MNConsumer { DispatchAction(this, it, 5).run() })).commit()
            // Its title's close removes only itself: the step ends with it unless it went live.
            childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) { if (!isJoined && f is ReadyToGoCreatorFragment) f.onDismiss.run() }
            }, false)
            return
        }
        setupModel.apply {
            setThemeContext(broadcast.parentSpace.theme)
            // The device's front and back camera, front first, as the first commit's ReadyToGoInviteeFragment lists them.
            availableCameras = AppUtil.getCameraDevices().let { devices ->
                listOfNotNull(devices.firstOrNull { it.type == MediaDeviceType.VIDEO_FRONT_CAMERA }, devices.firstOrNull { it.type == MediaDeviceType.VIDEO_BACK_CAMERA })
            }
            selectedCamera = availableCameras.frontOrAny()
            isCameraMirrored = when (selectedCamera?.type) {
                MediaDeviceType.VIDEO_BACK_CAMERA -> SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveBackCameraMirroringEnabledKey(), false)
                else -> SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveFrontCameraMirroringEnabledKey(), true)
            }
            isVoiceIsolation = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveVoiceFocusEnabledKey(), true)
            isBlurBackground = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey(), false)
        }
        addBodyComponent(LiveBroadcastMediaSetupComposite(setupModel))

        val goLive = Button(requireContext()).apply {
            setText(R.string.go_live)
            setOnClickListener { button ->
                button.isEnabled = false
                goLive { button.isEnabled = true }
            }
        }
        addBodyComponent(ViewComponent(goLive))
    }

    private fun goLive(onFailed: () -> Unit)
    {
        val onError: (CommandError) -> Unit = {
            onFailed()
            errorConsumer.value.accept(it)
        }
        broadcast.configure(
            onSuccess = { config ->
                val finish = { live: LiveBroadcast ->
                    isJoined = true
                    meetingConsumer.value.accept(ChimeMeetingData(
                        liveBroadcastId = live.id,
                        meetingName = config.meetingName,
                        meetingId = config.meetingId,
                        attendeeInfo = config.attendeeInfo,
                        attendeeName = config.attendeeName,
                        isMicrophoneOn = setupModel.isMicrophoneOn,
                        isCameraOn = setupModel.isCameraOn,
                        isVoiceIsolation = setupModel.isVoiceIsolation,
                        isBlurBackground = setupModel.isBlurBackground,
                    ))
                    dismissAllowingStateLoss()
                }
                // Only the creator takes the broadcast live; a speaker joins it as it runs.
                if (broadcast.isCreator) broadcast.transitionToLive(onSuccess = finish, onError = onError)
                else finish(broadcast)
            },
            onError = onError)
    }

    override fun onDestroy()
    {
        super.onDestroy()
        if (activity?.isChangingConfigurations != true && !isJoined) onDismiss.run()
    }

    companion object
    {
        private const val ARG_LIVE_BROADCAST = "live_broadcast"
        private const val ARG_DISMISS = "dismiss"
        private const val ARG_SUCCESS = "success"
        private const val ARG_ERROR = "error"

        @JvmStatic
        fun create(
            broadcast: LiveBroadcast,
            onDismiss: MNAction,
            onSuccess: MNConsumer<ChimeMeetingData>,
            onError: MNConsumer<CommandError>,
        ): ReadyToGoDialog
        {
            val dialog = ReadyToGoDialog()
            val arguments = dialog.arguments ?: Bundle()
            linkedMapOf<String, Any>(
                ARG_LIVE_BROADCAST to broadcast,
                ARG_DISMISS to onDismiss,
                ARG_SUCCESS to onSuccess,
                ARG_ERROR to onError,
            ).forEach { (key, value) -> arguments.putSerializable(key, value as Serializable) }
            dialog.arguments = arguments
            return dialog
        }
    }
}
