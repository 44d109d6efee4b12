package com.syrino.android.app.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A fetched model that needs more work (further requests) before it can be cached and handed to
 * the caller. The fetcher calls [onAfterFetch] instead of caching it right away; the model runs
 * [onComplete] once ready (which caches and reports success), or [onError] with the failure.
 */
interface OnAfterFetchHandler {
    fun onAfterFetch(
        subscriptionHandler: SubscriptionHandler,
        onComplete: MNAction,
        onError: MNConsumer<Any?>,
    )
}
