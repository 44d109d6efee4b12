/*
 * Packs many unrelated zero-argument suppliers into one function object, with caseId choosing the
 * branch and target the single object that branch casts and works on. Most branches build a value:
 * a view binding over a component's root view, a fragment argument read with a fallback, an
 * adapter, a view model factory or a list of calendar dates. Others act for their side effect,
 * such as dismissing a dialog or logging analytics, and return Unit. Since target is cast per
 * branch, each caseId must be paired with a target of the matching class.
 */
package app.callbacks2

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.MemberData
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.databinding.ComponentBundleCardBinding
import com.syrino.android.databinding.ComponentEventRsvpBinding
import com.syrino.android.databinding.ComponentLinkEditBinding
import com.syrino.android.databinding.ComponentPollPercentageLayoutBinding
import com.syrino.android.databinding.ComponentProgressBarBinding
import com.syrino.android.databinding.ComponentSpaceLinkAttachmentBinding
import com.syrino.android.databinding.ComponentSpaceLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentTableOfContentItemBinding
import com.syrino.android.databinding.ComponentTagBinding
import com.syrino.android.databinding.ComponentVideoAttachmentBinding
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.about.screens.FullTableOfContentsPopup
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.course.components.TableOfContentItemComponent
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import com.syrino.android.features.course.screens.TableOfContentsComposeFragment
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.features.feed.components.TagComponent
import com.syrino.android.features.feed.components.events.EventRSVPComponent
import com.syrino.android.features.feed.components.polls.PollPercentageComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.calnorex.components.AvatarDetailComponent
import com.syrino.android.features.calnorex.components.CalnoRexComposite
import com.syrino.android.features.calnorex.models.CalnoRexLoader
import com.syrino.android.features.calnorex.views.fragments.CalnoRexListFragment
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.StreakCalendarModel
import com.syrino.android.features.profile.models.YourProfileFragmentModel
import com.syrino.android.features.profile.models.preview.ProfilePreviewDialogModel
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistCompleteFragment
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.adapters.GenericListAdapter
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScopeImpl
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import com.syrino.android.ui.overlays.tips.TipWithButton
import com.syrino.android.ui.views.BadgeView

import java.time.ZonedDateTime
import java.time.temporal.TemporalAdjusters

import kotlinx.coroutines.flow.MutableStateFlow

class LazyValueSupplier(
    @JvmField val target: Any,
    @JvmField val caseId: Int
) : (() -> Any?) {

    override operator fun invoke(): Any? {
        return when (caseId) {
            // Wraps the draft's dirty flag as it stands at this call in a new state flow; later
            // changes to the draft are not pushed into it by this code.
            0 -> MutableStateFlow((target as BaseDraft).isDirty())
            // The binding branches bind a generated view binding class to the component's existing
            // root view instead of inflating a new one.
            1 -> ComponentSpaceLinkAttachmentBinding.bind((target as SpaceLinkAttachmentDefaultComponent).rootView)
            2 -> ComponentSpaceLinkSmallAttachmentBinding.bind((target as SpaceLinkAttachmentSmallComponent).rootView)
            3 -> ComponentBundleCardBinding.bind((target as BundleCardComponent).rootView)
            // Reads the dismiss argument, passing RxUtil.emptyAction as the fallback value.
            4 -> (target as WelcomeChecklistCompleteFragment).getArgumentSafe("dismiss", (RxUtil.emptyAction))
            5 -> ComponentTableOfContentItemBinding.bind((target as TableOfContentItemComponent).rootView)
            6 -> {
                (target as TableOfContentsDriver).isPending = false
                Unit
            }
            7 -> ComponentVideoAttachmentBinding.bind((target as VideoAttachmentComponent).rootView)
            8 -> (target as ExpiredSubscriptionPopup).getArgumentSafe("space", (FlexSpace.EMPTY))
            // Runs the dialog's action first, then dismisses it; the branch returns whatever
            // dismiss returns.
            9 -> {
                (target as BaseSmallDialog<*>).onAction.invoke()
                (target).dismiss()
            }
            // Dismisses through the scope's dialog without running any action.
            10 -> (target as SmallDialogScopeImpl).dialog.dismiss()
            11 -> ComponentProgressBarBinding.bind((target as ProgressBarComponent).rootView)
            12 -> ComponentAvatarDetailBinding.bind((target as AvatarDetailComponent).rootView)
            // Creates a fresh BadgeView with the composite root view's context and wraps it in a
            // ViewComponent.
            13 -> ViewComponent(BadgeView((target as CalnoRexComposite).rootView.context))
            14 -> ComponentTagBinding.bind((target as TagComponent).rootView)
            // The fragment is passed as both constructor arguments.
            15 -> GenericListAdapter<LegacyBaseTabbedChildListFragment>(
                (target as LegacyBaseTabbedChildListFragment),
                (target)
            )
            16 -> (target as AboutFlexSpaceFragment).getArgumentSafe("space", (FlexSpace.EMPTY))
            17 -> (target as FullTableOfContentsPopup).getArgumentSafe("course", (Course.EMPTY))
            18 -> ComponentAdapter.Companion.create(
                MBApplication.scope,
                CalnoRexLoader(
                    (target as CalnoRexListFragment).getArgumentSafe("space_id", (Network.current().id))
                        .toLong()
                ),
                (target).requireContext()
            )
            // Arrow direction flag, with false given as the fallback.
            19 -> (target as TipWithButton).getArgumentSafe<Boolean>(
                "tip_arrow_facing_up",
                false
            )
            20 -> (target as AboutMeSuggestionFragment).getArgumentSafe("questions", (AboutMeQuestions()))
            21 -> ComponentEventRsvpBinding.bind((target as EventRSVPComponent).rootView)
            22 -> ComponentLinkEditBinding.bind((target as LinkEditComponent).rootView)
            // Builds the streak calendar's dates newest first: for each of numWeeks weeks it adds
            // that week's end date and, when the week spans two months, also the last day of the
            // month in which the week starts. With numWeeks 2, a week inside one month adds one
            // date, and a week starting in one month and ending in the next adds its end plus the
            // earlier month's last day, giving three dates.
            23 -> {
                var startOfMonth: ZonedDateTime? = (target as StreakCalendarModel).startOfWeek(target.referenceDate)
                var endOfWeek: ZonedDateTime? = (target).endOfWeek(target.referenceDate)
                var i = 0
                val arrayList = arrayListOf<ZonedDateTime>()
                // The list ends up with between numWeeks and twice numWeeks entries, and a
                // numWeeks of zero or less yields an empty list.
                while (i < target.numWeeks) {
                    arrayList.add(endOfWeek!!)
                    // Differing months at the week's two ends mean a month boundary lies inside
                    // this week.
                    if (endOfWeek!!.month != startOfMonth!!.month) {
                        val withAdjuster = startOfMonth!!.with(TemporalAdjusters.lastDayOfMonth())
                        startOfMonth = withAdjuster
                        arrayList.add(withAdjuster)
                    }
                    // Steps one week back from the current week end, then recomputes the week
                    // start from that new end for the next month check.
                    endOfWeek = (target).endOfWeek(endOfWeek!!.minusWeeks(1))
                    startOfMonth = target.startOfWeek(endOfWeek)
                    i += 1
                }
                arrayList
            }
            // The factory gets the fragment's space and a new course progress service each time
            // this runs.
            24 -> TableOfContentsFragmentViewModel.Factory(
                (target as TableOfContentsComposeFragment).space,
                CourseProgressServiceImpl()
            )
            25 -> ComponentPollPercentageLayoutBinding.bind((target as PollPercentageComponent).rootView)
            // Forwards the profile's person to onPersonSelected only when it is non-null;
            // otherwise nothing happens.
            26 -> {
                val personIfLoaded =
                    (target as YourProfileFragmentModel).person
                if (personIfLoaded != null) {
                    target.onPersonSelected(personIfLoaded)
                }
                Unit
            }
            // Logs a member-profile click with the member id as a string and the object type set
            // to user.
            27 -> {
                ClickAnalyticsEventModel(
                    ClickEvent.MEMBER_PROFILE_FROM_CUSTOM_FIELD_SEGMENT_MEMBER_LIST,
                    objectTypeOverride = ObjectType.USER,
                    objectIdOverride = (target as MemberData).id.toString()
                ).logEvent()
                Unit
            }
            else -> {
                // Any other caseId, including values beyond 27, reaches this branch and casts
                // target to ProfilePreviewDialogModel; it forwards the person only when one is
                // set.
                val personIfLoaded =
                    (target as ProfilePreviewDialogModel).person
                if (personIfLoaded != null) {
                    target.onPersonSelected(personIfLoaded)
                }
                Unit
            }
        }
    }
}
