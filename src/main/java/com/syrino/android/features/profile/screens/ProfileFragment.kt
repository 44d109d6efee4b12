/*
 * Shows a member's profile in Compose. createForUser stores the user id and scroll target in the
 * arguments. onCreateView asks the view model to load that member unless it already holds them.
 * Screen reads viewModel.member and similarMembers on each composition and shows a spinner until
 * the member arrives. It then shows the summary, custom fields, links, the badges entry, follow
 * controls for members other than the signed-in one, and similar members' names. One
 * fragment-owned ScrollState drives the Column, scrollToTarget and the canScroll checks, so all
 * three act on the same position.
 */
package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.actions2.ActionRunner
import app.compose.support.ComposableRenderer
import app.lambdas.BadgeListNavigationCoroutine
import coil.compose.AsyncImage
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import kotlinx.coroutines.launch

/**
 * A member's profile: avatar, name, location, mini bio, answered custom fields, personal links and the members most like them. The
 * scroll target names the section the screen was opened for.
 */
class ProfileFragment : BaseComposeFragment<ProfileFragmentModel>() {

    companion object {
        const val ARGUMENT_USER_ID = "user_id"
        const val ARGUMENT_SCROLL_TARGET = "scroll_target"

        @JvmStatic
        @JvmOverloads
        fun createForUser(userId: Long, scrollTarget: ProfileScrollTarget = ProfileScrollTarget.DEFAULT): ProfileFragment =
            ProfileFragment().apply {
                // Keeps any arguments already set; a fresh fragment has none, so a new Bundle is
                // used.
                arguments = (arguments ?: Bundle()).apply {
                    putLong(ARGUMENT_USER_ID, userId)
                    // Stored as Serializable and read back by the scrollTarget getter with DEFAULT
                    // as its fallback.
                    putSerializable(ARGUMENT_SCROLL_TARGET, scrollTarget)
                }
            }
    }

    /**
     * viewModels scopes the model to this fragment, so a loaded member outlives a recreated view,
     * which the id check in onCreateView relies on.
     */
    override val viewModel: ProfileFragmentModel by viewModels { ProfileActionHandler.GetProfileFactory() }

    /**
     * Read from the arguments on every access; without the argument the fallback is the signed-in
     * user's id.
     */
    val userId: Long get() = getArgumentSafe(ARGUMENT_USER_ID, User.current().id)

    val scrollTarget: ProfileScrollTarget get() = getArgumentSafe(ARGUMENT_SCROLL_TARGET, ProfileScrollTarget.DEFAULT)

    /**
     * Held by the fragment rather than remembered inside Screen, so that scrollToTarget and
     * canScrollUp/Down, which run outside composition, see the same state the Column scrolls; lazy
     * makes one instance per fragment.
     */
    private val scrollState by lazy { androidx.compose.foundation.ScrollState(0) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Loads only when the held member differs from the requested one: with member 42 held and
        // userId 42 nothing reloads; with no member yet, null != 42 and the load starts.
        if (viewModel.member?.id != userId) viewModel.loadMember(userId)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun Screen(content: (@Composable (() -> Unit))?) {
        MNTheme {
            // Null until loadMember has delivered, which is what selects the spinner below.
            val member = viewModel.member
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The base class's content slot goes first, above both the spinner and the
                // profile.
                content?.invoke()
                if (member == null) {
                    CircularProgressIndicator(Modifier.padding(32.dp))
                } else {
                    MemberSummary(member)
                    // Keyed on member, so a new Person, and with it a new custom-field loader, is
                    // built only when the view model holds a different member object, not on every
                    // recomposition.
                    val person = remember(member) { Person.create(member) }
                    // The public custom fields the member answered, each as "title: answer" (as on the own profile).
                    LaunchedEffect(person) { person.customFields.nextPageLoadStrategy.fetchMore() }
                    // The LaunchedEffect above is keyed on person, so the first page of fields is
                    // fetched once per Person rather than on each recomposition.
                    person.customFields.items.forEach { field ->
                        Text(text = "${field.title}: ${field.textAnswer}", color = MNTheme.colors.textSecondary, modifier = Modifier.padding(top = 8.dp))
                    }
                    // Her personal links, as on the own profile (the first commit's PersonalLinks, ComposableRenderer 19).
                    val links = remember(person) { ComposableRenderer(person, 19) }
                    // The remembered renderer is cast to FlowRow's content type and rebuilt only
                    // when person changes.
                    FlowRow(content = links as @Composable FlowRowScope.() -> Unit)
                    // Her badges: the first commit's BadgeListNavigationCoroutine opens their list.
                    val scope = rememberCoroutineScope()
                    // The click launches in the composition's scope, so the badge-list coroutine
                    // is cancelled if this screen leaves composition.
                    Text(
                        text = stringResource(R.string.your_profile_badges),
                        color = MNTheme.colors.textPrimary,
                        modifier = Modifier.clickable { scope.launch { BadgeListNavigationCoroutine(person).invoke(this) } }.padding(top = 12.dp),
                    )
                    // Follow controls only for other members; MNUserScope supplies the user
                    // receiver that ProfileFollowActions reads.
                    if (!member.isCurrentUser) MNUserScope { ProfileFollowActions(person) }
                    // With no similar members the line is left out; otherwise names are joined
                    // with joinToString's default ", ".
                    if (viewModel.similarMembers.isNotEmpty()) {
                        Text(
                            text = viewModel.similarMembers.joinToString { it.fullName },
                            color = MNTheme.colors.textTertiary,
                            modifier = Modifier.padding(top = 16.dp).fillMaxWidth(),
                        )
                    }
                }
            }
        }
    }

    /**
     * Scrolls to [target]'s section: DEFAULT is the top, the member's summary; the other sections
     * come below it, so the screen scrolls down to them.
     */
    suspend fun scrollToTarget(target: ProfileScrollTarget) {
        // DEFAULT goes to offset 0; every other target goes to maxValue, the bottom, so with
        // maxValue 1800 it animates to 1800. The call suspends until the animation ends.
        if (target == ProfileScrollTarget.DEFAULT) scrollState.animateScrollTo(0)
        else scrollState.animateScrollTo(scrollState.maxValue)
    }

    /**
     * False at the top, and both checks are false while the content fits the viewport.
     */
    override fun canScrollUp(): Boolean = scrollState.canScrollBackward
    override fun canScrollDown(): Boolean = scrollState.canScrollForward
}

/**
 * Another member's follow controls, as the first commit's profile has them: the follow / following
 * button (ProfileSecondaryAction with the FollowButtonState whose click is ActionRunner 10,
 * PersonUpdateLambda) and the more button (ActionRunner 11: the member's options, whose follow item
 * follows and whose answer goes to ProfileActionConsumer 2).
 */
@Composable
internal fun MNUserScope.ProfileFollowActions(person: Person) {
    // Scope bound to this composable; the ActionRunners below launch in it.
    val coroutineScope = rememberCoroutineScope()
    user.dataVersion.collectAsState().value // recomposes when the follow flips (User.notifyDataUpdated)
    // A new ActionRunner with code 10 is built on each click; the trailing Unit makes the lambda a
    // () -> Unit for onClick.
    val toggle = { ActionRunner(coroutineScope, person, 10, this).invoke(); Unit }
    // Recomputed on each composition from hasFollowedMember; both states carry the same toggle.
    val followButtonState = if (user.hasFollowedMember(person.id)) FollowButtonState.Following(toggle) else FollowButtonState.NotFollowing(toggle)
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(top = 12.dp)) {
        // The label follows the state's type: Following shows the following text, anything else
        // the follow text.
        val label = if (followButtonState is FollowButtonState.Following) R.string.member_list_following else R.string.profile_follow
        SimpleButtonComponent(SimpleButtonModel(stringResource(label), onClick = toggle), SimpleSecondaryButtonStyle(SimpleButtonSize.Medium))
        // The more button's ActionRunner is built during composition with the current
        // followButtonState, so it carries the state of the latest recomposition.
        IconButtonComponent(IconButtonModel(R.drawable.ic_more_vert, MNString.fromStringRes(R.string.member_events_more), onClick = ActionRunner(person, this@ProfileFollowActions, 11, followButtonState)))
    }
}

/** A member's avatar, name, location and mini bio, centred. */
@Composable
internal fun MemberSummary(member: MemberData) {
    // contentDescription is null, so screen readers skip the avatar and read the name below
    // instead.
    AsyncImage(
        model = member.avatarUrl,
        contentDescription = null,
        modifier = Modifier
            .size(avatarSize)
            .clip(CircleShape),
    )
    Text(text = member.fullName, color = MNTheme.colors.textPrimary, modifier = Modifier.padding(top = 12.dp))
    // A blank location or bio is left out entirely, so it leaves no empty padded line.
    if (member.location.isNotBlank()) {
        Text(text = member.location, color = MNTheme.colors.textSecondary)
    }
    if (member.miniBio.isNotBlank()) {
        Text(text = member.miniBio, color = MNTheme.colors.textSecondary, modifier = Modifier.padding(top = 8.dp))
    }
}
