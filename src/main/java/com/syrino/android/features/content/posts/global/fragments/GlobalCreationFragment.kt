/*
 * Shows a popup with two steps, switched by the model's selectingSpace flag: first a list of the
 * member's valid flex spaces, then the tapped space's name with a button that closes this popup
 * and opens that space. The flag and the selected space are Compose state, so the screen switches
 * to the second step as soon as selectSpace runs. The list and the writing step read everything
 * they show from the view model.
 */
package com.syrino.android.features.content.posts.global.fragments

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import com.syrino.android.utils.sendNavigationCommand

/**
 * Creating a post from anywhere: the member picks one of their spaces, then goes on to write in
 * it (the space opens, with its composer).
 */
class GlobalCreationFragment : BaseComposeFragment<GlobalCreationFragmentModel>()
{
    override val viewModel: GlobalCreationFragmentModel by viewModels()

    override fun isPopupNavigation(): Boolean = true

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?)
    {
        Column {
            content?.invoke()
            // Any content passed in by the base class sits above whichever step is shown.
            if (viewModel.selectingSpace) SpaceList() else Content(PaddingValues(16.dp))
        }
    }

    @Composable
    private fun SpaceList()
    {
        LazyColumn {
            // The spaces getter rebuilds the list from the session each time it is read, so each
            // recomposition reads it again.
            items(viewModel.spaces) { space ->
                Text(
                    text = space.name,
                    modifier = Modifier.fillMaxWidth().clickable { viewModel.selectSpace(space) }.padding(16.dp),
                )
            }
        }
    }

    /** The writing step for the chosen space. */
    @Composable
    fun Content(padding: PaddingValues)
    {
        // This step is only shown after selectSpace has run, so this holds the tapped space and
        // not FlexSpace.EMPTY.
        val space = viewModel.selectedSpace
        Column(modifier = Modifier.padding(padding)) {
            Text(text = space.name)
            // The tap closes the popup first and then sends the command that opens the chosen
            // space by its id.
            Button(onClick = {
                FragmentNavigator.handleBackPressed()
                sendNavigationCommand(NavigateToSpace(space.id))
            }) {
                Text(text = stringResource(R.string.global_creation_write_here))
            }
        }
    }
}
