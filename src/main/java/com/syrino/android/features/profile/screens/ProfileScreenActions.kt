/*
 * Works as a one-argument function that switching_field turns into one of six unrelated handlers.
 * Each handler casts target and the argument to the types it expects and returns Unit. They set up
 * a themed fill button on the intro screen, open the events list menu for a user, open an event's
 * post, tag a Compose semantics node, update a text custom field, and show the members of a custom
 * field segment while logging the click.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.ButtonView
import listeners.ClickAction

class ProfileScreenActions(
    val target: Any?,
    val switching_field: Int
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        val obj2 = this.target
        when (this.switching_field) {
            0 -> {
                // The button uses the network theme's fill style at wrap size, puts an icon on the
                // left tinted with the theme's button text color, and binds a click action to the
                // fragment and a newly built about-me questions use case.
                val view = obj as ButtonView
                val string = MNString.fromStringRes(2131886830)
                view.setButtonModel(ButtonViewModel.asFill(string, ButtonSize.WRAP, Network.current().theme))
                view.setIcon(2131230945, Network.current().theme.textOnButtonColor, HorizontalAlignment.LEFT)
                val getAboutMeQuestions = GetAboutMeQuestionsImpl(AboutMeServiceImpl())
                view.setOnClickListener(ClickAction(obj2 as AddIntroFragment, getAboutMeQuestions, 14))
                return Unit
            }
            1 -> {
                DialogUtil.showProfileEventsListMoreMenu((obj2 as MemberEventsListFragment).user)
                return Unit
            }
            2 -> {
                val postModel = obj2 as Event
                // The post is opened at the event's current instance index, with the spinner
                // option turned on.
                ContentController.selectPostId(postModel.id).withInstanceIndex(postModel.currentInstance.index).withSpinner(true).go()
                return Unit
            }
            3 -> {
                // The test tag is set only when the user state is Success, so the tag is absent
                // while loading or after a failure.
                if ((obj2 as UserState) is UserState.Success) {
                    (obj as SemanticsPropertyReceiver).testTag = "Profile Edit Screen"
                }
                return Unit
            }
            4 -> {
                // The argument is the new text, written to the given field on the current user.
                User.current().updateTextCustomField(obj2 as CustomField, obj as String)
                return Unit
            }
            else -> {
                val customFieldSegment = obj as Segment
                // The members list is built from the scope's network, the chosen segment and true,
                // then shown. The click is logged as a SPACE object keyed by the segment id as a
                // string, with the two middle arguments null.
                SpaceMembersFragment.create((obj2 as MNUserScope).network, customFieldSegment, true).show()
                ClickAnalyticsEventModel(ClickEvent.CUSTOM_FIELD_SEGMENT_FROM_MEMBER_PROFILE, null, null, ObjectType.SPACE, customFieldSegment.id.toString()).logEvent()
                return Unit
            }
        }
    }
}
