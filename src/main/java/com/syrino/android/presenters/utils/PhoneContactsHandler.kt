package com.syrino.android.presenters.utils

import android.provider.ContactsContract
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.body.ContactBody
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Reads the phone's contacts for invitations. [contacts] is a shared list that the contact
 * emitters clear and refill in place; [fetchContactPhoneList] hands each read a list of its own.
 */
object PhoneContactsHandler
{
    private const val PHONE_ITEM_TYPE = "vnd.android.cursor.item/phone_v2"

    @JvmStatic
    val contacts: ArrayList<ContactBody> = ArrayList()

    /**
     * Reads every phone number of the contacts (one entry per number) off the main thread and
     * hands the list to [onSuccess] on the main thread; a failed read goes to [onError]. The read
     * stops with [handler]'s lifecycle.
     */
    @JvmStatic
    fun fetchContactPhoneList(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<List<ContactBody>>,
        onError: MNConsumer<Any?>?
    )
    {
        Observable.fromCallable { readPhoneContacts() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxUtil.bindToLifecycle<List<ContactBody>>(handler))
            .subscribe(
                { list -> onSuccess.accept(list) },
                { error ->
                    Timber.w(error, "Could not read the phone's contacts")
                    onError?.accept(error)
                },
            )
    }

    /** A new list with one entry per phone number of the phone's contacts. */
    private fun readPhoneContacts(): List<ContactBody>
    {
        val contacts = ArrayList<ContactBody>()
        val cursor = MBApplication.mainActivity.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf("contact_id", "display_name", "photo_uri", "photo_thumb_uri", "data1", "mimetype"),
            null,
            null,
            null
        )
        cursor?.use {
            val nameColumn = it.getColumnIndex("display_name")
            val typeColumn = it.getColumnIndex("mimetype")
            val numberColumn = it.getColumnIndex("data1")
            val photoColumn = it.getColumnIndex("photo_thumb_uri")
            while (it.moveToNext())
            {
                // Only phone rows become contacts; the email slot stays empty for them.
                if (it.getString(typeColumn) == PHONE_ITEM_TYPE)
                {
                    contacts.add(ContactBody.create(it.getString(nameColumn), "", it.getString(numberColumn), it.getString(photoColumn) ?: ""))
                }
            }
        }
        return contacts
    }
}
