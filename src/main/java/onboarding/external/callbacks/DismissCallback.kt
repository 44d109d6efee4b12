/*
 * Reacts to a dialog being dismissed by running one of six behaviours chosen by mode. Each
 * behaviour reads the untyped fields target and argument as the types it expects. The secondary
 * constructor builds the network-switch case, and every other case uses the primary constructor
 * with a matching pair of objects and a mode constant. onDismiss casts target and argument
 * unchecked, so a pair that does not match the mode fails with ClassCastException when the dialog
 * closes. Modes outside the five constants fall to a branch that passes a boolean holder's value
 * to a SwitchingConsumer.
 */
package onboarding.external.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MediaActivity
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import app.callbacks2.SwitchingConsumer
import app.callbacks3.ActionConsumer
import android.app.Activity
import android.content.Intent
import kotlin.jvm.internal.Ref
import timber.log.Timber

class DismissCallback(
        val target: Any?,
        val argument: Any?,
        val mode: Int
) : OnDialogDismissListener {

    /**
     * Stores action as target and tag as argument, the reverse of the parameter order, because the
     * NETWORK_SWITCH branch reads them back that way.
     */
    constructor(tag: SubscriptionHandler,
                action: MNAction
            ) : this(action, tag, NETWORK_SWITCH)

    override fun onDismiss(extras: Intent?) {
        when (mode) {
            NETWORK_SWITCH -> {
                val action = target as MNAction
                val cache = argument as SubscriptionHandler

                // Closes the main drawer before the session is terminated; the action is not run
                // here but handed to terminateSession wrapped in an ActionConsumer.
                MBApplication.mainActivity.closeDrawer(true)

                Timber.d("Cleaning up expired session...")
                AppSession.terminateSession(cache, false, ActionConsumer(19, action))
            }
            TOS_DIALOG_DISMISS -> {
                val callback = target as MNAction
                val linkCallback = argument as MNAction
                // A null extras Intent and a missing key both count as not accepted, so the first
                // callback runs; only an explicit true runs linkCallback.
                when (val isAccepted = extras?.getBooleanExtra("Key::accepted_tos", false) ?: false) {
                    false -> {
                        Timber.e("Terms of Service has not been accepted")
                        callback.run()
                    }
                    true -> {
                        linkCallback.run()
                    }
                }
            }
            VIDEO_DISMISS -> {
                val close = {
                    val dialog = target as VideoDialog
                    val activity = argument as MediaActivity
                    if (dialog.hasVideoStatus()) activity.videoSource?.setCueTo(dialog.videoStatus.playhead)
                    val status = if (dialog.hasVideoStatus()) dialog.videoStatus else null
                    val resultId = activity.resultId

                    val intent = Intent().putExtra("result_status", status)
                    if (resultId != null && resultId.isNotBlankOrNull() && status != null) {
                        // The status is posted under resultId only when the id is non-blank and a
                        // status exists; otherwise the status, possibly null, goes back as the
                        // RESULT_OK extra.
                        MBFragment.postOrUpdateResult(resultId, status)
                    } else {
                        activity.setResult(Activity.RESULT_OK, intent)
                    }

                    if(MBApplication.isForeground() && !activity.isFinishing && !activity.isClosing) {
                        // Goes back only while the app is in the foreground and the activity is
                        // not already finishing or closing.
                        activity.onBackPressed()
                    }
                }
                close()
            }
            REMOVE_AVATAR -> {
                val fragmentModel = target as ExternalAccountManagementFragmentModel
                val model = argument as ButtonModel

                fragmentModel.refreshAvatar()
                fragmentModel.updateAddDeleteProfilePhotoButtonText(model, false)
                model.markDirty(false)
            }
            REMOVE_PROFILE_PHOTO -> {
                val fragmentModel = target as ExternalProfilePhotoFragmentModel
                val model = argument as StackedAvatarModel
                val button = fragmentModel.avatarButton

                fragmentModel.refreshAvatar(model, button)

                // The next button reads as next when the current strategy type has a user avatar
                // and as skip otherwise; a null footerModel skips this and the markDirty call.
                if (ExternalOnboarding.isUserAvatarPresent(fragmentModel.strategy.currentStrategyType)) {
                    fragmentModel.footerModel?.setNextButtonAsNext()
                } else {
                    fragmentModel.footerModel?.setNextButtonAsSkip()
                }
                fragmentModel.footerModel?.markDirty(false)
            }
            else -> {
                val consumer = target as SwitchingConsumer
                val callback = argument as Ref.BooleanRef
                consumer.accept(callback.element)
            }
        }
    }

    /**
     * Mode values for onDismiss; any other value selects the SwitchingConsumer branch.
     */
    companion object {
        const val NETWORK_SWITCH = 1

        const val TOS_DIALOG_DISMISS = 0
        const val VIDEO_DISMISS = 2
        const val REMOVE_AVATAR = 3
        const val REMOVE_PROFILE_PHOTO = 4
    }
}
