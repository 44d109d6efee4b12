package uploads

import com.syrino.android.app.callbacks.MNConsumer
import timber.log.Timber
import java.io.Serializable

/**
 * Receives the progress of an asset upload started from [owner] (a picker or composer). [kind] 2:
 * a GIF picked in the GIF picker is uploaded as the draft's asset; the picked item already shows
 * busy, so the progress is only logged.
 */
class AssetProgressConsumer(val owner: Any, val kind: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(t: Any?) {
        Timber.d("Asset upload progress (%d): %s", kind, t)
    }
}
