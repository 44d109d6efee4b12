package app.profile

import timber.log.Timber
import java.io.Serializable

/**
 * The retry of a profile preview's supplemental data error state. It captures nothing to reload
 * with, so [kind] 0 only records the request; the preview loads its data again when reopened.
 */
class RetryAction(val kind: Int) : () -> Unit, Serializable {

    override fun invoke() {
        Timber.d("Profile preview supplemental data retry requested (%d)", kind)
    }
}
