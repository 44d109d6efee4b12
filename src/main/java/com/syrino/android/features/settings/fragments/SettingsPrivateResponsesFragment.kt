/*
 * Draws the private responses screen in Compose from state that lives only in the view model: the
 * list position, the loaded fields, their edit states and the busy flag. The LazyColumn shows the
 * optional header content, then one row per loaded field, then the paging row, then the Done
 * button. A field that has an entry in answers is drawn as an editable text field bound to that
 * state. Any other field shows the names of its chosen segments. The host's scroll checks read the
 * same list state the column uses.
 */
package com.syrino.android.features.settings.fragments

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.settings.VerticalInfiniteLoadingLambda
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

/**
 * The member's answers to the private custom fields, a page at a time as the list is scrolled:
 * each text answer can be edited, and Save commits them all. Dropdown answers are shown as chosen.
 */
class SettingsPrivateResponsesFragment : BaseComposeFragment<SettingsPrivateResponsesFragmentModel>() {

    /**
     * Built through the model's Factory, which only creates this model class and throws for any
     * other class.
     */
    override val viewModel: SettingsPrivateResponsesFragmentModel by viewModels {
        SettingsPrivateResponsesFragmentModel.Factory()
    }

    override fun isPopupNavigation(): Boolean = true

    @Composable
    override fun Screen(content: (@Composable (() -> Unit))?) {
        MNTheme {
            LazyColumn(
                state = viewModel.listState,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
            ) {
                item { content?.invoke() }
                // Keyed by field id so rows stay stable as pages are appended. Ids must be unique,
                // which holds because onPageLoaded skips fields whose id is already listed.
                items(viewModel.fields, key = { it.id }) { field ->
                    Column {
                        Text(text = field.title, color = MNTheme.colors.textPrimary, modifier = Modifier.padding(top = 16.dp))
                        if (field.description.isNotBlank()) {
                            Text(text = field.description, color = MNTheme.colors.textTertiary)
                        }
                        // Only short and long text fields get an entry, seeded in onPageLoaded, so
                        // null here means a field the member cannot type into.
                        val answer = viewModel.answers[field.id]
                        if (answer != null) {
                            BasicTextField(
                                state = answer,
                                lineLimits = if (field.responseType == ResponseType.LONG_TEXT) {
                                    TextFieldLineLimits.MultiLine(minHeightInLines = 3)
                                } else {
                                    TextFieldLineLimits.SingleLine
                                },
                                textStyle = LocalTextStyle.current.copy(color = MNTheme.colors.text),
                                modifier = Modifier
                                    .padding(top = 8.dp)
                                    .fillMaxWidth()
                                    .border(1.dp, MNTheme.colors.border, RoundedCornerShape(8.dp))
                                    .padding(12.dp),
                            )
                        } else {
                            // Joins with the default comma separator; for example, segments A and
                            // B show as "A, B", and a field with no segments shows empty text.
                            Text(
                                text = field.segments.items.joinToString { it.name },
                                color = MNTheme.colors.textSecondary,
                                modifier = Modifier.padding(top = 8.dp),
                            )
                        }
                    }
                }
                // Runs inside the list scope after the field rows, so the paging row sits at the
                // end of the list and reaching it loads the next page. onPageLoaded is the
                // callback for each page that arrives.
                VerticalInfiniteLoadingLambda(viewModel.scrollTarget, viewModel.pageable, viewModel.loadingModel)
                    .invoke(this, viewModel::onPageLoaded)
                item {
                    // isLoading reads isBusy, so the button recomposes while a save runs. Repeated
                    // taps do nothing because save returns early while savingState is true.
                    SimpleButtonComponent(
                        SimpleButtonModel(
                            text = stringResource(R.string.done),
                            isLoading = viewModel.isBusy.value,
                            onClick = viewModel::save,
                        ),
                        SimplePrimaryButtonStyle(SimpleButtonSize.Large),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp),
                    )
                }
            }
        }
    }

    /**
     * Both checks come from the LazyColumn's own state, so they reflect the list's real scroll
     * position.
     */
    override fun canScrollUp(): Boolean = viewModel.listState.canScrollBackward
    override fun canScrollDown(): Boolean = viewModel.listState.canScrollForward
}
