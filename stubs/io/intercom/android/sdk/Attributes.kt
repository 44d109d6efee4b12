// Stand-in for the Intercom Android SDK (io.intercom.android.sdk), whose dependencies no reachable
// registry serves. Only what the project calls; there is no messenger service behind it.
package io.intercom.android.sdk

/** The company a user belongs to. */
class Company private constructor(val companyId: String?, val name: String?) {
    class Builder {
        private var companyId: String? = null
        private var name: String? = null

        fun withCompanyId(companyId: String?): Builder = apply { this.companyId = companyId }
        fun withName(name: String?): Builder = apply { this.name = name }
        fun build(): Company = Company(companyId, name)
    }
}

/** What is known about a user. */
class UserAttributes private constructor(val userId: String?, val email: String?, val company: Company?) {
    class Builder {
        private var userId: String? = null
        private var email: String? = null
        private var company: Company? = null

        fun withUserId(userId: String?): Builder = apply { this.userId = userId }
        fun withEmail(email: String?): Builder = apply { this.email = email }
        fun withCompany(company: Company?): Builder = apply { this.company = company }
        fun build(): UserAttributes = UserAttributes(userId, email, company)
    }
}
