package payments

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.payments.components.BillingAddressComposite
import java.io.Serializable

/**
 * An edit in one field of a billing address form: kind 0 hands the text (trimmed when the field
 * auto-trims) to [onText], which stores it, then lets the form check whether it is complete.
 */
class BillingTextChangeHandler(
    private val model: EditModel,
    private val composite: BillingAddressComposite,
    private val onText: MNConsumer<String>,
    private val kind: Int,
) : MNBiConsumer<EditModel?, Any?>, Serializable {

    override fun accept(t: EditModel?, u: Any?) {
        when (kind) {
            0 -> {
                val raw = u?.toString().orEmpty()
                onText.accept(if (model.isAutoTrim) raw.trim() else raw)
                composite.updateFormCompletion()
            }
            else -> throw IllegalArgumentException("BillingTextChangeHandler: unknown kind $kind")
        }
    }
}
