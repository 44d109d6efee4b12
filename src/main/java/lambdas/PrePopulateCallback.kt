package lambdas

import com.syrino.android.data.models.User
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import java.io.Serializable

/**
 * Builds the row at an index when a list creator is filled in advance. Kind 14: the row of the
 * current member's personal link at that index, showing the link as already resolved.
 */
class PrePopulateCallback(private val kind: Int) : (Int) -> BaseComponent<*, *>, Serializable {

    override fun invoke(index: Int): BaseComponent<*, *> = when (kind) {
        KIND_PERSONAL_LINK -> {
            val link = User.current().personalLinks?.getOrNull(index)
            LinkEditComponent(LinkEditModel().setResolvedLink(link))
        }
        else -> throw IllegalArgumentException("PrePopulateCallback has no kind $kind")
    }

    private companion object {
        const val KIND_PERSONAL_LINK = 14
    }
}
