/*
 * Sends an intent named by the broadcast through LocalBroadcastManager, so only receivers
 * registered in this process, such as BroadcastObserver's, get it.
 */
package com.syrino.android.legacy

import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.syrino.android.TechDebt
import timber.log.Timber

/** In-process broadcasts ("event:data:..." names) for screens still listening the old way. */
object BroadcastUtil {

    @JvmStatic
    @JvmOverloads
    fun sendLocalBroadcast(name: String, extras: Bundle? = null) {
        Timber.d("Sending local broadcast '%s'", name)
        val intent = Intent(name)
        // Without extras the intent carries none at all.
        extras?.let { intent.putExtras(it) }
        LocalBroadcastManager.getInstance(TechDebt.getContext()).sendBroadcast(intent)
    }
}
