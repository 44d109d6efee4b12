package com.syrino.android.presenters.utils

import app.billing.DispatchingCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.body.ContactBody
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Reads the phone's contacts for invitations. [contacts] is the one shared list: each read clears
 * and refills it in place (DispatchingCallback kinds 3 and 4 do the reading).
 */
object PhoneContactsHandler
{
    @JvmStatic
    val contacts: ArrayList<ContactBody> = ArrayList()

    /**
     * Reads every phone number of the contacts (one entry per number) off the main thread and
     * hands the list to [onSuccess] on the main thread; a failed read goes to [onError]. The read
     * stops with [handler]'s lifecycle.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun fetchContactPhoneList(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<List<ContactBody>>,
        onError: MNConsumer<Any?>?
    )
    {
        Observable.create(DispatchingCallback(4) as ObservableOnSubscribe<Any>)
            .take(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxUtil.bindToLifecycle<Any>(handler))
            .subscribe(
                { list -> onSuccess.accept(list as List<ContactBody>) },
                { error ->
                    Timber.w(error, "Could not read the phone's contacts")
                    onError?.accept(error)
                },
            )
    }
}
