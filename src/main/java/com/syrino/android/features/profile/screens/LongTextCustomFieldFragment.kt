/*
 * Holds one long-text custom field answer editor. The field travels as a serialized argument under
 * ARGUMENT_CUSTOM_FIELD, so the screen must be made through createFor. The view model is built
 * lazily from that argument and owns the input text and scroll state. Screen binds the text field
 * and the column's scrolling to that model, and canScrollUp and canScrollDown read the same scroll
 * state. Done hands the trimmed text to saveAnswer, which writes it, posts it as a result when
 * asked and navigates back.
 */
package com.syrino.android.features.profile.screens

import android.os.Bundle
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.ui.lambdas3.SwitchLambda
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.User
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.viewmodels.LongTextCustomFieldFragmentModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

/**
 * Edits the member's answer to one long-text custom field. Done writes the answer into the
 * current user's copy of the field (saved with the rest of the profile) and posts it as this
 * screen's result before going back.
 */
class LongTextCustomFieldFragment : BaseComposeFragment<LongTextCustomFieldFragmentModel>() {

    companion object {
        const val ARGUMENT_CUSTOM_FIELD = "custom_field"

        @JvmStatic
        fun createFor(field: CustomField): LongTextCustomFieldFragment =
            LongTextCustomFieldFragment().apply {
                arguments = (arguments ?: Bundle()).apply { putSerializable(ARGUMENT_CUSTOM_FIELD, field) }
            }
    }

    /**
     * The factory runs on first access to viewModel. requireArguments throws when the fragment has
     * no arguments, and a missing field fails the cast, so an instance not made by createFor
     * breaks here.
     */
    override val viewModel: LongTextCustomFieldFragmentModel by viewModels {
        @Suppress("DEPRECATION")
        LongTextCustomFieldFragmentModel.Factory(requireArguments().getSerializable(ARGUMENT_CUSTOM_FIELD) as CustomField)
    }

    override fun isPopupNavigation(): Boolean = true

    @Composable
    override fun Screen(content: (@Composable (() -> Unit))?) {
        MNTheme {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(viewModel.scrollState)
                    .padding(16.dp)
            ) {
                Text(text = viewModel.customField.title)
                // A blank description, such as only spaces, draws no second text and leaves no gap
                // above the input.
                if (viewModel.customField.description.isNotBlank()) {
                    Text(text = viewModel.customField.description, modifier = Modifier.padding(top = 4.dp))
                }
                // The field edits the view model's TextFieldState directly, so saveAnswer reads
                // the same text the member typed. It is at least six lines and 160dp tall.
                BasicTextField(
                    state = viewModel.inputText.value,
                    lineLimits = TextFieldLineLimits.MultiLine(minHeightInLines = 6),
                    textStyle = LocalTextStyle.current.copy(color = LocalContentColor.current),
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .fillMaxWidth()
                        .heightIn(min = 160.dp)
                        .border(1.dp, LocalContentColor.current.copy(alpha = 0.3f), RoundedCornerShape(8.dp))
                        .padding(12.dp),
                )
                // An optional slot from the caller, drawn between the input and the Done button.
                content?.invoke()
                SimpleButtonComponent(
                    SimpleButtonModel(text = stringResource(R.string.done), onClick = ::saveAnswer),
                    SimplePrimaryButtonStyle(SimpleButtonSize.Large),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                )
            }
        }
    }

    private fun saveAnswer() {
        // Surrounding whitespace is dropped, so "  hi \n" is saved as "hi". An all-blank entry is
        // saved as an empty answer.
        val answer = viewModel.inputText.value.text.toString().trim()
        val field = viewModel.customField
        // The field in the arguments is a copy; the user's own field is the one the profile saves.
        User.current().customFields.items.firstOrNull { it.id == field.id }?.let { SwitchLambda(it, 27)(answer) }
        field.textAnswer = answer
        // A result is posted only when the opener put a request id in the arguments; otherwise the
        // answer reaches callers only through the user's field.
        arguments?.getString(FragmentNavigator.RESULT_REQUEST_ID)?.let { requestId ->
            MBFragment.postOrUpdateResult(requestId, answer)
        }
        // The answer is written and the result posted before going back.
        FragmentNavigator.handleBackPressed()
    }

    /**
     * Both checks read the same scroll state that the column scrolls with.
     */
    override fun canScrollUp(): Boolean = viewModel.scrollState.canScrollBackward
    override fun canScrollDown(): Boolean = viewModel.scrollState.canScrollForward
}
