package com.syrino.android.features.onboarding.external.screens.authentication.signup

import app.dispatch2.DispatchingBiConsumer
import app.dispatch4.DispatchAction
import app.onboarding.signup.SignUpFieldChangeConsumer
import app.ui.lambdas.SwitchLambda
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PasswordStrengthData
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentSettingsDarkStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The sign-up form: name, email and password. The password's strength is checked as it is typed
 * (the server's verdict decides whether the form may proceed); submitting stores the credentials
 * and goes on.
 */
open class ExternalSignUpFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SIGN_UP

    private val credentials get() = ExternalOnboarding.userCredentials

    // Each label is the field's hint too: EditComponent shows the hint in the empty box, and floats
    // the title above it only once there is text.
    val firstNameModel: EditModel = EditModel().apply {
        titleText = MNString.fromStringRes(R.string.onb_first_name)
        hintText = titleText
        componentStyle = ExternalEditComponentSettingsDarkStyle()
        inputText = MNString.fromString(credentials.firstName)
    }
    val lastNameModel: EditModel = EditModel().apply {
        titleText = MNString.fromStringRes(R.string.onb_last_name)
        hintText = titleText
        componentStyle = ExternalEditComponentSettingsDarkStyle()
        inputText = MNString.fromString(credentials.lastName)
    }
    val emailModel: EditModel = EditModel().apply {
        titleText = MNString.fromStringRes(R.string.onb_email)
        hintText = titleText
        componentStyle = ExternalEditComponentSettingsDarkStyle()
        inputText = MNString.fromString(credentials.email)
    }
    val passwordModel: EditModel = EditModel().apply {
        titleText = MNString.fromStringRes(R.string.onb_password)
        hintText = titleText
        componentStyle = ExternalEditComponentSettingsDarkStyle()
    }

    /** The field whose text the screen reads into [inputValue]: the email, which decides the account. */
    val inputField: EditModel
        get() = emailModel

    var inputValue: String = credentials.email

    val submitButton: ButtonModel = ButtonModel().apply {
        buttonText = MNString.fromStringRes(R.string.onb_sign_up)
    }

    val submitButtonModel: ButtonModel
        get() = submitButton

    val proceedButtonModel: ButtonModel
        get() = submitButton

    /** The text the field held when it was last handled, so an unchanged text is not handled twice. */
    var lastText: String? = null

    /** Run when a field's text changed; the screen sets it. */
    var textChangeAction: MNAction = MNAction { validateForm() }
        private set

    /** The server's verdict on the password typed, once it came. */
    var passwordStrength: PasswordStrengthData? = null

    init
    {
        // The first commit's field checks: a name or the password typed enables submitting
        // (SignUpFieldChangeConsumer 0-2), a new email is checked as it is typed (3 runs the text
        // change action, which DispatchAction 2 sets to SwitchLambda 12: updateState), and a field
        // losing focus checks the form (DispatchingBiConsumer 6).
        listOf(firstNameModel, lastNameModel, passwordModel, emailModel).forEachIndexed { i, field ->
            field.onTextChanged = SignUpFieldChangeConsumer(this, i)
            field.onFocusChanged = DispatchingBiConsumer(field, this, 6)
        }
        DispatchAction(this, MNAction { SwitchLambda(this, handler, 12)() }, 2).run()
    }

    fun setOnAction(action: MNAction)
    {
        textChangeAction = action
    }

    private fun text(model: EditModel): String = model.inputText.get(TechDebt.getContext()).trim()

    /** Shows the password verdict's message under the field, as an error when it is rejected. */
    fun updateLeftMessage()
    {
        val strength = passwordStrength ?: return
        passwordModel.setLeftMessageText(MNString.fromString(strength.message)).setHasError(strength.reject)
    }

    /** The email field's state after [error] (none: the email as typed decides). */
    fun updateState(error: CommandError?)
    {
        lastText = inputValue
        val message = when
        {
            error != null -> MNString.fromString(error.message.orEmpty())
            inputValue.isNotBlank() && !StringUtil.isValidEmailAddress(inputValue) -> MNString.fromStringRes(R.string.onb_error_invalid_email)
            else -> MNString.EMPTY
        }
        emailModel.setLeftMessageText(message).setHasError(!message.isBlank()).markDirty()
        submitButton.markEnabled(message.isBlank()).markDirty()
    }

    /** Checks every field, marks the ones in error, and enables submitting only for a valid form. */
    fun validateForm(): Boolean
    {
        val nameOk = text(firstNameModel).isNotEmpty() && text(lastNameModel).isNotEmpty()
        val emailOk = StringUtil.isValidEmailAddress(text(emailModel))
        val passwordOk = text(passwordModel).isNotEmpty() && passwordStrength?.reject != true
        // An empty name is shown in error under its field, as the email's message is.
        mapOf(firstNameModel to R.string.onb_error_first_name_blank, lastNameModel to R.string.onb_error_last_name_blank).forEach { (field, error) ->
            val empty = text(field).isEmpty()
            field.setLeftMessageText(if (empty) MNString.fromStringRes(error) else MNString.EMPTY).setHasError(empty).markDirty()
        }
        emailModel.setHasError(!emailOk).markDirty()
        val valid = nameOk && emailOk && passwordOk
        submitButton.markEnabled(valid).markDirty()
        return valid
    }

    /** With a valid form, stores what was entered in the credentials and runs [onContinue]. */
    fun continueSignUp(onContinue: MNAction)
    {
        if (!validateForm())
        {
            Timber.d("Sign up form is not complete")
            return
        }
        credentials.firstName = text(firstNameModel)
        credentials.lastName = text(lastNameModel)
        credentials.email = text(emailModel)
        credentials.password = passwordModel.inputText.get(TechDebt.getContext())
        onContinue.run()
    }
}
