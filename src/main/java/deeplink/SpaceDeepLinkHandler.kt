package deeplink

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace

/** Handles the space a deep link resolved to once it is loaded (e.g. joins or shows it). */
fun interface SpaceDeepLinkHandler : MNConsumer<OwnableSpace>
