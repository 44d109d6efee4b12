package com.syrino.android.ui.dialogs

import android.view.Gravity
import androidx.annotation.StringRes

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TitleStyle
import com.syrino.android.data.models.ActionWithTitle

import timber.log.Timber

/**
 * Collects a small dialog's title, subtitle, actions (stacked buttons) and gutter buttons, then
 * shows them in [dialog] through a [SmallDialogFragment]. Callers that need the dialog (to dismiss
 * it or listen for its dismissal) pass their own.
 */
class SmallDialogBuilder @JvmOverloads constructor(
    private val dialog: LegacySmallDialog = LegacySmallDialog(),
) {
    private var title: MNString = MNString.EMPTY
    private var titleStyle: TitleStyle = TitleStyle.DEFAULT
    private var subtitle: MNString = MNString.EMPTY
    private var subtitleJustify: Int = Gravity.CENTER
    private val actions = mutableListOf<ActionWithTitle>()
    private val gutters = mutableListOf<ActionWithTitle>()
    private var cancelIfGutterEmpty = SmallDialogFragment.DEFAULT_CANCEL_IF_GUTTER_EMPTY
    private var dismissOnOutsideClick = SmallDialogFragment.DEFAULT_DISMISS_ON_OUTSIDE_CLICK

    fun withTitle(title: MNString): SmallDialogBuilder = apply { this.title = title }

    fun withTitle(@StringRes titleResId: Int): SmallDialogBuilder = withTitle(MNString.fromStringRes(titleResId))

    fun withTitle(title: String?): SmallDialogBuilder = withTitle(MNString.fromString(title))

    fun withSubtitle(subtitle: MNString): SmallDialogBuilder = apply { this.subtitle = subtitle }

    fun withSubtitle(@StringRes subtitleResId: Int): SmallDialogBuilder = withSubtitle(MNString.fromStringRes(subtitleResId))

    fun withSubtitle(subtitle: String?): SmallDialogBuilder = withSubtitle(MNString.fromString(subtitle))

    /** A stacked button in the dialog's body. */
    fun addAction(action: ActionWithTitle): SmallDialogBuilder = apply { actions.add(action) }

    fun hasActions(): Boolean = actions.isNotEmpty()

    /** One bottom button in place of the default Cancel. */
    fun withGutter(gutter: ActionWithTitle): SmallDialogBuilder = withGutters(gutter)

    /** The bottom buttons: the first dismisses (left), the second confirms (right). */
    fun withGutters(vararg gutters: ActionWithTitle): SmallDialogBuilder = apply {
        this.gutters.clear()
        this.gutters.addAll(gutters)
    }

    /** Whether a dialog without gutter buttons gets a Cancel button. */
    fun withCancelIfGutterEmpty(cancel: Boolean): SmallDialogBuilder = apply { cancelIfGutterEmpty = cancel }

    fun withAutoDismissOnOutsideClick(dismiss: Boolean): SmallDialogBuilder = apply { dismissOnOutsideClick = dismiss }

    fun show() {
        val content = SmallDialogFragment.create(
            title,
            titleStyle,
            subtitle,
            subtitleJustify,
            cancelIfGutterEmpty,
            ArrayList(actions),
            ArrayList(gutters),
        )
        dialog.setContent(content)
        dialog.setDismissOnOutsideClick(dismissOnOutsideClick)
        Timber.d("Showing small dialog: %d actions, %d gutters", actions.size, gutters.size)
        dialog.show()
    }
}
