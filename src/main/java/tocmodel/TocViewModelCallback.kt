package tocmodel

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import timber.log.Timber
import java.io.Serializable

/** The server took a table of contents request of [viewModel]'s space; [kind] 0: it was marked seen. */
class TocViewModelCallback(val viewModel: TableOfContentsFragmentViewModel, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        Timber.d("Table of contents of space %d marked seen (%d)", viewModel.space.id, kind)
    }
}
