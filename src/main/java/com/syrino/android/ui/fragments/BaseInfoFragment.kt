package com.syrino.android.ui.fragments

/**
 * Base of the screens that present a space, a plan or a member's details. A screen opened in the
 * lite version (a preview, e.g. from onboarding) keeps its content but leads nowhere: no profile
 * or space navigation.
 */
abstract class BaseInfoFragment : MBFragment() {

    /** Whether this screen was opened as a preview; set through its arguments. */
    fun isLiteVersion(): Boolean = arguments?.getBoolean(ARG_LITE_VERSION, false) ?: false

    companion object {
        const val ARG_LITE_VERSION = "lite_version"
    }
}
