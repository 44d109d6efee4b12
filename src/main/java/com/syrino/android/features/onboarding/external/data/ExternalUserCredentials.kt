package com.syrino.android.features.onboarding.external.data

import com.syrino.android.data.constants.UserRole
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.web3.models.json.Wallet
import java.io.Serializable

/**
 * The credentials collected during external onboarding: an email and password, a mobile user
 * access token (from SSO), or a token from one external identity provider (Google, Facebook or
 * LinkedIn). Sign-in and sign-up send whichever of these is set.
 */
class ExternalUserCredentials : Serializable
{
    var firstName: String = ""
    var lastName: String = ""
    var email: String = ""
    var password: String = ""
    var inviteToken: String = ""
    /** From the invitation being accepted: the role it grants and whether the network's price is waived. */
    var invitedUserRole: UserRole? = null
    var skipNetworkPayment: Boolean = false
    var mobileUserAccessToken: String = ""

    var googleCredential: String = ""
        private set

    var facebookCredential: String = ""
        private set

    var linkedInAccessToken: String = ""

    /** The privacy consents given in the privacy popup before the account exists. */
    var privacyHostTermsAccepted: Boolean = false
    var privacyMemberTermsAccepted: Boolean = false
    var privacyActivityEmailsAccepted: Boolean = false
    var privacyCommercialEmailsAccepted: Boolean = false

    /** True when the user joins the network directly instead of requesting access. */
    var directJoin: Boolean = false

    var isDirectJoin: Boolean
        get() = directJoin
        @JvmName("assignDirectJoin")
        set(value)
        {
            directJoin = value
        }

    /** True when an invite token lets the user into a network that can't be joined freely. */
    fun hasEntryToken(): Boolean = inviteToken.isNotEmpty()

    fun hasPassword(): Boolean = password.isNotEmpty()

    fun hasMobileUserAccessToken(): Boolean = mobileUserAccessToken.isNotEmpty()

    /** True when a token from an external identity provider is set. */
    fun hasExternalCredentials(): Boolean =
        googleCredential.isNotEmpty() || facebookCredential.isNotEmpty() || linkedInAccessToken.isNotEmpty()

    fun setGoogleCredential(credential: String)
    {
        googleCredential = credential
    }

    fun setFacebookCredential(credential: String)
    {
        facebookCredential = credential
    }

    fun clearEmail()
    {
        email = ""
    }

    fun clearPassword()
    {
        password = ""
    }

    fun clearMobileUserAccessToken()
    {
        mobileUserAccessToken = ""
    }

    fun clearExternalCredentials()
    {
        googleCredential = ""
        facebookCredential = ""
        linkedInAccessToken = ""
    }

    /** The bundle and plan chosen at plan selection, which the paid tail buys. */
    var bundle: BundleData = BundleData()
        private set
    var plan: PlanData = PlanData()
        private set

    /** The invite token of a hidden bundle, when the user came through one. */
    var bundleInviteToken: String? = null
        private set

    /** The wallet picked for a token-gated plan; empty while none is. */
    var selectedWallet: Wallet = Wallet()

    val isBundleSelected: Boolean
        get() = !bundle.isEmpty()

    fun setBundlePlanAndInviteToken(bundle: BundleData, plan: PlanData, bundleInviteToken: String? = null)
    {
        this.bundle = bundle
        this.plan = plan
        this.bundleInviteToken = bundleInviteToken
    }

    fun clearSelectedWallet()
    {
        selectedWallet = Wallet()
    }

    /** Forgets everything entered so far. */
    fun clear()
    {
        setBundlePlanAndInviteToken(BundleData(), PlanData())
        clearSelectedWallet()
        firstName = ""
        lastName = ""
        clearEmail()
        clearPassword()
        inviteToken = ""
        invitedUserRole = null
        privacyHostTermsAccepted = false
        privacyMemberTermsAccepted = false
        privacyActivityEmailsAccepted = false
        privacyCommercialEmailsAccepted = false
        clearMobileUserAccessToken()
        clearExternalCredentials()
        directJoin = false
    }
}
