package com.syrino.android.ui.dialogs.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleCautionButtonStyle
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle

/**
 * The building blocks of a small dialog's body: a centred title and subtitle, stacked actions, and
 * the gutter (the bottom row: one button, or a dismissing button on the left and a confirming one
 * on the right).
 */
open class BaseSmallDialogScopeImpl(override val dialog: BaseSmallDialog<*>) : SmallDialogScope {

    override fun dismiss() = dialog.dismissAnimated()

    @Composable
    fun Title(text: MNString) {
        val value = text.get(LocalContext.current)
        if (value.isBlank()) return
        Text(
            text = value,
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
            color = MNTheme.colors.textPrimary,
            style = MNTheme.typography.heading3.style,
            textAlign = TextAlign.Center,
        )
    }

    @Composable
    fun Subtitle(text: MNString) {
        val value = text.get(LocalContext.current)
        if (value.isBlank()) return
        Text(
            text = value,
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
            color = MNTheme.colors.textSecondary,
            style = MNTheme.typography.body.style,
            textAlign = TextAlign.Center,
        )
    }

    /** A full-width button stacked in the body; it runs [onAction] and leaves the dialog open. */
    @Composable
    fun Action(text: MNString, onAction: () -> Unit, enabled: Boolean) {
        Spacer(Modifier.height(8.dp))
        DialogButton(text, onAction, SimpleSecondaryButtonStyle(SimpleButtonSize.Medium), enabled, false, Modifier.fillMaxWidth())
    }

    /** [Action], enabled. */
    @Composable
    fun Action(text: MNString, onAction: () -> Unit) = Action(text, onAction, true)

    /** A single gutter button that runs [onAction] and closes the dialog. */
    @Composable
    fun GutterActions(text: MNString, onAction: () -> Unit, enabled: Boolean) {
        Spacer(Modifier.height(20.dp))
        DialogButton(text, { runThenDismiss(onAction) }, SimplePrimaryButtonStyle(SimpleButtonSize.Medium), enabled, false,
            Modifier.fillMaxWidth())
    }

    /** The single gutter button, enabled. */
    @Composable
    fun GutterActions(text: MNString, onAction: () -> Unit) = GutterActions(text, onAction, true)

    /** Two gutter buttons, both enabled: [firstLabel] dismisses, [secondLabel] confirms. */
    @Composable
    fun GutterActions(
        firstLabel: MNString,
        onFirstAction: () -> Unit,
        secondLabel: MNString,
        onSecondAction: () -> Unit,
        secondStyle: SecondGutterStyle,
    ) {
        GutterActions(firstLabel, onFirstAction, true, false, secondLabel, onSecondAction, secondStyle, true, false)
    }

    /**
     * Two gutter buttons side by side, each with its enabled and loading state. Either closes the
     * dialog after running its action; a loading button takes no taps.
     */
    @Composable
    fun GutterActions(
        firstLabel: MNString,
        onFirstAction: () -> Unit,
        firstEnabled: Boolean,
        firstLoading: Boolean,
        secondLabel: MNString,
        onSecondAction: () -> Unit,
        secondStyle: SecondGutterStyle,
        secondEnabled: Boolean,
        secondLoading: Boolean,
    ) {
        Spacer(Modifier.height(20.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            DialogButton(firstLabel, { runThenDismiss(onFirstAction) }, SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
                firstEnabled, firstLoading, Modifier.weight(1f))
            val style: SimpleButtonStyle = when (secondStyle) {
                SecondGutterStyle.PRIMARY -> SimplePrimaryButtonStyle(SimpleButtonSize.Medium)
                SecondGutterStyle.CAUTION -> SimpleCautionButtonStyle(SimpleButtonSize.Medium)
            }
            DialogButton(secondLabel, { runThenDismiss(onSecondAction) }, style, secondEnabled, secondLoading, Modifier.weight(1f))
        }
    }

    @Composable
    private fun DialogButton(
        text: MNString,
        onClick: () -> Unit,
        style: SimpleButtonStyle,
        enabled: Boolean,
        loading: Boolean,
        modifier: Modifier,
    ) {
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = text.get(LocalContext.current),
                isLoading = loading,
                isDisabled = !enabled,
                onClick = { if (!loading) onClick() },
            ),
            style = style,
            modifier = modifier,
        )
    }

    /** The action runs first, so it still sees the dialog attached. */
    private fun runThenDismiss(action: () -> Unit) {
        action()
        dismiss()
    }
}
