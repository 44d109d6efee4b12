package com.syrino.android.ui.fragments.component

/** What a component screen is shown in (a dialog or the main navigation); it can close itself. */
fun interface ContainerHost {
    fun dismissHost()
}
