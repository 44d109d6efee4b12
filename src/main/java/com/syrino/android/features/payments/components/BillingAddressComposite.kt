/*
 * Builds a billing address form from five text inputs and a country dropdown, backed by the
 * billingAddress held in BillingAddressModel. onSetupComponents styles each input, chains it to
 * the next field and attaches a BillingAddressSetter with its own index, then adds all six
 * children. onPopulateView copies the stored address into the inputs. updateFormCompletion reports
 * only changes in completeness through signalFormCompleted, while performValidation marks blank
 * required fields, and setReadOnlyMode toggles every field's enabled state at once.
 */
package com.syrino.android.features.payments.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditComponentImeOptions
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.extensions.setAll
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentSettingsDarkStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentSettingsLightStyle
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import app.billing.BillingAddressSetter
import payments.BillingTextChangeHandler
import payments.CountrySelectionFilter
import app.billing.DispatchingCallback
import payments.ImeActionHandler

class BillingAddressComposite(model: BillingAddressModel)
    : BaseCompositeComponent<BillingAddressComposite, BillingAddressModel>(
    model)
{
    /**
     * Casts the inherited model; this holds because the constructor only accepts a
     * BillingAddressModel.
     */
    val billingAddressModel: BillingAddressModel
        get() = model as BillingAddressModel

    val addressLine1Input: EditComponent = EditComponent(EditModel())
    val addressLine2Input: EditComponent = EditComponent(EditModel())
    val cityInput: EditComponent = EditComponent(EditModel())
    val stateInput: EditComponent = EditComponent(EditModel())
    val zipCodeInput: EditComponent = EditComponent(EditModel())
    val countryDropdown = DropdownComponent(DropdownModel<Any>())

    // The second address line is optional and therefore never a scroll target
    val firstErrorScrollTarget: BaseComponent<*,*>?
        get()
        {
            // Checks run in on-screen order, so the topmost failing field wins; the dropdown is
            // checked through hasErrorText instead of hasError. Returns null when no field has an
            // error.
            when
            {
                this.addressLine1Input.model.hasError -> return this.addressLine1Input
                this.cityInput.model.hasError -> return this.cityInput
                this.stateInput.model.hasError -> return this.stateInput
                this.zipCodeInput.model.hasError -> return this.zipCodeInput
                this.countryDropdown.model.hasErrorText() -> return this.countryDropdown
                else -> return null
            }
        }

    /**
     * Last completeness value sent to signalFormCompleted, so updateFormCompletion signals only on
     * transitions. It starts false, so an address that is already full on the first call produces
     * one true signal.
     */
    private var formCompleted = false

    /**
     * Applies the setup shared by every text input: auto-trim, input style, contrast-based styles
     * for the default, focused and error states, IME action, editor and text-change handlers, and
     * a 100-character limit. inputFollowing decides the IME action: null gives ACTION_DONE,
     * anything else ACTION_NEXT. Every caller here passes a follower, and zip code passes the
     * country dropdown, so all five fields get ACTION_NEXT.
     */
    private fun configureEditComponent(
            model: EditModel,
            inputStyle: EditComponentInputStyle,
            inputFollowing: BaseComponent<*, *>?,
            textChangeHandler: MNConsumer<String>): Unit
    {
        model.setAutoTrim(true)
        model.inputStyle = inputStyle
        // Any style other than DARK falls through to the light styles.
        if (this.billingAddressModel.style == ContrastStyle.DARK)
        {
            model.setDefaultComponentStyle(ExternalEditComponentSettingsDarkStyle())
            model.setFocusedComponentStyle(ExternalEditComponentSettingsDarkStyle())
            model.setErrorComponentStyle(ExternalEditComponentSettingsDarkStyle())
        }
        else
        {
            model.setDefaultComponentStyle(ExternalEditComponentSettingsLightStyle())
            model.setFocusedComponentStyle(ExternalEditComponentSettingsLightStyle())
            model.setErrorComponentStyle(ExternalEditComponentSettingsLightStyle())
        }
        model.imeOptions = (if (inputFollowing == null)
                                EditComponentImeOptions.ACTION_DONE else
                                EditComponentImeOptions.ACTION_NEXT)
        model.setEditorActionHandler(ImeActionHandler(inputFollowing, this, 0))
        model.setTextChangeHandler(BillingTextChangeHandler(model, this, textChangeHandler, 0))
        model.setInputLimit(100)
    }

    /**
     * Copies each stored address field into its input via toMNString. The country is chosen
     * through setSelectedItemConditional with a CountrySelectionFilter rather than by assigning
     * text.
     */
    override fun onPopulateView()
    {
        this.addressLine1Input.model.inputText =
                this.model.billingAddress.addressLinePrimary.toMNString()
        this.addressLine2Input.model.inputText =
                this.model.billingAddress.addressLineSecondary.toMNString()
        this.cityInput.model.inputText =
                this.model.billingAddress.city.toMNString()
        this.stateInput.model.inputText =
                this.model.billingAddress.state.toMNString()
        this.zipCodeInput.model.inputText =
                this.model.billingAddress.zipCode.toMNString()
        this.countryDropdown.model.setSelectedItemConditional(
                CountrySelectionFilter(
                        this, 0))
    }

    override fun onSetupComponents()
    {
        this.configureEditComponent(
                this.addressLine1Input.model!!,
                EditComponentInputStyle.CAP_WORDS,
                this.addressLine2Input,
                BillingAddressSetter(this, 0)
                            )
        this.addressLine1Input.model!!.titleText = MNString.fromStringRes(
                2131886152)
        this.addressLine1Input.model!!.hintText = MNString.fromStringRes(
                2131886153)

        this.configureEditComponent(
                this.addressLine2Input.model!!,
                EditComponentInputStyle.CAP_WORDS,
                this.cityInput,
                BillingAddressSetter(this, 1)
                            )
        this.addressLine2Input.model!!.titleText = MNString.fromStringRes(
                2131886154)
        this.addressLine2Input.model!!.hintText = MNString.fromStringRes(
                2131886155)

        this.configureEditComponent(
                this.cityInput.model!!,
                EditComponentInputStyle.CAP_WORDS,
                this.stateInput,
                BillingAddressSetter(this, 2)
                            )
        this.cityInput.model!!.titleText = MNString.fromStringRes(
                2131886148)
        this.cityInput.model!!.hintText = MNString.fromStringRes(
                2131886149)

        this.configureEditComponent(
                this.stateInput.model!!,
                EditComponentInputStyle.CAP_WORDS,
                this.zipCodeInput,
                BillingAddressSetter(this, 3)
                            )
        this.stateInput.model!!.titleText = MNString.fromStringRes(
                2131886157)
        this.stateInput.model!!.hintText = MNString.fromStringRes(
                2131886158)

        this.configureEditComponent(
                this.zipCodeInput.model!!,
                EditComponentInputStyle.CAP_WORDS,
                this.countryDropdown,
                BillingAddressSetter(this, 4)
                            )
        this.zipCodeInput.model!!.titleText = MNString.fromStringRes(
                2131886159)
        this.zipCodeInput.model!!.hintText = MNString.fromStringRes(
                2131886160)

        this.countryDropdown.model.setHeaderText(
                2131886150)
        this.countryDropdown.model.setHintText(
                2131886151)
        this.countryDropdown.model.style = DropdownStyle.fromContrast(
                this.model.style)
        // setAll fills the entries from countriesList during setup; onPopulateView never touches
        // the entries.
        this.countryDropdown.model.entries.setAll(
                this.billingAddressModel.countriesList)
        this.countryDropdown.model.setOnSelectedItemListener(
                BillingAddressSetter(this, 5))
        this.countryDropdown.customDataRenderer = DispatchingCallback(
                0)
        // Children are added in the same order as the next-field chain.
        this.addComponent(this.addressLine1Input)
        this.addComponent(this.addressLine2Input)
        this.addComponent(this.cityInput)
        this.addComponent(this.stateInput)
        this.addComponent(this.zipCodeInput)
        this.addComponent(this.countryDropdown)
    }

    override fun onRenderLayout()
    {
    }

    /**
     * Compares billingAddress.isFull with the last signaled value and signals only on a change.
     * Example: with formCompleted false, a full address sets it to true and signals true. A second
     * call while the address is still full does nothing, and clearing a field then sets it to
     * false and signals false.
     */
    fun updateFormCompletion()
    {
        val isFormFullyComplete = this.billingAddressModel.billingAddress.isFull
        if (!isFormFullyComplete && this.formCompleted)
        {
            this.formCompleted = false
            this.billingAddressModel.signalFormCompleted(this.formCompleted)
        }
        else if (isFormFullyComplete && !this.formCompleted)
        {
            this.formCompleted = true
            this.billingAddressModel.signalFormCompleted(this.formCompleted)
        }
    }

    fun performValidation(): Boolean
    {
        val isValid: Boolean

        this.addressLine1Input.model.clearLeftMessageErrorAndSignal()
        this.addressLine2Input.model.clearLeftMessageErrorAndSignal()
        this.cityInput.model.clearLeftMessageErrorAndSignal()
        this.stateInput.model.clearLeftMessageErrorAndSignal()
        this.zipCodeInput.model.clearLeftMessageErrorAndSignal()
        // The dropdown has no clear-and-signal call, so its clear is followed by markDirty, and
        // setErrorText below is handled the same way.
        this.countryDropdown.model.clearErrorText().markDirty()

        val billingAddress = this.model.billingAddress
        isValid = if (!billingAddress.addressLinePrimary.isBlank())
        {
            true
        }
        else
        {
            this.addressLine1Input.model.setLeftMessageErrorAndSignal(
                    MNString.fromStringRes(
                            2131886650))
            false
        }

        var validResult = isValid

        if (billingAddress.city.isBlank())
        {
            this.cityInput.model.setLeftMessageErrorAndSignal(
                    MNString.fromStringRes(
                            2131886648))
            validResult = false
        }

        if (billingAddress.zipCode.isBlank())
        {
            this.zipCodeInput.model.setLeftMessageErrorAndSignal(
                    MNString.fromStringRes(
                            2131886651))
            validResult = false
        }

        if (billingAddress.countryCode.isBlank())
        {
            this.countryDropdown.model.setErrorText(
                    2131886649)
            this.countryDropdown.model.markDirty()
            validResult = false
        }

        return validResult
    }

    /**
     * Enables every field, including the dropdown, when readOnly is false, and disables all of
     * them when it is true. It marks each one dirty and returns this for chaining.
     */
    fun setReadOnlyMode(readOnly: Boolean): BillingAddressComposite
    {
        this.addressLine1Input.model.markEnabled(!readOnly).markDirty()
        this.addressLine2Input.model.markEnabled(!readOnly).markDirty()
        this.cityInput.model.markEnabled(!readOnly).markDirty()
        this.stateInput.model.markEnabled(!readOnly).markDirty()
        this.zipCodeInput.model.markEnabled(!readOnly).markDirty()
        this.countryDropdown.model.markEnabled(!readOnly).markDirty()

        return this
    }

    companion object
}
