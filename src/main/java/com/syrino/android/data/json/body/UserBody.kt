/*
 * Builds the sign-up request body from external credentials and can add a network to create.
 * create copies each credential field across and turns a network registration into a NetworkBody
 * that keeps the registration's name and only the values of the categories marked selected.
 */
package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import java.io.Serializable

/**
 * A new user's sign-up fields. With [network] set it also names the network the user creates,
 * with the categories the user picked.
 */
class UserBody : Serializable
{
    // Read-only network part; categories holds plain category values, not the picker entries.
    class NetworkBody(
        @SerializedName("name") val name: String,
        @SerializedName("categories") val categories: List<String>,
    ) : Serializable

    @SerializedName("first_name") var firstName: String = ""
    @SerializedName("last_name") var lastName: String = ""
    @SerializedName("email") var email: String = ""
    @SerializedName("password") var password: String = ""
    @SerializedName("invite_token") var inviteToken: String = ""
    @SerializedName("direct_join") var directJoin: Boolean = false
    @SerializedName("network") var network: NetworkBody? = null

    companion object
    {
        @JvmStatic
        fun create(user: ExternalUserCredentials, network: ExternalNetworkRegistration?): UserBody
        {
            return UserBody().apply {
                firstName = user.firstName
                lastName = user.lastName
                email = user.email
                password = user.password
                inviteToken = user.inviteToken
                directJoin = user.isDirectJoin
                // With a null registration network stays null. Otherwise unselected categories are
                // dropped: if A is selected and B is not, categories holds only A's value.
                this.network = network?.let { registration ->
                    NetworkBody(registration.name, registration.categories.filter { it.isSelected }.map { it.value })
                }
            }
        }
    }
}
