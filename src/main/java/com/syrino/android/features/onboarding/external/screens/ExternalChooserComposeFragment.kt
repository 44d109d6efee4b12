/*
 * Draws the chooser as one column centred on the screen: the app name, then a filled button for
 * finding a network and an outlined button for creating one. The fragment keeps no state of its
 * own. Each click goes straight to the matching method on viewModel, and that method decides where
 * navigation leads.
 */
package com.syrino.android.features.onboarding.external.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComposeFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/** Where a signed-out user starts: find a network to join, or create one. */
class ExternalChooserComposeFragment : BaseExternalOnboardingComposeFragment<ExternalChooserComposeFragmentModel>()
{
    /**
     * Matches the screen the model reports, and the screen ExternalOnboardingHost maps to this
     * fragment.
     */
    override val screenType: ExternalOnboardingScreen = ExternalOnboardingScreen.CHOOSER

    @Composable
    override fun Body(padding: PaddingValues)
    {
        // The first padding keeps the content clear of the bars the base class places around the
        // body, and the second adds a 24dp margin. spacedBy with CenterVertically puts 12dp
        // between children and centres the whole group vertically when it is shorter than the
        // screen.
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = stringResource(R.string.app_name))
            // fillMaxWidth on both buttons makes them span the column's width less the 24dp margin
            // on each side, so the two buttons are equally wide.
            Button(onClick = { viewModel.onFindNetworkClicked() }, modifier = Modifier.fillMaxWidth()) {
                Text(text = stringResource(R.string.onb_s7_chooser_find_network))
            }
            OutlinedButton(onClick = { viewModel.onCreateNetworkClicked() }, modifier = Modifier.fillMaxWidth()) {
                Text(text = stringResource(R.string.onb_s7_chooser_create_network))
            }
        }
    }
}
