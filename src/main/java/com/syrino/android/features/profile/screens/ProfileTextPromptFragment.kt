package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * A screen that asks the member for one text of their profile (intro, mini bio): a title, a hint,
 * the text field filled with the current value, and save. With [saveToServer] the text is
 * committed to the member's profile before the screen closes; without, the screen only closes.
 */
abstract class ProfileTextPromptFragment : MBFragment() {

    @get:StringRes
    protected abstract val titleRes: Int

    @get:StringRes
    protected abstract val hintRes: Int

    /** Whether save commits the text to the server. */
    protected abstract val saveToServer: Boolean

    /** The profile's current value of the text. */
    protected abstract var profileText: String

    protected var editText: EditText? = null

    /** True while a save is on its way; further taps do nothing. */
    protected var saveInFlight: Boolean = false

    /** The text typed, without surrounding blanks. */
    val trimmedText: String get() = editText?.text?.toString()?.trim().orEmpty()

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val field = EditText(context).apply {
            setHint(hintRes)
            setTextColor(MNColor.textPrimaryColor.get(context))
            setHintTextColor(MNColor.textTertiaryColor.get(context))
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            setText(profileText)
        }
        editText = field
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { setText(titleRes); setTextColor(MNColor.textSecondaryColor.get(context)) })
            addView(field)
            addView(TextView(context).apply {
                setText(com.syrino.android.R.string.profile_prompt_save)
                setTextColor(MNColor.textSecondaryColor.get(context))
                setPadding(0, padding, 0, 0)
                setOnClickListener { save() }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        editText = null
    }

    /** Saves the text (see the class comment); a failure is shown and the member may try again. */
    open fun save() {
        if (saveInFlight) return
        saveInFlight = true
        if (!saveToServer) {
            FragmentNavigator.handleBackPressed()
            return
        }
        LoadingDialog.showDark()
        profileText = trimmedText
        User.current().commitChanges(
            this,
            MNAction {
                LoadingDialog.close()
                FragmentNavigator.handleBackPressed()
            },
            MNConsumer<CommandError> { error ->
                saveInFlight = false
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
        )
    }
}
