package app.callbacks2

import com.syrino.android.app.callbacks.MNAction

/** Work that waits for an asset (an upload) and runs once it is there. */
fun interface PendingAssetAction : MNAction
