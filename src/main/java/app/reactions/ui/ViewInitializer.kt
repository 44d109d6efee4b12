package app.reactions.ui

import java.io.Serializable

/**
 * The remembered click lambda of one item in a picker row: runs [onSelect] with the item's
 * [value]. [kind] 0: an emoji (or one of its variants) in the emoji variant popup.
 */
class ViewInitializer(val onSelect: Function1<*, *>, val value: Any?, val kind: Int) : () -> Unit, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (onSelect as (Any?) -> Any?).invoke(value)
    }
}
