/*
 * Re-runs RegistrationIntentService.updateFCMInstallation on every broadcast it receives, without
 * reading the intent; success is ignored and any error is only logged.
 */
package com.syrino.android.contexts.services

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import timber.log.Timber

@SuppressLint("UnsafeProtectedBroadcastReceiver")
class AppUpdateListener : BroadcastReceiver()
{
    override fun onReceive(context : Context?, intent : Intent?)
    {
        RegistrationIntentService.updateFCMInstallation({}, { err ->
           Timber.w("Install callback returned an error: $err")
        })
    }
}
