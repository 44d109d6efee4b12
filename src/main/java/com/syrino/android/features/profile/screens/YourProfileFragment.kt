/*
 * Shows the signed-in member's own profile. Each onCreateView starts loadPerson, which fetches the
 * member. On success it stores a Person in the view model and runs LazyValueSupplier 26; on
 * failure it sets an Error state whose retry calls loadPerson again. Screen shows a retry entry on
 * error, a spinner until person is set, then the summary, custom fields, links and ActionsSlot.
 * The edit action opens ProfileEditFragment for a result, and onFragmentResult reloads when that
 * result is true.
 */
package com.syrino.android.features.profile.screens

import app.callbacks2.LazyValueSupplier
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.compose.support.ComposableRenderer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToBadgeList
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.calnorex.services.MembersServiceImpl
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.models.YourProfileFragmentModel
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import com.syrino.android.utils.sendNavigationCommand
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * The profile tab's root: the signed-in member's own profile, with the actions only they have
 * (edit the profile, see their badges, open settings).
 */
class YourProfileFragment : BaseComposeFragment<YourProfileFragmentModel>() {

    /**
     * The factory comes from ProfileScreen(0) and is cast to YourProfileFragmentModel.Factory.
     */
    override val viewModel: YourProfileFragmentModel by viewModels { ProfileScreen(0).invoke() as YourProfileFragmentModel.Factory }

    /**
     * Held by the fragment, so canScrollUp/Down read the same state the Column scrolls.
     */
    private val scrollState by lazy { androidx.compose.foundation.ScrollState(0) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reloads on every view creation, with no check for an already loaded person.
        loadPerson()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /** Loads the signed-in member (again, so an edit made elsewhere shows); failures offer a retry. */
    private fun loadPerson() {
        // Read on each call, so a retry fetches whoever is signed in at that moment.
        val userId = User.current().id
        // Runs in the fragment's lifecycle scope, so the fetch is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            when (val result = MembersServiceImpl().getMember(userId)) {
                is SimpleResult.Success -> {
                    viewModel.person = Person.create(result.data)
                    // Runs only after viewModel.person has been set.
                    LazyValueSupplier(viewModel, 26)()
                }
                is SimpleResult.Failure ->
                    viewModel.setSupplementalDataState(SupplementalDataState.Error(result.error) { loadPerson() })
            }
        }
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)
        // Only a result that is exactly true reloads; null, false and other values are ignored.
        if (result == true) loadPerson()
    }

    @Composable
    override fun TitleComponentSlot() {
        Text(
            text = stringResource(R.string.your_profile_title),
            color = MNTheme.colors.textPrimary,
            modifier = Modifier.fillMaxWidth().padding(16.dp),
        )
    }

    /** The member's own actions under their summary. */
    @Composable
    fun ActionsSlot() {
        Row(modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) {
            ProfileAction(stringResource(R.string.your_profile_edit)) {
                // The editor posts its result when it saved; the profile then loads again.
                val edit = ProfileEditFragment.create()
                // The editor's request id is registered before the editor is shown.
                prepareForFragmentResult(edit.requestID)
                edit.show()
            }
            ProfileAction(stringResource(R.string.your_profile_badges)) {
                // Opens the badge list for the signed-in member's id with the network's badge
                // custom field id.
                sendNavigationCommand(NavigateToBadgeList(User.current().id, Network.current().badgeCustomFieldId))
            }
            ProfileAction(stringResource(R.string.your_profile_settings)) { SettingsRootFragment().show() }
        }
    }

    @Composable
    private fun ProfileAction(text: String, onClick: () -> Unit) {
        Text(
            text = text,
            color = MNTheme.colors.textPrimary,
            modifier = Modifier.clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 8.dp),
        )
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun Screen(content: (@Composable (() -> Unit))?) {
        MNTheme {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                content?.invoke()
                val person = viewModel.person
                // The Error state comes first: while it is set, even a loaded person is hidden
                // behind the retry entry.
                when (val state = viewModel.supplementalDataState) {
                    is SupplementalDataState.Error -> Text(
                        text = stringResource(R.string.your_profile_retry),
                        color = MNTheme.colors.textPrimary,
                        modifier = Modifier.clickable { state.retry() }.padding(24.dp),
                    )
                    else -> if (person == null) {
                        CircularProgressIndicator(Modifier.padding(32.dp))
                    } else {
                        // MemberSummary takes the member data that Person wraps.
                        MemberSummary(person.person)
                        // The custom fields the member answered, each as "title: answer".
                        LaunchedEffect(person) { person.customFields.nextPageLoadStrategy.fetchMore() }
                        person.customFields.items.forEach { field ->
                            Text(text = "${field.title}: ${field.textAnswer}", color = MNTheme.colors.textSecondary, modifier = Modifier.padding(top = 8.dp))
                        }
                        // Her personal links, laid out as the first commit's PersonalLinks does (ComposableRenderer 19).
                        val links = remember(person) { ComposableRenderer(person, 19) }
                        // The remembered renderer is cast to FlowRow's content type and rebuilt
                        // only when person changes.
                        FlowRow(content = links as @Composable FlowRowScope.() -> Unit)
                        // The actions appear only once a person is loaded.
                        ActionsSlot()
                    }
                }
            }
        }
    }

    /**
     * Both checks are false while the content fits the viewport.
     */
    override fun canScrollUp(): Boolean = scrollState.canScrollBackward
    override fun canScrollDown(): Boolean = scrollState.canScrollForward

    companion object
}
