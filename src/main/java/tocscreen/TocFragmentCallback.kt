package tocscreen

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.course.screens.TableOfContentsFragment
import timber.log.Timber
import java.io.Serializable

/** The server took a table of contents request of [fragment]'s space; [kind] 1: it was marked seen. */
class TocFragmentCallback(val fragment: TableOfContentsFragment, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        Timber.d("Table of contents of space %d marked seen (%d)", fragment.space.id, kind)
    }
}
