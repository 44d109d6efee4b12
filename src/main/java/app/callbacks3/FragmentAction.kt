package app.callbacks3

import com.syrino.android.app.callbacks.MNAction

/** Something a settings screen does to its fragment (open, close, refresh) when run. */
fun interface FragmentAction : MNAction
