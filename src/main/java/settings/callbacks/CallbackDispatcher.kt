/*
 * Routes one callback value to one of many unrelated actions, picked by the integer kind fixed
 * when the dispatcher is built. Each branch casts the stored target and the incoming value to the
 * types it expects, then renders settings rows, starts screens, reports command errors, or
 * forwards scroll, media and deep-link events. The dispatcher keeps no mutable state of its own,
 * so the same instance can be called repeatedly. A caller must pair each kind with a matching
 * target type and pass a non-null value of the expected type, or the casts throw. The purchases
 * branch builds per-plan buttons that hold new dispatchers of kind 6, so the output of one branch
 * becomes the input of another.
 */
package settings.callbacks

import app.delayed.NavigationAction
import app.delayed.NavigationFactoryFunction
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.ui.actions2.PostActionRunner
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.live.ClickGlobalLivestreamPreviewEventModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.bottom.containers.PlaceholderLifecycleListener
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.finance.InvoiceData
import com.syrino.android.data.json.finance.PaymentsSummaryData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptComponent
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCardPromptComponent
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerModel
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryModel
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.live.components.GlobalLiveItemModel
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.models.GlobalLiveSpaces
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatusStep
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components.ExternalMembershipStatusStepModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.screens.PlaceholderFragment
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch2.DispatchingBiConsumer
import deeplink.SpaceDeepLinkConsumer
import deeplink.SpaceDeepLinkHandler
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.OwningSpaceJoinCallback
import app.navigation2.ContainerResumeAction
import timber.log.Timber
import util.StringFormatter

/**
 * Consumer whose behaviour is selected by [kind]; [target] is the object the chosen action works on.
 */
class CallbackDispatcher(
    val target: Any,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * Both the value and the target are cast without a check, so a null value fails at the !! with
     * a NullPointerException and a wrong type fails with a ClassCastException. Most branches cast
     * the value first, before any visible effect. In the notification branch, items are cast one
     * at a time inside the loop, so rows added before a bad item stay added.
     */
    override fun acceptThrows(obj: Any?) {
        // Kinds 0 through 28 each have their own branch. Every other integer, including negative
        // ones, falls to the final else branch, which expects a participants fragment as the
        // target.
        when (kind) {
            0 -> {
                // The value is cast before the target is invoked, so a value of the wrong type
                // stops the branch before the factory function runs.
                val model: CommandError = obj!! as CommandError
                val navigationFactoryFunction: NavigationFactoryFunction =
                    target as NavigationFactoryFunction
                // The target function is invoked first and the error is logged afterwards, so its
                // effect happens whatever the logging step does.
                navigationFactoryFunction.invoke()
                // The message is joined onto the fixed prefix through StringFormatter.format and
                // logged at error level.
                Timber.e(
                    StringFormatter.format(
                        "Failed to save user Gif Autoplay changes: ",
                        model.message
                    )
                )
            }

            1 -> {
                // The result of this cast is not used. It only makes the branch throw when the
                // clicked model is not a navigation button.
                obj!! as NavigationButtonModel
                // The purchased bundle stored as the target chooses which products screen opens.
                FragmentNavigator.showFragment(
                    SettingsProductsFragment.forBundle(target as PurchasedBundleData)
                )
            }

            2 -> {
                // The switch's current toggled state is copied onto the current user before the
                // save below, so the save includes the new value.
                User.current().togglePrivateChat((obj!! as SettingsSwitchModel).getToggled(), true)
                // Saves the pending change on the current user against the main activity, passing
                // two callbacks that are each selected by a numeric kind.
                User.current().commitChanges(
                    MBApplication.mainActivity,
                    NavigationAction(16),
                    ConversationDetailRunnable(6)
                )
            }

            3 -> {
                // The value is a page of notification settings. Only the items in this page are
                // rendered here.
                val listData: ListData<*> = obj!! as ListData<*>
                for (data in listData.items) {
                    // Each item becomes a labeled switch with an empty secondary text and its
                    // current value. A bi-consumer of kind 15 is bound to both the fragment and
                    // this exact setting, so a later toggle knows which setting changed.
                    val notificationSettingsData: NotificationSettingsData =
                        data as NotificationSettingsData
                    (target as SettingsNotificationsFragment).addLabeledSwitch(
                        notificationSettingsData.label, "",
                        notificationSettingsData.value,
                        DispatchingBiConsumer(
                            target,
                            notificationSettingsData,
                            15
                        )
                    )
                }
                // The show-all button is added only when the list reports more items than it
                // returned. For example, three items with more available give three switches, one
                // show-all button, then the spacer.
                if (listData.hasMoreItems()) {
                    (target as SettingsNotificationsFragment).addButton(
                        MNString.fromStringRes(
                            R.string.show_all
                        ), null as ArrayList<String>?, null as BadgeModel?,
                        ConversationDetailRunnable(13)
                    )
                }
                (target as SettingsNotificationsFragment).addSpacer()
                (target as SettingsNotificationsFragment).renderAndPopulate()
            }

            4 -> {
                obj!! as NavigationButtonModel
                Timber.d("Opening Invoice...")
                // The invoice's own link is opened in the browser. The clicked model is only
                // type-checked.
                AppUtil.launchBrowser((target as InvoiceData).link)
            }

            5 -> {
                // The whole purchases screen is rebuilt from this one summary. Each call on the
                // fragment below happens in the order written, which fixes the on-screen order:
                // price summary, warnings, then the sections, then the spacer and the final
                // render.
                val paymentsSummary: PaymentsSummaryData = obj!! as PaymentsSummaryData
                (target as SettingsPurchasesFragment).reset()
                // The count comes from totalCount, not from the size of the items list. The price
                // summary below reads items.first(), which throws on an empty list, so it relies
                // on at least one item being present whenever the total is positive.
                val hasUpcomingCharges =
                    paymentsSummary.upcomingCharges.totalCount > 0
                // The feature flag is checked first. Because && short-circuits, the imported count
                // is only read when the flag is on, and imported content stays hidden while it is
                // off.
                val hasImported =
                    Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PAYMENT_MIGRATIONS_ACKNOWLEDGMENT) && paymentsSummary.imported.totalCount > 0
                if (hasUpcomingCharges) {
                    (target as SettingsPurchasesFragment).setPriceSummary(
                        paymentsSummary.upcomingCharges.items
                            .first()
                    )
                }
                // The fragment is both the receiver and the argument here. The result is null when
                // no past-due warning is added, and in that case no margin is applied.
                val containerComponent =
                    (target as SettingsPurchasesFragment).addPastDueSubscriptionWarningBoxIfNecessary(
                        target as SettingsPurchasesFragment
                    )
                if (containerComponent != null) {
                    // When a price summary sits above the warning box, the box gets no top margin.
                    // Otherwise it gets the medium component spacing. For example, with upcoming
                    // charges of 0 the margin is the resolved dimen.
                    containerComponent.withTopMargin(
                        if (hasUpcomingCharges) 0 else (target as SettingsPurchasesFragment).resolveDimen(
                            R.dimen.medium_component_spacing
                        )
                    )
                }
                // The imported-bundles warning goes directly after the past-due warning and before
                // every section heading.
                if (hasImported) {
                    (target as SettingsPurchasesFragment).addImportedBundlesWarningBox()
                }
                if (hasUpcomingCharges) {
                    (target as SettingsPurchasesFragment).addSection(R.string.upcoming_charges)
                    // Every plan returned in the summary becomes its own button, whatever the
                    // total count is.
                    for (planInfo in paymentsSummary.upcomingCharges.items) {
                        val clickAnalyticsEventModel: ClickAnalyticsEventModel =
                            ClickAnalyticsEventModel(
                                ClickEvent.UPCOMING_CHARGES_YOUR_PURCHASE_ITEM,
                                objectType = ObjectType.BUTTON
                            )
                        // The title comes from PaymentUtils. A past-due plan gets the past-due
                        // badge, and other plans get none. The click handler is a new dispatcher
                        // of kind 6 holding this plan, which opens its plan info.
                        val buttonComponent =
                            (target as SettingsPurchasesFragment).addButton(
                                PaymentUtils.getSubscriptionSettingsTitle(
                                    planInfo
                                ), null as ArrayList<String>?,
                                if (planInfo.isPastDue) BadgeModel.createSettingsPastDueBadge() else null as BadgeModel?,
                                CallbackDispatcher(planInfo, 6)
                            )
                        (buttonComponent.model as NavigationButtonModel).setClickAnalyticsEventModel(
                            clickAnalyticsEventModel
                        )
                        (buttonComponent.model as NavigationButtonModel).setTitleMaxLines(2)
                        // The model is flagged after its analytics event and two-line title limit
                        // are set, because those fields change after the button has been created.
                        buttonComponent.model.markDirty()
                    }
                    // A view-all button appears only when the server total exceeds the returned
                    // items. For example, a totalCount of 5 with 3 items shows three plan buttons
                    // plus view-all. A totalCount of 3 with 3 items shows none.
                    if (paymentsSummary.upcomingCharges.totalCount > paymentsSummary.upcomingCharges.items
                            .size
                    ) {
                        (target as SettingsPurchasesFragment).addButton(
                            MNString.fromStringRes(
                                R.string.view_all
                            ), null as ArrayList<String>?, null as BadgeModel?,
                            ConversationDetailRunnable(22)
                        ).model.setClickAnalyticsEventModel(
                            ClickAnalyticsEventModel(
                                ClickEvent.UPCOMING_CHARGES_VIEW_MORE_BUTTON,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                }
                // Imported items are added with a null analytics event, and their view-all button
                // gets no analytics event either, unlike every later section.
                if (hasImported) {
                    (target as SettingsPurchasesFragment).addSection(R.string.imported_subscriptions_title)
                    for (item in paymentsSummary.imported.items) {
                        (target as SettingsPurchasesFragment).addPurchaseItem(
                            item,
                            null as ClickAnalyticsEventModel?
                        )
                    }
                    if (paymentsSummary.imported.totalCount > paymentsSummary.imported.items.size) {
                        (target as SettingsPurchasesFragment).addButton(
                            MNString.fromStringRes(
                                R.string.view_all
                            ), null as ArrayList<String>?, null as BadgeModel?,
                            ConversationDetailRunnable(23)
                        )
                    }
                }
                // This section and each one after it follow the same pattern: a heading, one
                // purchase row per returned item with a section-specific click event, then a
                // view-all button with its own runnable kind and event when the total exceeds the
                // item count. An empty section adds nothing at all.
                if (paymentsSummary.subscriptions.totalCount > 0) {
                    (target as SettingsPurchasesFragment).addSection(R.string.subscriptions_title)
                    for (item in paymentsSummary.subscriptions.items) {
                        (target as SettingsPurchasesFragment).addPurchaseItem(
                            item,
                            ClickAnalyticsEventModel(
                                ClickEvent.ACTIVE_SUBSCRIPTIONS_YOUR_PURCHASE_ITEM,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                    if (paymentsSummary.subscriptions.totalCount > paymentsSummary.subscriptions.items
                            .size
                    ) {
                        (target as SettingsPurchasesFragment).addButton(
                            MNString.fromStringRes(
                                R.string.view_all
                            ), null as ArrayList<String>?, null as BadgeModel?,
                            ConversationDetailRunnable(24)
                        ).model.setClickAnalyticsEventModel(
                            ClickAnalyticsEventModel(
                                ClickEvent.ACTIVE_SUBSCRIPTIONS_VIEW_MORE_BUTTON,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                }
                // Installments come after subscriptions and before one-time purchases. The order
                // of these blocks is the display order.
                if (paymentsSummary.installments.totalCount > 0) {
                    (target as SettingsPurchasesFragment).addSection(R.string.installments_title)
                    for (item in paymentsSummary.installments.items) {
                        (target as SettingsPurchasesFragment).addPurchaseItem(
                            item,
                            ClickAnalyticsEventModel(
                                ClickEvent.INSTALLMENT_YOUR_PURCHASE_ITEM,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                    if (paymentsSummary.installments.totalCount > paymentsSummary.installments.items
                            .size
                    ) {
                        (target as SettingsPurchasesFragment).addButton(
                            MNString.fromStringRes(
                                R.string.view_all
                            ), null as ArrayList<String>?, null as BadgeModel?,
                            ConversationDetailRunnable(25)
                        ).model.setClickAnalyticsEventModel(
                            ClickAnalyticsEventModel(
                                ClickEvent.INSTALLMENT_PURCHASES_VIEW_MORE_BUTTON,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                }
                // One-time purchases use view-all runnable kind 26. Each section passes a distinct
                // kind, so the buttons open different lists.
                if (paymentsSummary.purchases.totalCount > 0) {
                    (target as SettingsPurchasesFragment).addSection(R.string.one_time_purchase_title)
                    for (item in paymentsSummary.purchases.items) {
                        (target as SettingsPurchasesFragment).addPurchaseItem(
                            item,
                            ClickAnalyticsEventModel(
                                ClickEvent.ONE_TIME_YOUR_PURCHASE_ITEM,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                    if (paymentsSummary.purchases.totalCount > paymentsSummary.purchases.items
                            .size
                    ) {
                        (target as SettingsPurchasesFragment).addButton(
                            MNString.fromStringRes(
                                R.string.view_all
                            ), null as ArrayList<String>?, null as BadgeModel?,
                            ConversationDetailRunnable(26)
                        ).model.setClickAnalyticsEventModel(
                            ClickAnalyticsEventModel(
                                ClickEvent.ONE_TIME_VIEW_MORE_BUTTON,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                }
                if (paymentsSummary.free.totalCount > 0) {
                    (target as SettingsPurchasesFragment).addSection(R.string.free)
                    for (item in paymentsSummary.free.items) {
                        (target as SettingsPurchasesFragment).addPurchaseItem(
                            item,
                            ClickAnalyticsEventModel(
                                ClickEvent.FREE_YOUR_PURCHASE_ITEM,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                    if (paymentsSummary.free.totalCount > paymentsSummary.free.items.size) {
                        (target as SettingsPurchasesFragment).addButton(
                            MNString.fromStringRes(
                                R.string.view_all
                            ), null as ArrayList<String>?, null as BadgeModel?,
                            ConversationDetailRunnable(27)
                        ).model.setClickAnalyticsEventModel(
                            ClickAnalyticsEventModel(
                                ClickEvent.FREE_VIEW_MORE_BUTTON,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                }
                if (paymentsSummary.other.totalCount > 0) {
                    (target as SettingsPurchasesFragment).addSection(R.string.other)
                    for (item in paymentsSummary.other.items) {
                        (target as SettingsPurchasesFragment).addPurchaseItem(
                            item,
                            ClickAnalyticsEventModel(
                                ClickEvent.OTHER_YOUR_PURCHASE_ITEM,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                    if (paymentsSummary.other.totalCount > paymentsSummary.other.items.size) {
                        (target as SettingsPurchasesFragment).addButton(
                            MNString.fromStringRes(
                                R.string.view_all
                            ), null as ArrayList<String>?, null as BadgeModel?,
                            ConversationDetailRunnable(28)
                        ).model.setClickAnalyticsEventModel(
                            ClickAnalyticsEventModel(
                                ClickEvent.OTHER_VIEW_MORE_BUTTON,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                }
                if (paymentsSummary.tokenGated.totalCount > 0) {
                    (target as SettingsPurchasesFragment).addSection(R.string.token_gated)
                    for (item in paymentsSummary.tokenGated.items) {
                        (target as SettingsPurchasesFragment).addPurchaseItem(
                            item,
                            ClickAnalyticsEventModel(
                                ClickEvent.TOKEN_GATED_YOUR_PURCHASE_ITEM,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                    if (paymentsSummary.tokenGated.totalCount > paymentsSummary.tokenGated.items
                            .size
                    ) {
                        (target as SettingsPurchasesFragment).addButton(
                            MNString.fromStringRes(
                                R.string.view_all
                            ), null as ArrayList<String>?, null as BadgeModel?,
                            ConversationDetailRunnable(29)
                        ).model.setClickAnalyticsEventModel(
                            ClickAnalyticsEventModel(
                                ClickEvent.TOKEN_GATED_VIEW_MORE_BUTTON,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                }
                // Pending items use runnable kind 19 for their view-all button.
                if (paymentsSummary.pending.totalCount > 0) {
                    (target as SettingsPurchasesFragment).addSection(R.string.pending)
                    for (item in paymentsSummary.pending.items) {
                        (target as SettingsPurchasesFragment).addPurchaseItem(
                            item,
                            ClickAnalyticsEventModel(
                                ClickEvent.PENDING_YOUR_PURCHASE_ITEM,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                    if (paymentsSummary.pending.totalCount > paymentsSummary.pending.items
                            .size
                    ) {
                        (target as SettingsPurchasesFragment).addButton(
                            MNString.fromStringRes(
                                R.string.view_all
                            ), null as ArrayList<String>?, null as BadgeModel?,
                            ConversationDetailRunnable(19)
                        ).model.setClickAnalyticsEventModel(
                            ClickAnalyticsEventModel(
                                ClickEvent.PENDING_VIEW_MORE_BUTTON,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                }
                // Past subscriptions are the last section. Only after it come the spacer and the
                // render, so every section is present before the screen is populated.
                if (paymentsSummary.pastSubscriptions.totalCount > 0) {
                    (target as SettingsPurchasesFragment).addSection(R.string.past_subscription)
                    for (item in paymentsSummary.pastSubscriptions.items) {
                        (target as SettingsPurchasesFragment).addPurchaseItem(
                            item,
                            ClickAnalyticsEventModel(
                                ClickEvent.PAST_SUBSCRIPTIONS_YOUR_PURCHASE_ITEM,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                    if (paymentsSummary.pastSubscriptions.totalCount > paymentsSummary.pastSubscriptions.items
                            .size
                    ) {
                        (target as SettingsPurchasesFragment).addButton(
                            MNString.fromStringRes(
                                R.string.view_all
                            ), null as ArrayList<String>?, null as BadgeModel?,
                            ConversationDetailRunnable(20)
                        ).model.setClickAnalyticsEventModel(
                            ClickAnalyticsEventModel(
                                ClickEvent.PAST_SUBSCRIPTIONS_VIEW_MORE_BUTTON,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                }
                (target as SettingsPurchasesFragment).addSpacer()
                (target as SettingsPurchasesFragment).renderAndPopulate()
            }

            6 -> {
                // The button is marked busy before the plan-info request starts. The same model is
                // handed to the billing callback of kind 4, so the callback has access to that
                // button.
                val model: NavigationButtonModel = obj!! as NavigationButtonModel
                model.markBusy()
                // The subscription's bundle id selects the plan to open.
                PaymentController.launchPlanInfo(
                    (target as SubscriptionData).getBundleId(),
                    BillingInfoCallback(model, 4)
                )
            }

            7 -> {
                // Works like kind 6, but the id comes from the compact bundle data and the billing
                // callback uses kind 3.
                val model: NavigationButtonModel = obj!! as NavigationButtonModel
                model.markBusy()
                PaymentController.launchPlanInfo(
                    (target as PurchasedBundleTinyData).id,
                    BillingInfoCallback(model, 3)
                )
            }

            8 -> {
                // The button is only type-checked. The loading dialog is shown before sign-out
                // starts, and the sign-out result goes to an action consumer of kind 1.
                obj!! as ButtonModel
                Timber.d("Sign Out Clicked")
                LoadingDialog.showDark()
                App.signOut(
                    (target as SettingsRootFragment),
                    ActionConsumer(1)
                )
            }

            9 -> {
                val model: LegacyButtonModel = obj!! as LegacyButtonModel
                // The leave action is wrapped with its title and placed only in the confirming
                // gutter. Nothing leaves the space until the user picks it in the dialog.
                val actionWithTitle: ActionWithTitle = ActionWithTitle(
                    R.string.good_bye_action,
                    LeaveSpaceAction(model, target as SpaceManagementFragment, 0)
                )
                // The dialog title is formatted with the space's name. Cancel sits in the first
                // gutter with a navigation action of kind 23, and the leave action sits in the
                // second.
                SmallDialogBuilder().withTitle(
                    MNString.fromStringRes(
                        R.string.leave_space, (target as SpaceManagementFragment).space.getName()
                    )
                ).withSubtitle(MNString.fromStringRes(R.string.leave_space_confirmation))
                    .withGutters(
                        ActionWithTitle(
                            R.string.cancel,
                            NavigationAction(23)
                        ), actionWithTitle
                    ).show()
            }

            10 -> {
                val legacyButtonModel: LegacyButtonModel = obj!! as LegacyButtonModel
                // The signingOut flag blocks repeat taps. It is set before sign-out starts, so a
                // second tap during the request does nothing. Nothing in this branch sets it back
                // to false.
                if (!(target as StrictPrivacyPopup).signingOut) {
                    legacyButtonModel.markBusy()
                    (target as StrictPrivacyPopup).signingOut = true
                    // The popup is passed as the sign-out context. The busy button and the popup
                    // go to a dispatching consumer of kind 1 that receives the result.
                    App.signOut(
                        (target as StrictPrivacyPopup),
                        DispatchingConsumer(
                            legacyButtonModel,
                            target,
                            1
                        )
                    )
                }
            }

            11 -> {
                // The placeholder fragment arrives as the value and is watched through the
                // container's child fragment manager.
                val placeholderFragment: PlaceholderFragment = obj!! as PlaceholderFragment
                val mainActivity: MainActivity = MBApplication.mainActivity
                val lifecycleScope: LifecycleCoroutineScope =
                    mainActivity.lifecycleScope
                // A fresh mutable boolean is created for each call and shared only with the
                // lifecycle listener registered just below.
                val booleanRef: Ref.BooleanRef = Ref.BooleanRef()
                (target as MainContainerFragment).childFragmentManager.registerFragmentLifecycleCallbacks(
                    PlaceholderLifecycleListener(
                        booleanRef,
                        placeholderFragment,
                        target as MainContainerFragment
                    ), false
                )
                // Each value emitted by the strict-privacy flow runs through the resume action
                // built from the container and the main activity. The collection is launched in
                // the activity's lifecycle scope, so it is cancelled when that activity is
                // destroyed.
                User.current().getHasAcceptedStrictPrivacyPolicy().onEach(
                    ContainerResumeAction(
                        (target as MainContainerFragment),
                        mainActivity
                    )
                ).launchIn(lifecycleScope)
            }

            12 -> {
                val error: CommandError = obj!! as CommandError
                // The failure is logged with the error message, and then the stored post action
                // runs anyway.
                Timber.e("Failed to fetch the bundle: %s", error.message)
                (target as PostActionRunner).invoke()
            }

            13 -> {
                // The model is read from the target before the value is cast, so a wrong target
                // type fails first.
                val model: GlobalLiveGalleryModel = (target as GlobalLiveGalleryComponent).model
                val collapsed: Boolean = obj!! as Boolean
                (target as GlobalLiveGalleryComponent).componentAdapter.notifyItemRangeChanged(
                    0,
                    (target as GlobalLiveGalleryComponent).componentAdapter.itemCount
                )
                // Collapsing is toggled before the height is read, so the root view takes the
                // height for the new state. The height is resolved against the component's view
                // context.
                model.toggleCollapsed(collapsed)
                (target as GlobalLiveGalleryComponent).containerView.rootView.setLayoutParamsHeight(
                    model.height.get((target as GlobalLiveGalleryComponent).viewContext)
                )
            }

            14 -> {
                val model: GlobalLiveItemModel = obj!! as GlobalLiveItemModel
                // The analytics event is chosen by the target item's own collapsed state at the
                // moment of the click, and it is tagged with its live space id. The clicked model
                // is not read beyond its cast.
                ClickGlobalLivestreamPreviewEventModel(
                    (target as GlobalLiveItemComponent).model.liveSpace.getId(),
                    if ((target as GlobalLiveItemComponent).model.isCollapsed) ClickEvent.GLOBAL_COLLAPSED_LIVESTREAM_PREVIEW_COMPONENT else ClickEvent.GLOBAL_EXPANDED_LIVESTREAM_PREVIEW_COMPONENT).logEvent()
                // The broadcast screen opens for the same live space whose id was logged.
                LiveBroadcastActivity.start((target as GlobalLiveItemComponent).model.liveSpace)
            }

            15 -> {
                // Double.toInt truncates toward zero, so 42.9 becomes a progress of 42 and -0.5
                // becomes 0.
                val number: Double = obj!! as Double
                (target as LiveBroadcastMediaSetupComposite).micLevelBar.model.setCurrentProgress(
                    number.toInt())
            }

            16 -> {
                val ownableSpace: OwnableSpace = obj!! as OwnableSpace
                // Three paths follow. A member who created the live space hosts it. Any other
                // member joins as a viewer, and in that path the loading dialog is not closed
                // here. A non-member is shown a join dialog instead.
                val isMember: Boolean = ownableSpace.isMember
                val liveSpace: LiveSpace = target as LiveSpace
                if (isMember) {
                    // Hosting is chosen only when the current user's id equals the live space's
                    // creator id.
                    if (User.current().id == liveSpace.getCreatorId()) {
                        LoadingDialog.close()
                        LiveBroadcastActivity.startHosting(liveSpace, ownableSpace);
                    } else {
                        LiveBroadcastActivity.start(liveSpace, ownableSpace)
                    }
                } else {
                    LoadingDialog.close()
                    // With the privacy flag on, the join dialog is built from the current
                    // network's id, name, access-gate and joinable fields. The ownable space from
                    // the callback is not used in that path.
                    if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                        DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                            Network.current().id,
                            MNString.fromString(Network.current().name),
                            Network.current().isAccessGated,
                            Network.current().isJoinable,
                            true,
                            (NavigationFactoryFunction(27) as () -> Unit),
                            ActionConsumer(14)
                        )
                    } else {
                        // With the flag off, the legacy dialog gets the ownable space and a join
                        // callback that holds both spaces, so that callback has the live space as
                        // well.
                        DialogUtil.legacyShowJoinOwningSpaceDialog(
                            ownableSpace,
                            OwningSpaceJoinCallback(liveSpace, ownableSpace, 2)
                        )
                    }
                }
            }

            17 -> {
                val error: CommandError = obj!! as CommandError
                (target as SettingsPrivateResponsesFragmentModel).savingState.value = false
                SmallDialog.showError(error)
            }

            18 -> {
                val tokenError: CommandError = obj!! as CommandError
                // The failure is logged at debug level and then passed on, so the adapter can
                // react to the failed member query.
                Timber.d("Failed to query for members: %s", tokenError.message)
                (target as MentionMemberAdapter).onFetchFail(tokenError)
            }

            19 -> {
                // The value is a scroll-direction integer. Only a horizontal direction turns off
                // the host's scroll intercept. Any other direction changes nothing here.
                if (ScrollDirection.isHorizontal(obj!! as Int)) {
                    (target as AdvertisementPromptComponent).model.feedHost.toggleHostScrollIntercept(
                        false
                    )
                }
            }

            20 -> {
                (target as GlobalLiveSpaces).addAll(obj!! as MutableList<*>?)
            }

            21 -> {
                val commandError: CommandError = obj!! as CommandError
                val command: NavigationCommand = target as NavigationCommand
                // The spinner is closed only when the command showed one, so a command without a
                // spinner leaves other loading dialogs alone.
                if (command.showSpinner) {
                    LoadingDialog.close()
                }
                val errorCallback: MNConsumer<CommandError>? = command.errorCallback
                // A command-specific error callback takes the error in place of the default error
                // dialog. The dialog appears only when no callback is set.
                if (errorCallback != null) {
                    errorCallback.accept(commandError)
                } else {
                    DialogUtil.showError(commandError)
                }
            }

            22 -> {
                val bool: Boolean = obj!! as Boolean
                // The flag decides only whether the scroll state is forwarded to the feed host.
                // The intercept toggle below runs either way.
                val homeNavEnabled: Boolean = Network.current()
                    .isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)
                if (homeNavEnabled) {
                    (target as DiscoveryCardPromptComponent).model.feedHost.onChildComponentScrollStateChanged(
                        bool
                    )
                }
                (target as DiscoveryCardPromptComponent).model.feedHost.toggleHostScrollIntercept(
                    !bool
                )
            }

            // Kinds 23 and 24 both hand the space to a deep-link consumer target, and kinds 25 and
            // 26 hand it to a deep-link handler target.
            23 -> {
                (target as SpaceDeepLinkConsumer).accept(obj!! as OwnableSpace)
            }

            24 -> {
                (target as SpaceDeepLinkConsumer).accept(obj!! as OwnableSpace)
            }

            25 -> {
                (target as SpaceDeepLinkHandler).accept(obj!! as OwnableSpace)
            }

            26 -> {
                (target as SpaceDeepLinkHandler).accept(obj!! as OwnableSpace)
            }

            27 -> {
                (target as ProfilePromptSetContainerModel).feedHost.onChildComponentScrollStateChanged(
                    obj!! as Boolean
                )
            }

            28 -> {
                // The status model is only type-checked. The step stored as the target is what
                // runs.
                obj!! as ExternalMembershipStatusStepModel
                (target as ExternalMembershipStatusStep).execute()
            }

            else -> {
                val model: IconGutterModel = obj!! as IconGutterModel
                // The checks run in order. With no viewers, the first dialog appears and the
                // invite check is skipped. With viewers but no remaining invites, the second
                // dialog appears. Only when both hold does the invite screen open.
                if (!(target as LiveSpaceParticipantsFragment).getBroadcast().hasViewers) {
                    val smallDialogBuilder: SmallDialogBuilder = SmallDialogBuilder()
                    smallDialogBuilder.withTitle(R.string.all_set_to_invite)
                    smallDialogBuilder.withSubtitle(R.string.add_members_to_your_space_)
                    // The okay gutter carries only a title, with no action attached.
                    smallDialogBuilder.withGutter(ActionWithTitle(R.string.okay))
                    smallDialogBuilder.show()
                } else if (!(target as LiveSpaceParticipantsFragment).getBroadcast().hasRemainingInvites) {
                    val smallDialogBuilder: SmallDialogBuilder = SmallDialogBuilder()
                    smallDialogBuilder.withTitle(R.string.no_remaining_invites)
                    smallDialogBuilder.withSubtitle(R.string.increase_your_speaker_remaining)
                    smallDialogBuilder.withGutter(ActionWithTitle(R.string.okay))
                    smallDialogBuilder.show()
                } else {
                    // The invite screen is created from the fragment's current broadcast and shown
                    // at once.
                    InviteSpeakerFragment.create((target as LiveSpaceParticipantsFragment).getBroadcast())
                        .show()
                }
            }
        }
    }
}
