package app.callbacks.adapters

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.features.media.data.LocalFileInfo

/** Gets the photo taken with the camera, or an empty optional when none was taken. */
typealias PhotoResultHandler = MNConsumer<MNOptional<LocalFileInfo>>
