package com.syrino.android.features.invite.adapters.models

import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import java.io.Serializable

/** A contact of the device's address book that can be invited: a name and a phone number. */
data class InviteContact(val name: String, val phone: String) : Serializable

/** The address book's contacts (or those matching a search), all read up front, so nothing pages. */
class Contacts private constructor() : ListIndexablePageableModel<InviteContact>() {
    override val nextPageLoadStrategy: PageLoadStrategy? = null
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override fun getItemId(item: InviteContact): String = item.phone

    companion object {
        @JvmStatic
        fun create(contacts: List<InviteContact>): Contacts = Contacts().apply { items.addAll(contacts) }
    }
}
