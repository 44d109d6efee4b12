package com.syrino.android.features.invite.screens

import android.Manifest
import android.content.pm.PackageManager
import android.provider.ContactsContract
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch4.DispatchAction
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.features.feed.screens.MultiActionConsumer
import com.syrino.android.features.invite.adapters.models.InviteContact
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * Invites people from the device's address book: the contacts with a phone number, searchable
 * by name or number (DispatchAction kind 26 filters them); tapping one opens a text message with
 * the member's referral link.
 */
class InviteContactsFragment : FullComponentFragment() {

    /** Every contact read from the address book, sorted by name. */
    var contactList: List<InviteContact> = emptyList()
        private set

    lateinit var inviteContactsListAdapter: LegacyComponentAdapter
        private set

    private val searchBar = SearchBarComponent(SearchBarModel())

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        contactList = readContacts()
        inviteContactsListAdapter = LegacyComponentAdapter(contactList)
        inviteContactsListAdapter.registerComponentBinder(object : ComponentBinder<InviteContact, NavigationButtonComponent> {
            override fun canBind(data: InviteContact): Boolean = true

            override fun createComponent(): NavigationButtonComponent = NavigationButtonComponent.forSettings("", arrayListOf())

            override fun populateComponent(component: NavigationButtonComponent, data: InviteContact) {
                component.model.apply {
                    title = "${data.name} · ${data.phone}"
                    setOnClickHandler { invite(data) }
                    markDirty()
                }
            }
        })

        searchBar.model.apply {
            setSearchHint(R.string.invite_contacts_search)
            setOnNewSearchTermListener { DispatchAction(this@InviteContactsFragment, this, 26).run() }
        }
        addHeaderComponent(searchBar)
        addBodyComponent(RecyclerComponent(RecyclerModel().also {
            it.adapter = inviteContactsListAdapter
            it.layoutManager = LinearLayoutManager(requireContext())
        }))
    }

    override fun canBodyScroll(): Boolean = false

    /** The address book's contacts with a phone number; none without the contacts permission. */
    private fun readContacts(): List<InviteContact> {
        val context = requireContext()
        if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            Timber.w("No permission to read contacts")
            return emptyList()
        }
        val contacts = mutableListOf<InviteContact>()
        context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
            null, null,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC",
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getString(0).orEmpty()
                val phone = cursor.getString(1).orEmpty()
                if (phone.isNotBlank()) contacts.add(InviteContact(name, phone))
            }
        }
        return contacts.distinctBy { it.phone }
    }

    /** Opens a text message to [contact] with the member's referral link. */
    private fun invite(contact: InviteContact) {
        NetworkPresenter.getReferralLink(this, Network.current().id,
            onSuccess = { link ->
                MultiActionConsumer(getString(R.string.invite_contacts_message, Network.current().name, link),
                    ContactBody.create(contact.name, null, contact.phone, null), 13).accept(null)
            },
            onError = { error -> DialogUtil.showError(error?.message.orEmpty()) })
    }
}
