package features.course.tableofcontents

import androidx.compose.runtime.MutableState

import com.syrino.android.features.course.compose.models.TableOfContentsItemModel

/**
 * Callback that updates [state] from the value it receives; [kind] selects which update is made.
 */
class TableOfContentsActionHandler(
    private val state: MutableState<*>,
    private val kind: Int
) : (Any) -> Unit {
    /**
     * The action is cast without checks, so a value of the wrong type for this kind throws
     * ClassCastException.
     */
    override fun invoke(action: Any) {
        @Suppress("UNCHECKED_CAST")
        val mutableState = state as MutableState<Any?>

        // Any kind not listed, including 2 and 3, falls to the else branch and sets the state to
        // false whatever the action is.
        when (kind) {
            0 -> {
                // Toggle completion of the item with the given id
                val itemId = action as Long
                @Suppress("UNCHECKED_CAST")
                val items = mutableState.value as List<TableOfContentsItemModel>
                // Builds a new list instead of mutating so the state change is observed; every
                // item with a matching id flips, and none flips when no id matches.
                mutableState.value = items.map { item ->
                    if (item.id == itemId) item.copy(isCompleted = !item.isCompleted)
                    else item
                }
            }
            1 -> {
                // Add the id to the expanded set, or remove it when already present
                val id = action as Long
                @Suppress("UNCHECKED_CAST")
                val currentSet = mutableState.value as Set<Long>
                // Replaces the set with a new one, so toggling an id twice restores the original
                // set.
                mutableState.value = if (currentSet.contains(id)) {
                    currentSet - id
                } else {
                    currentSet + id
                }
            }
            4 -> {
                // Select the gift, or clear the selection when it is already selected
                mutableState.value = if (mutableState.value == action) null else action
            }
            5 -> {
                // Store the latest layout coordinates
                mutableState.value = action
            }
            else -> {
                // Page load finished: clear the flag
                mutableState.value = false
            }
        }
    }
}
