package app.compose.pageable

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.syrino.android.ui.components.recycler.BaseComposeRecyclerComponent
import com.syrino.android.data.contracts.IndexablePageableModel

/**
 * Compiled item content of a lazy list over a pageable model that is not list backed: item
 * [index] of [model] rendered by [component]. [mode] 0 is the only one used.
 */
class PageableItemContent(
    val component: BaseComposeRecyclerComponent<*, *, *>,
    val model: IndexablePageableModel<*>,
    val mode: Int
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val item = model.getItem(index)
        (component as BaseComposeRecyclerComponent<*, Any?, *>).RenderItem(item)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        (content as Any as Function4<LazyItemScope, Int, Composer, Int, Unit>).invoke(scope, index, composer, changed)
    }
}
