// Stand-in for Firebase App Distribution (com.google.firebase.appdistribution), which no reachable
// registry serves. Test builds are not distributed here, so there is never a newer release.
package com.google.firebase.appdistribution

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAppDistribution private constructor() {

    /** Checks for a newer test release; there is none, so the task completes at once. */
    fun updateIfNewReleaseAvailable(): Task<Void?> = Tasks.forResult(null)

    companion object {
        private val shared by lazy { FirebaseAppDistribution() }

        @JvmStatic
        fun getInstance(): FirebaseAppDistribution = shared
    }
}
