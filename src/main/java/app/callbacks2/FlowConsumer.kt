/*
 * FlowConsumer packs four callback variants into one serializable consumer. Each constructor fixes
 * a numeric kind and stores up to three untyped references plus a boolean, and acceptThrows casts
 * the incoming value and those references back to the types its branch expects. Kind 0 handles a
 * failed asset upload for a draft comment, and kind 1 reacts to an image box click. Kind 2 follows
 * a session authorization result, and any other kind, in practice 3 from the BundleData
 * constructor, routes an internal membership problem. The casts are checked only when accept runs,
 * so the constructor used must match the branch that will read the fields.
 */
package app.callbacks2

import app.callbacks5.NavigationAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.feed.screens.ActionResultConsumer
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.SpaceUpdateBroadcastLambda
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ImageBoxModel
import com.syrino.android.ui.dialogs.ViewImageDialog
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Consumer whose behavior is selected by [kind]; each constructor sets up one variant.
 */
class FlowConsumer : MNConsumer<Any?>, Serializable {
    /**
     * Selects the branch in acceptThrows and is fixed by the constructor: 0 for a draft comment, 1
     * for a plan fragment, 2 for an onboarding model, 3 for bundle data, which lands in the else
     * branch.
     */
    val kind: Int
    /**
     * The meaning and type of subject, object and listener change with kind; for example, listener
     * is a URL string for kind 1 but a SubscriptionHandler for kind 3.
     */
    val subject: Any?
    val `object`: Any?
    val listener: Any?
    val flag: Boolean

    /**
     * Builds the membership-problem variant, with the bundle as subject, the scope used for the
     * space broadcast as object, and the handler passed to the membership refresh as listener.
     */
    constructor(subject: BundleData?, `object`: CoroutineScope?, listener: SubscriptionHandler?, flag: Boolean) {
        kind = 3
        this.subject = subject
        this.`object` = `object`
        this.listener = listener
        this.flag = flag
    }

    /**
     * Casts o to the kind's expected payload, which is a CommandError, ImageBoxModel,
     * AppSessionResult or InternalMembershipProblem, then branches on it together with the stored
     * fields.
     */
    override fun acceptThrows(o: Any?) {
        when (this.kind) {
            0 -> {
                val error = o as CommandError
                Timber.w("Failed to upload pending asset!")
                // The commit goes on without the failed asset only if the draft still has other
                // content; an empty draft aborts instead.
                if ((this.subject as DraftComment).hasContent()) {
                    Timber.w("Continuing commit without asset...")
                    // The flag only chooses which warning string is shown: sync failed when set,
                    // upload failed otherwise.
                    if (this.flag) {
                        ToastUtil.showWarning(R.string.generic_sync_failed)
                    } else {
                        ToastUtil.showWarning(R.string.generic_upload_failed)
                    }
                    // Resumes posting through the stored CommitAction, so the comment is committed
                    // without its attachment.
                    MNCallback.safeInvoke(this.`object` as CommitAction?)
                } else {
                    Timber.e("Aborting commit. Without the attachment, there is nothing to actually post!")
                    // On abort, the original upload error is passed to the stored error consumer
                    // instead of running the commit.
                    MNCallback.safeInvoke(this.listener as MNConsumer<CommandError>?, error)
                }
            }
            1 -> {
                val model = o as ImageBoxModel
                // The flag chooses between playing the plan's header video and opening the image
                // in a full dialog.
                if (this.flag) {
                    // Relies on the kind 1 constructor having stored a BaseAboutPlanFragment as
                    // subject and HeaderVideoData as object.
                    VideoManager.launch(subject as BaseAboutPlanFragment, VideoSource.createFromHeader(this.`object` as HeaderVideoData))
                } else {
                    FragmentNavigator.showDialog(ViewImageDialog.createUsingUrl(listener as String))
                }
            }
            2 -> {
                val result = o as AppSessionResult
                if (result.isSuccess) {
                    Timber.d("User Authorization Success. Checking Membership Status...")
                    // Validation is skipped only when there is no critical membership problem and
                    // either the flag or direct join is true; with no critical problem, flag false
                    // and direct join true, the result goes straight to the listener.
                    if (!AppSession.membershipStatus.hasCriticalProblem && (this.flag || ExternalOnboarding.userCredentials.isDirectJoin)) {
                        Timber.d("Membership Validation skipped")
                        (this.listener as MNConsumer<AppSessionResult>).accept(result)
                    } else {
                        // Otherwise validation starts on the onboarding model's driver, with the
                        // listener, the successful result and the stored MNAction bundled into a
                        // DispatchingConsumer.
                        App.beginMembershipValidation((this.subject as BaseExternalOnboardingComponentFragmentModel).driver, DispatchingConsumer(this.listener as MNConsumer<AppSessionResult>, result, 7, `object` as MNAction))
                    }
                } else {
                    // A failed authorization is forwarded unchanged, so membership status is never
                    // consulted.
                    Timber.d("User Authorization Failure. Bubbling Error Result...")
                    (this.listener as MNConsumer<AppSessionResult>).accept(result)
                }
            }
            else -> {
                // Reached by kind 3, where the payload says what kind of membership problem to
                // handle.
                val membershipProblem = o as InternalMembershipProblem
                val navigator = InternalOnboarding.navigator
                when (membershipProblem) {
                    InternalMembershipProblem.NONE -> {
                        // No problem means onboarding can finish, so the completion strategy
                        // starts.
                        InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.COMPLETION)
                    }

                    InternalMembershipProblem.STARTING_NEW_INTERNAL_ONBOARDING_SESSION -> {
                        val joinableBundle = this.subject as BundleData
                        // Records the bundle id as pending on the current user before the
                        // broadcast and the status refresh.
                        User.current().appendPendingBundle(joinableBundle.id)
                        val spaceObject = SpaceUpdateBroadcastLambda(joinableBundle)
                        (this.`object` as CoroutineScope).launch { spaceObject.broadcast(this) }
                        // Refreshes membership for the bundle id, using the stored
                        // SubscriptionHandler together with the given navigation and result
                        // callbacks.
                        InternalOnboarding.membershipStatus.refreshMembershipStatus(this.listener as SubscriptionHandler, joinableBundle.id, NavigationAction(25), ActionResultConsumer(6))
                    }
                    else -> {
                        // Any other problem restarts the launch flow, and the flag picks the
                        // cancel-progress strategy over the membership-status strategy.
                        navigator.beginLaunch()
                        navigator.beginStrategy(if (this.flag) InternalOnboardingStrategy.CANCEL_PROGRESS else InternalOnboardingStrategy.MEMBERSHIP_STATUS)
                    }
                }
            }
        }
    }

    /**
     * Builds the upload-failure variant; the flag picks the sync warning over the upload warning.
     */
    constructor(subject: DraftComment?, flag: Boolean, `object`: CommitAction?, listener: MNConsumer<CommandError>?) {
        kind = 0
        this.subject = subject
        this.flag = flag
        this.`object` = `object`
        this.listener = listener
    }

    /**
     * Builds the authorization variant; the flag lets validation be skipped even when the user is
     * not joining directly.
     */
    constructor(flag: Boolean, subject: BaseExternalOnboardingComponentFragmentModel?, listener: MNConsumer<AppSessionResult>?, `object`: MNAction?) {
        kind = 2
        this.flag = flag
        this.subject = subject
        this.listener = listener
        this.`object` = `object`
    }

    /**
     * Builds the image-click variant; the flag set means the header video plays instead of the
     * image URL in listener being shown.
     */
    constructor(flag: Boolean, subject: BaseAboutPlanFragment?, `object`: HeaderVideoData?, listener: String?) {
        kind = 1
        this.flag = flag
        this.subject = subject
        this.`object` = `object`
        this.listener = listener
    }
}
