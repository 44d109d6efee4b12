package deeplink

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace

/** Receives the space a deep link resolved to, to open it. */
fun interface SpaceDeepLinkConsumer : MNConsumer<OwnableSpace>
