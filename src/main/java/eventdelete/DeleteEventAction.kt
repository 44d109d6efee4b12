package eventdelete

import com.syrino.android.app.callbacks.MNAction

/** Deletes an event outright, used when only its creator holds RSVPs and nobody is to be told. */
fun interface DeleteEventAction : MNAction
