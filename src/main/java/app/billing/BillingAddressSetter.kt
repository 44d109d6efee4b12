/*
 * Acts as a serializable consumer that routes one incoming form value into the composite's billing
 * address model, with kind choosing the setter. Kinds 0 to 4 cast the value to String for the two
 * address lines, city, state and zip code, and every other kind treats it as BillingCountryData.
 */
package app.billing

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.features.payments.components.BillingAddressComposite

import java.io.Serializable

/**
 * Writes one billing address form value into the composite's model; [kind] selects the field.
 */
class BillingAddressSetter(val composite: BillingAddressComposite, val kind: Int) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(value: Any) {
        val composite = this.composite
        when (kind) {
            0 -> composite.billingAddressModel.setAddressLine1(value as String)
            1 -> composite.billingAddressModel.setAddressLine2(value as String)
            2 -> composite.billingAddressModel.setCity(value as String)
            3 -> composite.billingAddressModel.setState(value as String)
            4 -> composite.billingAddressModel.setZipCode(value as String)
            else -> {
                composite.billingAddressModel.setCountry(value as BillingCountryData)
                // Only a country change asks the composite to recompute form completion; the text
                // field setters leave it as it is.
                composite.updateFormCompletion()
            }
        }
    }
}
