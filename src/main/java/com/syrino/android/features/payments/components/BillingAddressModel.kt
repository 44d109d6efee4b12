package com.syrino.android.features.payments.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.json.finance.BillingAddressData
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A billing address as the form edits it. */
class BillingAddress
{
    var addressLinePrimary: String = ""
    var addressLineSecondary: String = ""
    var city: String = ""
    var state: String = ""
    var zipCode: String = ""
    var countryCode: String = ""

    /** Every field the payment needs is filled: line 1, city, zip and country. */
    val isFull: Boolean
        get() = addressLinePrimary.isNotBlank() && city.isNotBlank() && zipCode.isNotBlank() && countryCode.isNotBlank()

    /** The address in the form the server takes. */
    fun toData(): BillingAddressData = BillingAddressData().also {
        it.addressLine1 = addressLinePrimary
        it.addressLine2 = addressLineSecondary
        it.addressCity = city
        it.addressState = state
        it.addressZip = zipCode
        it.addressCountry = countryCode
    }

    companion object
    {
        @JvmStatic
        fun from(data: BillingAddressData): BillingAddress = BillingAddress().also {
            it.addressLinePrimary = data.addressLine1
            it.addressLineSecondary = data.addressLine2
            it.city = data.addressCity
            it.state = data.addressState
            it.zipCode = data.addressZip
            it.countryCode = data.addressCountry
        }
    }
}

/**
 * The state of a [BillingAddressComposite]: the address typed so far, the countries offered, the
 * contrast of the screen it is on, and who hears when the form becomes complete or incomplete.
 */
class BillingAddressModel : BaseComponentModel<BillingAddressModel>()
{
    var billingAddress: BillingAddress = BillingAddress()

    var countriesList: List<BillingCountryData> = emptyList()

    var style: ContrastStyle = ContrastStyle.DEFAULT

    /** Told true when every required field is filled, false when one is emptied again. */
    var onFormCompleted: MNConsumer<Boolean>? = null

    fun setAddressLine1(value: String) { billingAddress.addressLinePrimary = value }

    fun setAddressLine2(value: String) { billingAddress.addressLineSecondary = value }

    fun setCity(value: String) { billingAddress.city = value }

    fun setState(value: String) { billingAddress.state = value }

    fun setZipCode(value: String) { billingAddress.zipCode = value }

    fun setCountry(country: BillingCountryData) { billingAddress.countryCode = country.countryCode }

    fun signalFormCompleted(completed: Boolean)
    {
        onFormCompleted?.accept(completed)
    }
}
