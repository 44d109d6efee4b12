package com.syrino.android.features.onboarding.external.data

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
    var mobileUserAccessToken: String = ""

    var googleCredential: String = ""
        private set

    var facebookCredential: String = ""
        private set

    var linkedInAccessToken: String = ""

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

    /** Forgets everything entered so far. */
    fun clear()
    {
        firstName = ""
        lastName = ""
        clearEmail()
        clearPassword()
        inviteToken = ""
        clearMobileUserAccessToken()
        clearExternalCredentials()
        directJoin = false
    }
}
