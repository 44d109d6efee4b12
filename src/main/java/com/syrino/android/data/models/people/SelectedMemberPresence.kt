/*
 * Keeps a capped list of avatars that is unique by id and sorted by person full name, and forwards
 * realtime presence updates to an optional handler. The add method rejects duplicates first and
 * then members beyond the capacity that a subclass reports through isFull. Presence monitoring
 * starts only when registerPresenceMonitoring is called. After that, every presence update runs
 * the handler set through setDataChangedHandler.
 */
package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.realtime.Presence
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.models.shared.Avatar
import timber.log.Timber

abstract class SelectedMemberPresence<T : Avatar>(
    initialList: List<T> = emptyList(),
) : IndexablePageableModel<T>
{
    override val nextPageLoadStrategy: PageLoadStrategy? = null
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    /**
     * This callback captures this instance and sends every presence update to notifyDataChanged
     * for it.
     */
    private val callback : MNConsumer<PresenceData> = MNConsumer<PresenceData> {
        notifyDataChanged(this, it)
    }
    /**
     * This is a new mutable copy of initialList. Its entries are not checked for duplicates or
     * capacity and are not sorted.
     */
    val memberList = initialList.toMutableList()
    private var dataChangedHandler : MNAction? = null

    /**
     * Subclasses define the capacity; add checks it before inserting.
     */
    abstract fun isFull() : Boolean

    override val count: Int
        get() = memberList.size

    open fun remove(id: Long): Boolean
    {
        // Removes every entry with this id and returns true if at least one was removed.
        return memberList.removeAll { it.id == id }
    }

    fun isEmpty(): Boolean
    {
        return count == 0
    }

    override fun clear()
    {
        memberList.clear()
    }

    fun add(member: T): Boolean
    {
        // The duplicate check comes before the capacity check. A duplicate offered to a full list
        // is therefore logged as a duplicate.
        if (memberList.any { it.id == member.id }) {
            Timber.w("Rejecting add request for member already present in the presence bar.")
            return false
        }
        if (isFull()) {
            Timber.w("Trying to add a member to a full list, disregarding.")
            return false
        }

        memberList.add(member)
        // The list is sorted again after each insert. For example, adding "Bo" to ["Al", "Cy"]
        // gives ["Al", "Bo", "Cy"], so the positions of existing items can shift.
        if (memberList.size > 1) {
            memberList.sortBy { it.person.fullName }
        }
        return true
    }

    override fun getItem(index: Int): T = memberList[index]

    override fun getItemPosition(item: T): Int
    {
        // Matches on person.id, whereas add and remove compare the avatar's own id. Returns -1
        // when there is no match.
        return memberList.indexOfFirst { it.person.id == item.person.id }
    }

    /*******
     * Registers the presence callback so that presence updates notify the data changed handler.
     */
    fun registerPresenceMonitoring()
    {
        Presence.registerCallback(callback)
    }

    fun setDataChangedHandler(handler: MNAction?)
    {
        this.dataChangedHandler = handler
    }

    companion object
    {
        /** The presence callback's body: [target]'s data changed handler runs; [presence] is not used. */
        @JvmStatic
        fun notifyDataChanged(target: SelectedMemberPresence<*>, @Suppress("UNUSED_PARAMETER") presence: PresenceData)
        {
            // The presence payload is ignored. Any update simply runs the handler stored on the
            // target.
            MNCallback.safeInvoke(target.dataChangedHandler)
        }
    }

    override fun iterator(): Iterator<T>
    {
        return object : Iterator<T>
        {
            private var index = 0
            /**
             * Reads the live memberList by index, so sorting or removal during iteration is seen
             * by the iterator.
             */
            override fun hasNext(): Boolean = index < memberList.size
            override fun next(): T           = memberList[index++]
        }
    }
}
