/*
 * Loads one member by id and shows a spinner until the member arrives, then the member summary
 * with a "View profile" action and, for anyone but the current user, a gift action. The load
 * coroutine and the Compose content share only the member state. The coroutine writes it and the
 * content recomposes from it. A failed load dismisses the dialog.
 */
package com.syrino.android.features.profile.screens.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import app.callbacks2.DispatchedAction
import app.ui.bindings.DeferredComponentBinding
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.calnorex.services.MembersServiceImpl
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.profile.screens.MemberSummary
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.dialogs.MBDialog
import kotlinx.coroutines.launch

/**
 * A short look at a member over the current screen: avatar, name, location and mini bio. "View
 * profile" runs [onAction] (the full profile, scrolled to [scrollTarget]) and closes the preview.
 * [gamificationSource] tells where a gift sent from here comes from.
 */
class ProfilePreviewDialog(
    private val userId: Long = -1L,
    private val scrollTarget: ProfileScrollTarget = ProfileScrollTarget.DEFAULT,
    val gamificationSource: GamificationSource? = null,
) : MBDialog() {

    /** Opens the member's full profile. */
    val onAction: () -> Unit = { ProfileFragment.createForUser(userId, scrollTarget).show() }

    /**
     * Held in Compose snapshot state, so assigning it from the load coroutine recomposes the
     * content from the spinner to the summary. It lives on the dialog instance, not on the view.
     */
    private var member: MemberData? by mutableStateOf(null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The member is fetched only while nothing is loaded, so a later onCreateView on the same
        // instance reuses the member already held.
        if (member == null) {
            // lifecycleScope is tied to the dialog's lifecycle, so the request is cancelled if the
            // dialog is destroyed before the reply comes.
            lifecycleScope.launch {
                // On a Failure the dialog closes rather than keeping the spinner up with nothing
                // to show.
                when (val result = MembersServiceImpl().getMember(userId)) {
                    is SimpleResult.Success -> member = result.data
                    is SimpleResult.Failure -> dismiss()
                }
            }
        }
        return ComposeView(inflater.context).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, not merely
            // when the view is detached from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MNTheme {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // A local copy lets the null check smart-cast the delegated property, and
                        // reading it here subscribes the content to later changes.
                        val shown = member
                        if (shown == null) {
                            CircularProgressIndicator()
                        } else {
                            MemberSummary(shown)
                            Text(
                                text = "View profile",
                                color = MNTheme.colors.textPrimary,
                                modifier = Modifier
                                    .padding(top = 16.dp)
                                    // DeferredComponentBinding 25: the full profile, then the preview closes.
                                    .clickable { DeferredComponentBinding(this@ProfilePreviewDialog, 25).invoke() },
                            )
                            // Members are compared by id, so previewing yourself hides the gift
                            // action.
                            if (shown.id != User.current().id) {
                                // DispatchedAction kind 7: the gift dialog, to the member previewed from the current user.
                                Text(
                                    text = stringResource(R.string.gift_send_action),
                                    color = MNTheme.colors.textPrimary,
                                    modifier = Modifier
                                        .padding(top = 16.dp)
                                        .clickable {
                                            // User.current() is read again at click time, not at
                                            // composition.
                                            DispatchedAction(Person.create(shown), Person.create(User.current().toPersonThin()), 7, this@ProfilePreviewDialog).run()
                                        },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
