/*
 * Shows a search field over a two-column grid of GIF results and pages through them as the grid is
 * scrolled. The first view and each edit of the field call search with a blank position. That
 * starts a new generation, empties the grid and asks NetworkPresenter.searchGifs for a first page.
 * Scrolling to the end asks for the next page from nextPosition. Answers pass through
 * Gifs.onGifLoaded or Gifs.onGifError, which set Gifs.nextPosition before calling onPage, so
 * onPage copies that position at once. The generation counter drops answers of an older query, so
 * results only ever holds pages of the current query.
 */
package com.syrino.android.features.content.gifs.screens

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.fragments.MBFragment
import settings.callbacks.DispatchConsumer
import timber.log.Timber

/**
 * Picks a GIF for the draft kept under the "draft_repo_key" argument: GIFs found for the typed
 * words show in a grid, and the tapped one is uploaded to the draft (DispatchConsumer kind 2);
 * the picker closes once the upload ends.
 */
class GifPickerPopup : MBFragment()
{
    companion object
    {
        private const val COLUMNS = 2

        @JvmStatic
        fun create(draftRepositoryKey: String, analyticsContext: AnalyticsContext): GifPickerPopup =
            GifPickerPopup().apply {
                // The draft key and analytics context travel as fragment arguments, so they come
                // back when the fragment is recreated from saved state.
                arguments = bundleOf("draft_repo_key" to draftRepositoryKey, "analytics_context" to analyticsContext)
            }
    }

    /** A picked GIF is being uploaded; further taps wait for it. */
    var isUploading: Boolean = false

    /**
     * Every result of the current query so far, in page order; the adapter reads this list
     * directly, so each change to it is followed by a notify call.
     */
    private val results = ArrayList<TenorGifData.Result>()
    private val adapter = GifAdapter()
    private var query: String = ""
    /**
     * Counts first-page searches; an answer runs onPage only if no newer search started after it
     * was sent. Example: typing "ca" then "cat" gives them generations 3 and 4, so a late "ca"
     * page compares 3 with 4 and is dropped.
     */
    private var generation = 0
    /**
     * True from a request until the current query's answer arrives; meanwhile the scroll listener
     * sends no next-page request, so one scroll to the end sends one request.
     */
    private var loading = false
    /** Where the next page of [query] starts; a late answer of an earlier query can't move it. */
    private var nextPosition: String = ""

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val context = inflater.context
        val search = EditText(context).apply {
            isSingleLine = true
            setTextColor(MNColor.textPrimaryColor.get(context))
            setHintTextColor(MNColor.textTertiaryColor.get(context))
            addTextChangedListener(object : TextWatcher
            {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Each edit starts over from the first page with the trimmed text.
                override fun afterTextChanged(s: Editable) = search(s.toString().trim(), "")
            })
        }
        val grid = RecyclerView(context).apply {
            layoutManager = GridLayoutManager(context, COLUMNS)
            adapter = this@GifPickerPopup.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener()
            {
                // canScrollVertically(1) is false once the grid is at its bottom; a blank
                // nextPosition, as after a failed search, stops paging.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
                {
                    // The next page loads once the grid is scrolled to its end.
                    if (!loading && !recyclerView.canScrollVertically(1) && nextPosition.isNotBlank()) search(query, nextPosition)
                }
            })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(search)
            // Height 0 with weight 1 lets the grid fill whatever height the search field leaves.
            addView(grid, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // The field starts empty, so the first view shows the results of a blank search.
        search("", "")
    }

    /** Searches [words] (blank: the trending GIFs) from [position] (blank: the first page). */
    private fun search(words: String, position: String)
    {
        if (position.isBlank())
        {
            // A new query bumps the generation and empties the grid at once, so its old pages
            // can't be seen or trigger a next-page request.
            generation++
            query = words
            nextPosition = ""
            results.clear()
            adapter.notifyDataSetChanged()
        }
        // Captured per request so onPage can tell whether this request's query is still the
        // current one.
        val requestGeneration = generation
        loading = true
        val onPage = MNConsumer<Any?> { page ->
            if (requestGeneration != generation) return@MNConsumer
            loading = false
            // Gifs sets its nextPosition just before calling onPage, so this reads the position
            // that came with this very page; on an error Gifs blanks it and hands on an empty
            // list.
            nextPosition = Gifs.nextPosition
            @Suppress("UNCHECKED_CAST")
            val items = page as List<TenorGifData.Result>
            // Pages are appended: with 20 results shown and a page of 10, rows 20 to 29 are
            // inserted.
            val start = results.size
            results.addAll(items)
            adapter.notifyItemRangeInserted(start, items.size)
        }
        NetworkPresenter.searchGifs(this, words, position,
            MNConsumer<TenorGifData> { Gifs.onGifLoaded(onPage, it) },
            MNConsumer<CommandError> { Gifs.onGifError(onPage, it) })
    }

    private inner class GifHolder(val component: GifPickerItemComponent) : RecyclerView.ViewHolder(component.rootView)

    private inner class GifAdapter : RecyclerView.Adapter<GifHolder>()
    {
        override fun getItemCount(): Int = results.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GifHolder
        {
            // Each holder owns its own component and model; binding rewrites that model, so a
            // recycled holder shows its new GIF.
            val component = GifPickerItemComponent(GifPickerItemModel())
            component.createView(LayoutInflater.from(parent.context), parent)
            return GifHolder(component)
        }

        override fun onBindViewHolder(holder: GifHolder, position: Int)
        {
            val result = results[position]
            val component = holder.component
            component.model.apply {
                previewUrl = result.previewUrl
                originalUrl = result.url
                // Reset because holders are reused; without this, a new GIF would start with the
                // load state of the GIF shown there before.
                gifLoaded = false
                failedToLoad = false
                onClickHandler = MNConsumer { item ->
                    Timber.d("GIF ${result.id} picked")
                    // result is captured per bind, so the log names the GIF of the tapped row.
                    DispatchConsumer(this@GifPickerPopup, item, 2, component).accept(item)
                }
            }.markDirty()
        }
    }
}
