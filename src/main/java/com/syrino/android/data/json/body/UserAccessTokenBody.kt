package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import java.io.Serializable

/**
 * The credentials exchanged for a user token on a network: an email and password, a mobile user
 * access token, or one external provider's token. With [signUp] an external or mobile token that
 * has no account yet makes one from the name and email.
 */
class UserAccessTokenBody : Serializable
{
    @SerializedName("email") var email: String = ""
    @SerializedName("password") var password: String = ""
    @SerializedName("first_name") var firstName: String = ""
    @SerializedName("last_name") var lastName: String = ""
    @SerializedName("invite_token") var inviteToken: String = ""
    @SerializedName("mobile_user_access_token") var mobileUserAccessToken: String = ""
    @SerializedName("google_credential") var googleCredential: String = ""
    @SerializedName("facebook_credential") var facebookCredential: String = ""
    @SerializedName("linkedin_access_token") var linkedInAccessToken: String = ""
    @SerializedName("direct_join") var directJoin: Boolean = false
    @SerializedName("sign_up") var signUp: Boolean = false

    companion object
    {
        @JvmStatic
        @JvmOverloads
        fun createFromCredentials(user: ExternalUserCredentials, signUp: Boolean = false): UserAccessTokenBody
        {
            return UserAccessTokenBody().apply {
                email = user.email
                password = user.password
                firstName = user.firstName
                lastName = user.lastName
                inviteToken = user.inviteToken
                mobileUserAccessToken = user.mobileUserAccessToken
                googleCredential = user.googleCredential
                facebookCredential = user.facebookCredential
                linkedInAccessToken = user.linkedInAccessToken
                directJoin = user.isDirectJoin
                this.signUp = signUp
            }
        }
    }
}
