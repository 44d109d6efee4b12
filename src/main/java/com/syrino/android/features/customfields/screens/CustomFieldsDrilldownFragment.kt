/*
 * Shows the field title, an optional content slot, a checkbox list of the field's segments and a
 * Done button. Rows read their segments from the view model's options and their check marks from
 * its selection. The row and its checkbox call the same toggle, so the view model alone decides
 * which picks stay. Done sends the picks back under the request id the opener left in the
 * arguments, and then closes the screen either way.
 */
package com.syrino.android.features.customfields.screens

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.models.CustomFieldEditResult
import com.syrino.android.features.customfields.viewmodels.CustomFieldsDrilldownFragmentModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

/**
 * Picks the answers of a dropdown custom field from its segments; "Done" posts the picked segments
 * (a CustomFieldEditResult, as the profile editor reads it) as the result of the screen that
 * opened this one for a result.
 */
class CustomFieldsDrilldownFragment : BaseComposeFragment<CustomFieldsDrilldownFragmentModel>()
{
    /**
     * The factory runs on first access of viewModel. CustomField.EMPTY is passed as the fallback
     * when the arguments hold no field, which gives id -1 and nothing picked at first.
     */
    override val viewModel: CustomFieldsDrilldownFragmentModel by viewModels {
        CustomFieldsDrilldownFragmentModel.Factory(getArgumentSafe(ARG_CUSTOM_FIELD, CustomField.EMPTY))
    }

    override fun isPopupNavigation(): Boolean = true

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?)
    {
        val segments = viewModel.options
        // Keyed on the field id, so it runs once per field while the screen stays composed. The
        // first page is fetched only when no segments are loaded yet; a null next-page strategy
        // fetches nothing.
        LaunchedEffect(viewModel.customField.id) {
            if (segments.count == 0) segments.nextPageLoadStrategy?.fetchMore()
        }
        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            Text(text = viewModel.customField.title)
            content?.invoke()
            LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
                items(segments.items.size) { index ->
                    val segment = segments.items[index]
                    // Tapping a row picks or drops its segment. With maxResponses 2 and picks [a,
                    // b], tapping c leaves [b, c]. With maxResponses 0 the limit becomes 1, so
                    // tapping c swaps the pick to [c].
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { viewModel.toggle(segment.id) }
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Checkbox(checked = viewModel.isSelected(segment.id), onCheckedChange = { viewModel.toggle(segment.id) })
                        Text(text = segment.title)
                    }
                }
            }
            Button(onClick = ::finishWithResult, modifier = Modifier.fillMaxWidth()) {
                Text(text = stringResource(R.string.done))
            }
        }
    }

    private fun finishWithResult()
    {
        // Picks are listed in the order of the loaded options, not the order they were picked. A
        // selected id whose segment is not among the loaded options is left out. Without a request
        // id nothing is posted.
        arguments?.getString(FragmentNavigator.RESULT_REQUEST_ID)?.let { requestId ->
            val picked = viewModel.options.items.filter { viewModel.isSelected(it.id) }.map { (it as SegmentImpl).data }
            MBFragment.postOrUpdateResult(requestId, CustomFieldEditResult(viewModel.customField.id, picked))
        }
        FragmentNavigator.handleBackPressed()
    }

    companion object
    {
        private const val ARG_CUSTOM_FIELD = "custom_field"

        @JvmStatic
        fun createFor(field: CustomField): CustomFieldsDrilldownFragment = CustomFieldsDrilldownFragment().apply {
            // A new fragment has no arguments, so a fresh Bundle is made. The field travels
            // serialized, which is why CustomField is Serializable.
            arguments = (arguments ?: Bundle()).apply { putSerializable(ARG_CUSTOM_FIELD, field) }
        }
    }
}
