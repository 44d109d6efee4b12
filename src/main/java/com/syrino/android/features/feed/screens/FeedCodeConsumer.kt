package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer

/** Takes a code the member entered on a feed screen (dispatch CallbackDispatcher 11 forwards it). */
fun interface FeedCodeConsumer : MNConsumer<String>
