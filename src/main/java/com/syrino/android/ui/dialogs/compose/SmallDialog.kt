package com.syrino.android.ui.dialogs.compose

import androidx.compose.runtime.Composable

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError

import timber.log.Timber

/**
 * A small dialog of a title, a subtitle, an optional body of its own, and the gutter: one button,
 * or a dismissing button and a confirming one in [secondStyle].
 */
open class SmallDialog(
    val title: MNString = MNString.EMPTY,
    val subtitle: MNString = MNString.EMPTY,
    val firstLabel: MNString = MNString.fromStringRes(R.string.ok),
    val onFirstAction: () -> Unit = {},
    val secondLabel: MNString? = null,
    val onSecondAction: () -> Unit = {},
    val secondStyle: SecondGutterStyle = SecondGutterStyle.PRIMARY,
    val content: (@Composable SmallDialogScope.() -> Unit)? = null,
) : BaseSmallDialog<SmallDialogModel>() {

    override val viewModel = SmallDialogModel()

    @Composable
    override fun SmallDialogScope.Body() {
        val scope = this as? BaseSmallDialogScopeImpl ?: SmallDialogScopeImpl(dialog)
        scope.Title(title)
        scope.Subtitle(subtitle)
        content?.invoke(this)
        val second = secondLabel
        if (second == null) {
            scope.GutterActions(firstLabel, onFirstAction, true)
        } else {
            scope.GutterActions(firstLabel, onFirstAction, second, onSecondAction, secondStyle)
        }
    }

    companion object {

        /** A dialog with one button ([firstLabel]) or two ([secondLabel] confirms). */
        @JvmStatic
        @JvmOverloads
        fun showInfo(
            title: MNString,
            subtitle: MNString,
            firstLabel: MNString,
            onFirstAction: () -> Unit,
            secondLabel: MNString? = null,
            onSecondAction: () -> Unit = {},
            secondStyle: SecondGutterStyle = SecondGutterStyle.PRIMARY,
        ): SmallDialog {
            val dialog = SmallDialog(title, subtitle, firstLabel, onFirstAction, secondLabel, onSecondAction, secondStyle)
            dialog.show()
            return dialog
        }

        /** The "oops" dialog; a blank [message] shows the generic try-again text. */
        @JvmStatic
        @JvmOverloads
        fun showError(message: MNString, onDismiss: () -> Unit = {}): SmallDialog {
            val text = message.takeIf { it.isNotBlank() }
                ?: MNString.fromStringRes(R.string.something_went_wrong_try_again_later)
            return showInfo(MNString.fromStringRes(R.string.oops), text, MNString.fromStringRes(R.string.ok), onDismiss)
        }

        /** Shows the server's message of [error]; an error without one shows the generic text. */
        @JvmStatic
        @JvmOverloads
        fun showError(error: CommandError, onDismiss: () -> Unit = {}): SmallDialog {
            Timber.d("Showing error dialog for %s", error)
            return showError(MNString.fromString(error.message), onDismiss)
        }
    }
}
