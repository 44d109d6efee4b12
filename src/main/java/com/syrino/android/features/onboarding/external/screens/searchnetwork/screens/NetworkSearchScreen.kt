package com.syrino.android.features.onboarding.external.screens.searchnetwork.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.screens.searchnetwork.models.SearchNetworkPageableModel
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.search.SearchComponent

/** The least height of a row of the network list. */
val itemSize: Dp = 56.dp

/**
 * Searching the networks to join: the search field of [model], the networks found for what is
 * typed (a page at a time, more as the list nears its end), and [onNetworkSelected] for the one
 * tapped.
 */
@Composable
fun NetworkSearchScreen(model: DrilldownSelectionModel, onNetworkSelected: (Network) -> Unit)
{
    val pageable = model.pageableModel as SearchNetworkPageableModel
    val query by model.searchModel.searchQueryProperty
    LaunchedEffect(query) {
        pageable.searchTerm = query.trim()
        pageable.nextPageLoadStrategy.fetchMore()
    }
    Column(modifier = Modifier.fillMaxSize()) {
        SearchComponent(model.searchModel, Modifier.fillMaxWidth().padding(16.dp))
        if (pageable.nextPageLoadStrategy.isFetching) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            items(pageable.networks, key = { it.id }) { network ->
                val row = DrilldownRendererData.RegularItem(network.id.toString(), network.name, data = network)
                RegularItemRow(row) { item -> (item.data as? Network)?.let(onNetworkSelected) }
                if (network === pageable.networks.lastOrNull()) {
                    LaunchedEffect(pageable.count) { pageable.nextPageLoadStrategy.fetchMore() }
                }
            }
        }
    }
}

/** One row of the list: the item's title; a tap hands the item to [onClick]. */
@Composable
fun RegularItemRow(item: DrilldownRendererData.RegularItem, onClick: (DrilldownRendererData.RegularItem) -> Unit)
{
    Text(
        text = item.title,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = itemSize)
            .clickable { onClick(item) }
            .padding(horizontal = 16.dp, vertical = 16.dp),
    )
}
