/*
 * Holds a forward-only, paged list of selectable members that UI code reads through count, item
 * and position lookups and through an iterator. All of these read the shared startMembers list.
 * Each member is selected or deselected by id or by index, and the unselected ones can be disabled
 * as a group. Setting a search term or calling clear empties the list and resets page and hasNext
 * so that loading starts again from the first page. Only setSearchTerm notifies observers.
 * Previous-page loading always reports an error.
 */
package com.syrino.android.data.models.people

import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.SelectableMemberModel
import timber.log.Timber

abstract class SelectableMembers<T : SelectableMemberModel> : BaseObservable(),
                                                              LegacyIndexablePageableModel<T>
{
    /**
     * The one backing list behind getCount, getItem, getItemPosition and the iterator. Both
     * setSearchTerm and clear empty it.
     */
    val startMembers: MutableList<T> = mutableListOf()

    override val hasPrevious = false
    /**
     * Every reset sets this back to true, so an emptied list always allows another forward fetch.
     */
    override var hasNext = true

    /**
     * Starts at 1, and setSearchTerm and clear both put it back to 1.
     */
    var page = 1
    private var searchTerm = ""

    /**
     * Selected members are left alone; every other member is marked disabled.
     */
    fun disableAllUnselected()
    {
        startMembers.forEach {
            if (!it.isSelected) it.markDisabled()
        }
    }

    fun enableAll()
    {
        startMembers.forEach(SelectableMemberModel::markEnabled)
    }

    fun getSearchTerm(): String { return searchTerm }

    open fun toggleMemberSelection(
        id: Long,
        selected: Boolean = true)
    {
        // Only the first member with a matching memberData.id changes. If no id matches, nothing
        // happens.
        with(startMembers.firstOrNull { it.memberData.id == id }) {
            this?.isSelected = selected
        }
    }

    fun selectMemberAt(index: Int)
    {
        // An out-of-range index is logged and ignored instead of throwing. For example, index 3 on
        // a list of size 3 returns here.
        if (index < 0 || index >= startMembers.size) {
            Timber.e("Attempting to select a member at an out of bounds index: $index")
            return
        }
        startMembers[index]
            .isSelected = true
    }

    /**
     * The term is not compared with the old one, so setting the same term again still drops the
     * loaded members and restarts paging.
     */
    fun setSearchTerm(term: String)
    {
        searchTerm = term
        startMembers.clear()
        hasNext = true
        page = 1
        // Observers are told to re-read the model; clear does not do this.
        notifyChange()
    }

    override fun clear()
    {
        Timber.d("Clearing chat start member list...")
        page = 1
        hasNext = true
        startMembers.clear()
    }

    override fun fetchPrevious(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>)
    {
        // The load strategy is FORWARD only, so this path always reports badApplicationState
        // through onError and never calls onSuccess.
        Timber.e("Not Supported: Fetch Previous Invoked")
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override fun getCount(): Int
    {
        return startMembers.size
    }

    override fun getLoadStrategy(): InfiniteLoadStrategy
    {
        return InfiniteLoadStrategy.FORWARD
    }

    override fun getItem(index: Int): T
    {
        // There is no bounds check here, unlike in selectMemberAt, so an out-of-range index throws
        // IndexOutOfBoundsException.
        return startMembers[index]
    }

    override fun getItemPosition(item: T): Int
    {
        // Members are matched by memberData.id, not by object identity. The first match wins, and
        // -1 means no match.
        startMembers.forEachIndexed { index, memberModel ->
            if (item.memberData.id == memberModel.memberData.id) {
                return index
            }
        }
        return -1
    }

    override fun iterator(): Iterator<T>
    {
        // Indexes straight into the live list, so any change made during iteration is seen by the
        // iterator.
        return object : Iterator<T> {

            private var index = 0
            override fun hasNext(): Boolean
            {
                return index < startMembers.size
            }

            override fun next(): T
            {
                return startMembers[index++]
            }
        }
    }
}
