/*
 * Draws a search field, a progress bar while a search runs, an optional extra slot and the list of
 * places, all read from the model's Compose state, so each change the model makes recomposes the
 * screen. Each edit of the field goes to the model, which starts a new search. A tap on a place
 * posts it as this screen's result and then goes back.
 */
package com.syrino.android.features.location.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.LocationData
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

/**
 * Picks a place: the member types, the network's matching places are listed, and the tapped one
 * is posted as the result (a [LocationData]) of the screen that opened this one for a result.
 */
class LocationDrilldownFragment : BaseComposeFragment<LocationDrilldownFragmentModel>()
{
    /**
     * The factory builds the model with no arguments, and viewModels keeps it for the fragment, so
     * the query and results outlive a configuration change.
     */
    override val viewModel: LocationDrilldownFragmentModel by viewModels { LocationDrilldownFragmentModel.Factory() }

    override fun isPopupNavigation(): Boolean = true

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?)
    {
        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            OutlinedTextField(
                value = viewModel.query,
                onValueChange = { viewModel.onQueryChanged(this@LocationDrilldownFragment, it) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            if (viewModel.isLoading) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth().padding(top = 4.dp))
            }
            // Caller-supplied content sits between the progress bar and the list; null adds
            // nothing.
            content?.invoke()
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // LazyColumn fails on repeated keys, so the list relies on the model already
                // dropping places that share a unique key.
                items(viewModel.results, key = { it.getUniqueKey() }) { location ->
                    Text(
                        text = location.location,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onLocationPicked(location) }
                            .padding(vertical = 12.dp),
                    )
                }
            }
        }
    }

    private fun onLocationPicked(location: LocationData)
    {
        // With no request id in the arguments nothing is posted, but the screen still closes
        // below.
        arguments?.getString(FragmentNavigator.RESULT_REQUEST_ID)?.let { requestId ->
            MBFragment.postOrUpdateResult(requestId, location)
        }
        // Back runs only after the result is posted, so the opening screen finds it waiting.
        FragmentNavigator.handleBackPressed()
    }
}
