/*
 * Runs one of two steps of saving the intro text, chosen by switching_field. With 0 it saves: if
 * mSaveOnServer is set, it stores the trimmed text on the current user and commits it behind a
 * dark loading dialog; if not, it just navigates back. Any other value handles a failed commit by
 * clearing the saving flag, closing the loader and showing the CommandError. The save path passes
 * a new instance with value 1 as the commit's third argument, so this class covers both steps.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.extensions.trimmedText
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class AddIntroConsumer(
    val fragment: AddIntroFragment,
    val switching_field: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(obj: Any?) {
        val addIntroFragment = this.fragment
        when (this.switching_field) {
            0 -> {
                // isSaving blocks repeated taps from starting a second commit while one is in
                // flight; the error branch below resets it so the user can retry.
                if (!addIntroFragment.isSaving) {
                    addIntroFragment.isSaving = true
                    if (addIntroFragment.mSaveOnServer) {
                        LoadingDialog.showDark()
                        val companion = User.Companion
                        companion.current().introductionText = addIntroFragment.binding.introEdittext.trimmedText
                        companion.current().commitChanges(addIntroFragment, ProfileScreenCallback(addIntroFragment, 0), AddIntroConsumer(addIntroFragment, 1))
                    } else {
                        FragmentNavigator.handleBackPressed()
                    }
                }
            }
            else -> {
                addIntroFragment.isSaving = false
                LoadingDialog.close()
                DialogUtil.showError(obj as CommandError)
            }
        }
    }
}
