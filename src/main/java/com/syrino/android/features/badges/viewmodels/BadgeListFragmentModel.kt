/*
 * Loads a member's badges a page at a time and exposes the list, along with its loading and error
 * flags, as Compose state for BadgeListFragment. load fixes the member and the field, resets
 * paging and fetches the member alongside the first page; loadMore and retry then fetch the later
 * pages. Calls run on the injected dispatcher, and results are written back in viewModelScope.
 */
package com.syrino.android.features.badges.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.badges.components.models.BadgeListItemModel
import com.syrino.android.features.badges.service.BadgesService
import com.syrino.android.features.calnorex.services.MembersService
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * State of a member's badge list: the member (for the header) and the badges they hold, loaded a
 * page at a time.
 */
class BadgeListFragmentModel(
    private val badgesService: BadgesService,
    private val membersService: MembersService,
    private val dispatcher: CoroutineDispatcher,
) : BaseComposeFragmentModel<BadgeListFragmentModel>() {

    var member: MemberData? by mutableStateOf(null)
        private set

    var badges: List<BadgeListItemModel> by mutableStateOf(emptyList())
        private set

    var isLoading: Boolean by mutableStateOf(false)
        private set

    /** True once a page failed to load; the screen offers to retry. */
    var hasError: Boolean by mutableStateOf(false)
        private set

    private var userId: Long = -1
    private var customFieldId: Long = -1
    /**
     * Page numbers start at 1 and advance only on success, so after two loaded pages nextPage is
     * 3, and a page that failed is asked for again on retry.
     */
    private var nextPage = 1
    private var hasMore = true

    /** Starts loading [userId]'s badges of [customFieldId]; a second call for the same pair does nothing. */
    fun load(userId: Long, customFieldId: Long) {
        // Because the ids start at -1, the first call with any other pair loads; a call with the
        // same pair, such as from a re-created view, returns here.
        if (userId == this.userId && customFieldId == this.customFieldId) return
        this.userId = userId
        this.customFieldId = customFieldId
        badges = emptyList()
        nextPage = 1
        hasMore = true
        viewModelScope.launch {
            // A failed member load is only logged: member stays null, and the header falls back to
            // the own-badges title.
            when (val result = withContext(dispatcher) { membersService.getMember(userId) }) {
                is SimpleResult.Success -> member = result.data
                is SimpleResult.Failure -> Timber.w("Could not load member %d: %s", userId, result.error)
            }
        }
        loadMore()
    }

    /** Loads the next page of badges, unless one is loading or all are in. */
    fun loadMore() {
        // A negative userId means load hasn't set a member, so nothing is requested; isLoading
        // also keeps two pages from being fetched at once.
        if (isLoading || !hasMore || userId < 0) return
        isLoading = true
        hasError = false
        viewModelScope.launch {
            when (val result = withContext(dispatcher) { badgesService.getMemberBadges(userId, customFieldId, nextPage, PAGE_SIZE) }) {
                is SimpleResult.Success -> {
                    badges = badges + result.data.items.map { BadgeListItemModel.from(it) }
                    // Pages are appended in order; hasMore comes from the page itself, and once it
                    // is false, loadMore stops requesting.
                    hasMore = result.data.hasMoreItems()
                    nextPage++
                }
                is SimpleResult.Failure -> hasError = true
            }
            // Cleared after either outcome, so the next loadMore or retry isn't blocked.
            isLoading = false
        }
    }

    /** Loads the page that failed again. */
    fun retry() {
        hasError = false
        loadMore()
    }

    class Factory(
        private val segments: BadgesService,
        private val membersService: MembersService,
        private val dispatcher: CoroutineDispatcher,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass != BadgeListFragmentModel::class.java) {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
            }
            return BadgeListFragmentModel(segments, membersService, dispatcher) as T
        }
    }

    companion object {
        const val PAGE_SIZE = 25
    }
}
