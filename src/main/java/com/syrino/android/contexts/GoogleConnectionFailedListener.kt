/*
 * Logs a Timber warning with the error message whenever a Google Play services client connection
 * fails; it neither retries nor rethrows.
 */
package com.syrino.android.contexts

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import timber.log.Timber

class GoogleConnectionFailedListener : GoogleApiClient.OnConnectionFailedListener {
    override fun onConnectionFailed(result: ConnectionResult) = Timber.w("Google Play Service: Connection Failed: %s", result.errorMessage)
}
