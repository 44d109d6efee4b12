package app.callbacks.adapters

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.features.media.data.LocalFileInfo

/** Gets the file picked in a file chooser, or an empty optional when the chooser was dismissed. */
typealias FileChooserListener = MNConsumer<MNOptional<LocalFileInfo>>
