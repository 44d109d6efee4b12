package com.syrino.android.app.callbacks

/**
 * A fragment that wants the first look at a back press. Returning true consumes it, so the
 * navigator does not pop.
 */
interface OnBackInterceptListener {
    fun onBackPressed(): Boolean
}
