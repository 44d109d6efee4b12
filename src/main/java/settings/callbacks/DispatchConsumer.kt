/*
 * Accepts a callback value and handles it in one of several ways chosen by caseIndex. Target,
 * argument and popup serve as untyped context that each branch casts to what it needs. Cases 2 and
 * 3 ignore the accepted value and act only on that context. The secondary constructor builds the
 * case-3 instance. The only mutable state is a transient debouncer, which case 3 creates on first
 * use and reuses for later accepts on the same instance.
 */
package settings.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessAnswerListData
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import app.callbacks2.CompletionCallback
import app.callbacks2.SwitchingConsumer
import app.actions2.ActionRunner
import app.dispatch7.ConsumerDispatcher
import uploads.AssetProgressConsumer
import timber.log.Timber
import java.io.Serializable

/** Handles an accepted value in one of several ways, chosen by [caseIndex]. */
class DispatchConsumer(
    val target: Any?,
    val argument: Any?,
    val caseIndex: Int,
    val popup: Any?,
) : MNConsumer<Any?>, Serializable {

    /**
     * Being transient, it is not serialized: a deserialized instance starts with null and creates
     * a fresh debouncer on its next case-3 accept.
     */
    @Transient
    private var debouncer: MNDebouncer? = null

    /**
     * Stores the model as target and the fragment as argument, fixes the case to 3 and keeps the
     * handler as popup.
     */
    constructor(
        fragment: ExternalAccountManagementFragmentModel,
        model   : ButtonModel,
        handler : SubscriptionHandler,
    ): this(model, fragment, 3, handler)

    override fun acceptThrows(value: Any?) {
        when (caseIndex) {
            // On a CommandError, the button's enabled state is set to match the checkbox, its busy
            // state is cleared, submitting is cleared, and the error is shown.
            0 -> {
                val result = value as CommandError
                val fragment = (argument as CheckBoxComponent).model.isChecked
                val model: BaseComponentModel<*> = (target as ButtonModel)
                model.markEnabled(fragment)
                model.markIdle()
                (popup as StrictPrivacyPopup).isSubmitting = false
                DialogUtil.showError(result)
            }
            // The cast to List<Nothing> is unchecked, so element types are not verified here.
            1 -> {
                (target as LiveBroadcast).onSpeakersLoaded(argument as MNConsumer<ChimeMeetingData>, popup as ChimeMeetingData,
                    value as List<Nothing>
                )
            }
            // isUploading blocks a second pick while an upload is under way. The picked item is
            // marked busy, and the draft is looked up under the draft_repo_key argument, with an
            // empty key when that argument is absent. If a draft is found, the GIF's original URL
            // becomes its pending asset, which is uploaded with a completion callback and a
            // progress consumer. If none is found, only an error is logged, and isUploading and
            // the busy mark stay set.
            2 -> (target as GifPickerPopup).apply {
                if (!isUploading) with((argument as GifPickerItemModel).apply { markBusy(true) }) {
                    isUploading = true
                    val parent = DraftRepository.get(getArgumentSafe("draft_repo_key", String.empty())
                    )
                    if (parent != null) {
                        parent.pendingAsset = ExternalFileInfo
                        .create("image/gif", originalUrl, "gif_picker")
                        parent.uploadAsset(this@apply,
                            CompletionCallback(8, parent, this@apply, popup as GifPickerItemComponent, this),
                            AssetProgressConsumer(this@apply, 2))
                    } else Timber.e("selected gif with no associated draft to attach it to")
                }
            }
            // The debouncer is created lazily and then kept, so repeated accepts on this instance
            // all go through the same debouncer.
            3 -> (debouncer ?: MNDebouncer().also { debouncer = it }).debouncedAction(ActionRunner(
                argument as ExternalAccountManagementFragmentModel,
                target as ButtonModel, 17, popup as SubscriptionHandler
            )).run()
            // Questions from the status bundle are set before the saved answers are restored. The
            // status data is then stored on the membership status, and the follow-up action runs.
            4 -> with(InternalOnboarding) {
                val listData = value as RequestAccessAnswerListData
                requestAccess.questions = (target as InternalMembershipStatusData).bundle.profileQuestions
                requestAccess.restoreAnswers(listData.answers)
                (argument as InternalMembershipStatus).statusData = (target as InternalMembershipStatusData)
                (popup as MNAction).run()
            }
            else -> with(value as CommandError) {
                // Any other index handles a failed bundle purchase. Status 410 refetches the
                // current network, handing the model, the error, the fragment and the action to
                // the consumers. Any other status goes to handleBuyError with the same error,
                // fragment and action.
                val fragment = target as MBFragment
                val model = argument as InternalNonpaidPlanBuyFragmentModel
                val action = popup as MNAction
                if (status == 410) { // Bundle is invalid
                    Timber.w("Selected Plan is no longer valid. Redirecting Onboarding...")
                    NetworkPresenter.getNetwork(fragment,
                        Network.current().id, false, ConsumerDispatcher(model, 8),
                        SwitchingConsumer(model, this, fragment, action, 18)
                    )
                } else {
                    Timber.w("Buy Bundle Failed with Error: %s", message)
                    model.handleBuyError(
                        this, fragment, action
                    )
                }
            }
        }
    }
}
