package com.syrino.android.features.live.views.dialogs

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoInviteeFragment
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import settings.callbacks.DispatchAction
import java.io.Serializable

/**
 * The "ready to go" step before a live broadcast: the member checks camera and microphone, then
 * goes live. The creator sets hers up on ReadyToGoCreatorFragment, which configures it and takes
 * it live; anyone else gets ReadyToGoInviteeFragment. The meeting data or the error the step ends with go to the consumers the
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

    /** Whether the step ended with the meeting handed on (the broadcast screen takes its place). */
    private var isJoined = false

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        // The creator sets her broadcast up on the first commit's ReadyToGoCreatorFragment (title,
        // camera, recording, notifying), anyone else on its ReadyToGoInviteeFragment; the screen hands
        // its meeting or error to this step's consumers (settings/callbacks/DispatchAction 6 and 5).
        val frameId = arguments?.getInt(ARG_FRAME_ID)?.takeIf { it != 0 } ?: View.generateViewId().also { arguments?.putInt(ARG_FRAME_ID, it) }
        val frame = FrameLayout(requireContext()).apply { id = frameId }
        addBodyComponent(ViewComponent(frame))
        val onClose = MNAction { dismissAllowingStateLoss() }
        val onMeeting = MNConsumer<ChimeMeetingData> { isJoined = true; DispatchAction(this, it, 6).run() }
        val onError = MNConsumer<CommandError> { DispatchAction(this, it, 5).run() }
        if (childFragmentManager.findFragmentById(frame.id) == null) childFragmentManager.beginTransaction().add(frame.id, if (broadcast.isCreator) ReadyToGoCreatorFragment.create(broadcast, onClose, onMeeting, onError)
            else ReadyToGoInviteeFragment.create(broadcast, onClose, onMeeting, onError)).commit()
        // Its title's close (and the invitee's Join) removes only itself: the step ends with it unless it went live.
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) { if (!isJoined && f.id == frame.id) onClose.run() }
        }, false)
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
        private const val ARG_FRAME_ID = "frame_id"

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
