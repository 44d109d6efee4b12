package handlers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.SmallDialogFragment
import timber.log.Timber
import java.io.Serializable

/**
 * A button of a small dialog that closes it. [kind] 16 (the only one used): the Cancel button a
 * dialog shows when it has no gutter actions of its own.
 */
class DismissClickHandler(val fragment: SmallDialogFragment, val kind: Int) : MNConsumer<LegacyButtonModel>, Serializable {

    override fun acceptThrows(t: LegacyButtonModel) {
        Timber.d("Small dialog dismissed from its button (%d)", kind)
        fragment.dismiss()
    }
}
