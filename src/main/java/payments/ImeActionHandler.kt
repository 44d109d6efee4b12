package payments

import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.ui.components.todo.base.BaseComponent
import java.io.Serializable

/**
 * Done or Next on the keyboard in a billing address field (kind 0): focus moves to [next]; the
 * last field has none, so the keyboard closes and the form checks whether it is complete.
 */
class ImeActionHandler(
    private val next: BaseComponent<*, *>?,
    private val composite: BillingAddressComposite,
    private val kind: Int,
) : () -> Unit, Serializable {

    override fun invoke() {
        when (kind) {
            0 -> if (next != null) {
                next.onFocusRequested()
            } else {
                AppUtil.hideKeyboard(if (composite.hasRootView()) composite.rootView else null)
                composite.updateFormCompletion()
            }
            else -> throw IllegalArgumentException("ImeActionHandler: unknown kind $kind")
        }
    }
}
