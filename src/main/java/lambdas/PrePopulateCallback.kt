package lambdas

import com.syrino.android.data.models.User
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import java.io.Serializable

/**
 * Fills the row at an index when a list creator is filled in advance. Kind 14: the personal links
 * editor's row gets the current member's link at that index, shown as already resolved.
 */
class PrePopulateCallback(private val kind: Int) : (Int, BaseComponent<*, *>) -> Unit, Serializable {

    override fun invoke(index: Int, row: BaseComponent<*, *>) {
        when (kind) {
            KIND_PERSONAL_LINK -> {
                val link = User.current().personalLinks?.getOrNull(index) ?: return
                (row as LinkEditComponent).model.setResolvedLink(link).markDirty()
            }
            else -> throw IllegalArgumentException("PrePopulateCallback has no kind $kind")
        }
    }

    private companion object {
        const val KIND_PERSONAL_LINK = 14
    }
}
