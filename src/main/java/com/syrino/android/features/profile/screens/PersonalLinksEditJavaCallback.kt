package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

/**
 * Actions of the personal links editor, picked by [mode]:
 * 2 - done: the rows' resolved links become the user's personal links (in the order shown; saved
 *     with the profile), and the editor closes.
 */
class PersonalLinksEditJavaCallback(
    private val fragment: PersonalLinksEditFragment,
    private val mode: Int,
) : () -> Unit, java.io.Serializable {

    override fun invoke() {
        when (mode) {
            2 -> {
                val links = ArrayList<EmbeddedLinkData>()
                fragment.listCreator.iterateOnItems(MNConsumer<Any?> { row ->
                    (row as? LinkEditComponent)?.model?.resolvedLink?.let { links.add(it) }
                })
                User.current().personalLinks = links
                LoadingDialog.hide()
                FragmentNavigator.handleBackPressed()
            }
            else -> Timber.w("PersonalLinksEditJavaCallback: no action for mode %d", mode)
        }
    }
}
