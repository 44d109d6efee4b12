package com.syrino.android.legacy

import android.content.BroadcastReceiver
import app.callbacks.IndexedCallback
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.fragments.MBFragment

/**
 * Hands [fragment] the extras of each local broadcast named [broadcastName] (see
 * [BroadcastUtil]) through [consumer], from the fragment's creation to its destruction.
 */
class BroadcastObserver(
    val fragment: MBFragment,
    val broadcastName: String,
    val consumer: MNConsumer<Bundle>,
) : DefaultLifecycleObserver
{
    private val receiver = object : BroadcastReceiver()
    {
        override fun onReceive(context: Context, intent: Intent)
        {
            // The first commit's IndexedCallback 10 logs the extras and hands them on.
            IndexedCallback(this@BroadcastObserver, 10).accept(intent.extras ?: Bundle())
        }
    }

    override fun onCreate(owner: LifecycleOwner)
    {
        LocalBroadcastManager.getInstance(TechDebt.getContext()).registerReceiver(receiver, IntentFilter(broadcastName))
    }

    override fun onDestroy(owner: LifecycleOwner)
    {
        LocalBroadcastManager.getInstance(TechDebt.getContext()).unregisterReceiver(receiver)
        owner.lifecycle.removeObserver(this)
    }

    companion object
    {
        /** Starts delivering [broadcastName]'s broadcasts to [consumer] for as long as [fragment] lives. */
        @JvmStatic
        fun observe(fragment: MBFragment, broadcastName: String, consumer: MNConsumer<Bundle>): BroadcastObserver =
            BroadcastObserver(fragment, broadcastName, consumer).also { fragment.lifecycle.addObserver(it) }
    }
}
