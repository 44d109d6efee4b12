package com.syrino.android.presenters.storage

/** State of the app's local database kept for the debug tools. */
object DBPresenter {

    /** Number of stored log rows as last counted (null until counted, or when unknown). */
    @JvmStatic
    var logCount: Int? = null
}
