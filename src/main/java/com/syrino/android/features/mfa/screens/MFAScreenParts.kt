/*
 * Building blocks shared by the MFA screens: a padded, scrolling column, centred title and body
 * text, a code field and two button styles over SimpleButtonComponent. The code field pairs an
 * input filter with a text watcher. The filter rejects any edit that leaves more than six
 * characters or a non-digit, and the watcher reports edits to the caller. Both code screens take
 * the length limit from MFASetupKeyFragmentModel.MFA_CODE_LENGTH, so the field and their enable
 * checks agree.
 */
package com.syrino.android.features.mfa.screens

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.mfa.viewmodels.MFASetupKeyFragmentModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleTertiaryButtonStyle
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop

/** The scrolling column every MFA screen lays its content in. */
@Composable
internal fun MFAScreenColumn(
    scrollState: ScrollState = rememberScrollState(),
    content: @Composable ColumnScope.() -> Unit
)
{
    // Modifier order matters here. Background comes before verticalScroll so it fills the visible
    // area. Padding comes after it, so the padding scrolls with the content instead of framing the
    // viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MNTheme.colors.background)
            .verticalScroll(scrollState)
            .padding(MNTheme.spaces.spacing200),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150),
        content = content
    )
}

@Composable
internal fun MFATitle(text: String)
{
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = MNTheme.colors.textPrimary,
        style = MNTheme.typography.heading2.style,
        textAlign = TextAlign.Center
    )
}

@Composable
internal fun MFABody(text: String)
{
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = MNTheme.colors.textSecondary,
        style = MNTheme.typography.body.style,
        textAlign = TextAlign.Center
    )
}

/** Lets only digits in, at most [MFASetupKeyFragmentModel.MFA_CODE_LENGTH] of them. */
private object MFACodeInputTransformation : InputTransformation
{
    override fun TextFieldBuffer.transformInput()
    {
        val text = asCharSequence()
        // The check runs on the text after the edit, and revertAllChanges drops the whole edit
        // rather than trimming it. With 12345 typed, pasting 67 gives seven characters and leaves
        // 12345; typing a into 123 leaves 123.
        if (text.length > MFASetupKeyFragmentModel.MFA_CODE_LENGTH || text.any { !it.isDigit() })
        {
            revertAllChanges()
        }
    }
}

/**
 * The field the authenticator code is typed in. [onCodeChanged] runs after each change of the
 * text (not for the text the field starts with).
 */
@Composable
internal fun MFACodeField(codeState: TextFieldState, enabled: Boolean, onCodeChanged: () -> Unit)
{
    LaunchedEffect(codeState) {
        // snapshotFlow first emits the text the field starts with. distinctUntilChanged skips
        // emissions that leave the text the same, and drop(1) discards that first value, so
        // onCodeChanged fires only for real edits. Keying on codeState restarts the collector when
        // a different state object is passed.
        snapshotFlow { codeState.text.toString() }
            .distinctUntilChanged()
            .drop(1)
            .collect { onCodeChanged() }
    }
    // The number keyboard only suggests digits; the input transformation is what keeps pasted or
    // hardware-typed characters out.
    BasicTextField(
        state = codeState,
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, MNTheme.colors.border, MNTheme.shapes.medium)
            .padding(MNTheme.spaces.spacing150),
        enabled = enabled,
        inputTransformation = MFACodeInputTransformation,
        textStyle = MNTheme.typography.heading3.style.copy(
            color = MNTheme.colors.textPrimary,
            textAlign = TextAlign.Center
        ),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        lineLimits = TextFieldLineLimits.SingleLine,
        cursorBrush = SolidColor(MNTheme.colors.textPrimary)
    )
}

/** The screen's main action, full width; [isLoading] shows a spinner in place of [text]. */
@Composable
internal fun MFAPrimaryButton(text: String, onClick: () -> Unit, isEnabled: Boolean = true, isLoading: Boolean = false)
{
    // isEnabled is inverted into the model's isDisabled flag; isLoading passes straight through.
    SimpleButtonComponent(
        model = SimpleButtonModel(text = text, isLoading = isLoading, isDisabled = !isEnabled, onClick = onClick),
        style = SimplePrimaryButtonStyle(SimpleButtonSize.Large),
        modifier = Modifier.fillMaxWidth()
    )
}

/** A secondary action drawn as a text button, full width. */
@Composable
internal fun MFATextButton(text: String, onClick: () -> Unit, isEnabled: Boolean = true)
{
    // Same model as the primary button, but with the tertiary style and no loading state.
    SimpleButtonComponent(
        model = SimpleButtonModel(text = text, isDisabled = !isEnabled, onClick = onClick),
        style = SimpleTertiaryButtonStyle(SimpleButtonSize.Large),
        modifier = Modifier.fillMaxWidth()
    )
}
