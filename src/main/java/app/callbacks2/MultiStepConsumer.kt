/*
 * Packs four unrelated callbacks into one serializable consumer. mode selects the branch, and the
 * Any-typed target and extra are cast to the types that branch needs. Mode 0 stores fetched child
 * comments on a post, and mode 1 passes a computed progress value to a consumer. Mode 2 starts a
 * coursework load in a coroutine, and any other mode requests nearby space members.
 */
package app.callbacks2

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.members.screens.IconBinder
import coursework.CourseworkLoadLambda
import members.MembersCallback
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import timber.log.Timber

/** The [mode] selects which of the four callbacks this consumer runs. */
class MultiStepConsumer(
    val target: Any,
    val parentId: Long,
    val extra: Any,
    val mode: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * Sets the same fields as the primary constructor; only the order of extra and parentId
     * differs.
     */
    constructor(target: Any, extra: Any, parentId: Long, mode: Int) :
            this(target, parentId, extra, mode)

    override fun acceptThrows(t: Any?) {
        when (mode) {
            0 -> {
                t as ListData<*>
                val target = target as PostDetail
                val parentId = parentId
                Timber.d("Fetched ${t.size()} children comments")
                target.setChildComments(parentId, t)
                // The completion action runs only after the children have been stored under
                // parentId.
                MNCallback.safeInvoke(extra as MNAction)
            }
            1 -> {
                t as Int
                extra as Ref.ObjectRef<*>
                target as MNConsumer<Int>
                // extra must be a Ref whose element already holds KalturaGrantData, and the
                // progress computed for parentId is passed to target.
                parentId.also {
                    val kalturaGrantData = extra.element as KalturaGrantData
                    target.accept(kalturaGrantData.computeOverallProgress(parentId))
                }
            }
            2 -> {
                t as ActionCardModel
                target as ActionCardModel
                val extra = extra as CourseworkComposite
                val parentId = parentId
                // Marks the card busy before the load starts. The load runs in the composite's
                // lifecycleScope, so it is cancelled when that lifecycle is destroyed.
                target.markBusy()
                extra.lifecycleScope.launch {
                    CourseworkLoadLambda(extra, parentId, target)()
                }
            }
            else -> {
                t as Boolean
                val target = target as SpaceMembersListFragment
                val parentId = parentId
                val extra = extra as IconBinder
                // Requests page extra.page of nearby members for parentId, 10 per page. Both
                // callbacks wrap the same binder and differ only in their code.
                NetworkPresenter.getSpaceMembersNearYou(
                    target,
                    parentId,
                    extra.page,
                    10,
                    MembersCallback(extra, 7),
                    MembersCallback(extra, 1)
                )
            }
        }
    }
}
