/*
 * Serves the member's valid flex spaces to a pager one page at a time, keeping those whose name
 * contains the trimmed search term in any case, each turned into a space tag. Each load builds the
 * whole matching list again from the session, skips the pages already loaded and appends the next
 * chunk to the observable list. A new search term empties the list and resets the page count, so
 * the next load starts again from the first chunk. Lookups by index or position only see the
 * spaces loaded so far.
 */
package com.syrino.android.features.content.posts.global.data

import androidx.compose.runtime.mutableStateListOf
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.contracts.SearcheableIndexablePageableModel
import com.syrino.android.data.json.TagData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User

/**
 * The spaces a post written from anywhere can go to: the member's flex spaces, as the session
 * knows them, whose name holds [searchTerm], [PAGE_SIZE] at a time. [page] counts the pages loaded.
 */
class GlobalCreationSpacesPageableModel : SearcheableIndexablePageableModel<Tag>
{
    var page: Int = 0

    /** Compose state, so the list follows each page. */
    val spaces = mutableStateListOf<Tag>()

    override var searchTerm: String = ""
        set(value)
        {
            // The setter compares the untrimmed term, so "cat" and "cat " count as different terms
            // and switching between them starts over.
            if (field == value) return
            field = value
            clear()
        }

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { loadPage() }

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val count: Int
        get() = spaces.size

    override fun getItem(index: Int): Tag = spaces[index]

    /**
     * Matches by id, so a different Tag object for the same space is found; a space not loaded yet
     * gives -1.
     */
    override fun getItemPosition(item: Tag): Int = spaces.indexOfFirst { it.id == item.id }

    override fun iterator(): Iterator<Tag> = spaces.iterator()

    override fun clear()
    {
        page = 0
        spaces.clear()
        nextPageLoadStrategy.clear()
    }

    private fun loadPage(): PageLoadResult
    {
        val term = searchTerm.trim()
        val matching = User.current().data.flexSpaceIds
            .map { FlexSpace.get(it) }
            .filter { it.isValid && (term.isEmpty() || it.name.contains(term, ignoreCase = true)) }
        // Example: with 45 matches, page 0 takes spaces 0 to 19, page 1 takes 20 to 39 and page 2
        // takes the last 5.
        val chunk = matching.drop(page * PAGE_SIZE).take(PAGE_SIZE)
        page++
        spaces.addAll(chunk.map { Tag.create(it.toTagData()) })
        // The end is reported once the loaded pages cover every match: with 45 matches, the third
        // load gives 3 * 20 = 60 >= 45. With exactly 40 matches the second load already reports
        // the end. With no match the first load returns 0 items and reports the end.
        return PageLoadResult.Success(chunk.size, (page * PAGE_SIZE) >= matching.size)
    }

    private fun FlexSpace.toTagData(): TagData = TagData().also {
        it.id = id
        it.name = name
        it.type = Tag.TYPE_FLEX_SPACE
        it.privacy = privacy.name.lowercase()
        it.isAccessGated = isAccessGated
        it.isJoinable = isJoinable
        it.theme = theme
    }

    companion object
    {
        const val PAGE_SIZE = 20
    }
}
