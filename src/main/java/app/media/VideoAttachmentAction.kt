package app.media

import com.syrino.android.app.callbacks.MNAction

/** Opens or plays a post's video attachment when run. */
fun interface VideoAttachmentAction : MNAction
