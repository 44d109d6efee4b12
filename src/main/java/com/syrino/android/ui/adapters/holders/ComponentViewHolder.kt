package com.syrino.android.ui.adapters.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.models.FeedCard

/**
 * The view holder of a list row drawn by a component: holds the component's root view, and follows
 * the feed card the row shows (see [follow]).
 */
open class ComponentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var card: FeedCard? = null
    private var onCardChange: MNAction? = null

    /** [onChange] runs on each change of [card] until the row follows another card, or none (null). */
    fun follow(card: FeedCard?, onChange: MNAction?) {
        onCardChange?.let { this.card?.removeOnChangeListener(it) }
        this.card = card
        onCardChange = onChange
        onChange?.let { card?.addOnChangeListener(it) }
    }
}
