package payments

import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.features.payments.components.BillingAddressComposite
import java.io.Serializable

/**
 * Picks the country dropdown entry of the address's country (kind 0): true for the entry whose
 * code is the address's country code.
 */
class CountrySelectionFilter(
    private val composite: BillingAddressComposite,
    private val kind: Int,
) : MNResponder<Boolean, Any>, Serializable {

    override fun accept(t: Any): Boolean = when (kind) {
        0 -> (t as BillingCountryData).countryCode.equals(composite.billingAddressModel.billingAddress.countryCode, ignoreCase = true)
        else -> throw IllegalArgumentException("CountrySelectionFilter: unknown kind $kind")
    }
}
