package com.syrino.android.features.hashtags.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.DispatchingConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.hashtags.usecases.GetHashtagsUseCase
import com.syrino.android.models.utils.StringUtil
import timber.log.Timber

/**
 * The hashtag suggestions shown while the member types a hashtag: the space's hashtags that start
 * with the typed term, less those already in the text. A tap hands the hashtag to [onItemSelected].
 */
class HashtagAdapter(private val getHashtags: GetHashtagsUseCase) : RecyclerView.Adapter<HashtagAdapter.ViewHolder>()
{
    class ViewHolder(val component: HashtagListItemComponent) : RecyclerView.ViewHolder(component.rootView)

    val mItems: MutableList<HashtagData> = mutableListOf()

    var onItemSelected: MNConsumer<HashtagData>? = null

    /** Told when a lookup failed; the list is emptied either way. */
    var onFetchFailed: MNConsumer<CommandError>? = null

    var spaceId: Long = -1
    var targetEntityType: HashtagEntityType = HashtagEntityType.POST
    var targetField: HashtagField = HashtagField.BODY

    /** The term of the latest lookup; answers for older terms are dropped. */
    private var currentTerm: String = ""

    override fun getItemCount(): Int = mItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val component = HashtagListItemComponent(HashtagListItemModel())
        component.createView(parent.context, parent)
        return ViewHolder(component)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        val hashtag = mItems[position]
        holder.component.model.apply {
            hashtagText = hashtag.text
            markDirty()
        }
        // DispatchingConsumer 13: the hashtag under the holder's position at the tap to onItemSelected.
        holder.component.rootView.setOnClickListener { DispatchingConsumer(hashtag, this, 13, holder).accept(it) }
    }

    fun setItems(items: List<HashtagData>)
    {
        mItems.clear()
        mItems.addAll(items)
        notifyDataSetChanged()
    }

    /** Looks up the hashtags for [searchTerm], leaving out those already in [text]. */
    fun beginSearch(searchTerm: String, text: String)
    {
        val matcher = StringUtil.getHashtagsMatcher(text)
        val existing = mutableListOf<String>()
        while (matcher.find()) existing.add(matcher.group())
        updateHashtags(searchTerm, this, existing)
    }

    fun onFetchFail(error: CommandError)
    {
        Timber.w("Hashtag suggestions failed: %s", error.message)
        setItems(emptyList())
        onFetchFailed?.accept(error)
    }

    companion object
    {
        /** Looks up the hashtags for [searchTerm] into [adapter], leaving out [existingHashtags]. */
        @JvmStatic
        fun updateHashtags(searchTerm: String, adapter: HashtagAdapter, existingHashtags: List<String>)
        {
            adapter.currentTerm = searchTerm
            if (searchTerm.isBlank()) {
                adapter.setItems(emptyList())
                return
            }
            val spaceId = adapter.spaceId.takeIf { it > 0 } ?: Network.current().id
            val existing = existingHashtags.map { it.trimStart('#').lowercase() }.toSet()
            adapter.getHashtags(spaceId, searchTerm, adapter.targetEntityType, adapter.targetField,
                MNConsumer { hashtags ->
                    if (searchTerm != adapter.currentTerm) return@MNConsumer
                    adapter.setItems(hashtags.filterNot { it.text.trimStart('#').lowercase() in existing })
                },
                MNConsumer {
                    if (searchTerm != adapter.currentTerm) return@MNConsumer
                    adapter.onFetchFail(it)
                })
        }
    }
}
