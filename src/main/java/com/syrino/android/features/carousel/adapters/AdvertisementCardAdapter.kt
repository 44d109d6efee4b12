/*
 * Shows each prompt of an AdvertisementCard as one RecyclerView item, built in code as a vertical
 * stack of close button, image, title and text. Binding reads the prompt at the item's position
 * from card.prompts. A tap on the item goes to MultiClickListener with kind 12, and the close
 * button asks the server to dismiss that prompt. On success a DispatchedAction of kind 12, given
 * the adapter, prompt and holder, takes the result. On failure the loading dialog closes and the
 * error is shown.
 */
package com.syrino.android.features.carousel.adapters

import app.calnorex.MultiClickListener
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.DispatchedAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.models.AdvertisementCard
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.AsyncImageView

/**
 * The prompts of an advertisement card side by side: image, title and text; a tap opens the
 * prompt's link (calnorex MultiClickListener 12), its close button dismisses it (DispatchedAction kind 12 drops it from the card).
 */
class AdvertisementCardAdapter(val card: AdvertisementCard) : RecyclerView.Adapter<AdvertisementCardAdapter.ViewHolder>()
{
    /**
     * The count is read live from card.prompts, so the adapter has to be notified whenever that
     * list changes.
     */
    override fun getItemCount(): Int = card.prompts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            // Each item is sized by its content; the holder adds its own children to this column.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        val prompt = card.prompts[position]
        holder.title.text = prompt.title
        holder.text.text = prompt.text
        // A blank URL hides the image. Otherwise the image is made visible again, since a recycled
        // holder may have hidden it for an earlier prompt.
        if (prompt.imageUrl.isBlank()) holder.image.visibility = View.GONE else holder.image.apply { visibility = View.VISIBLE; load(prompt.imageUrl) }
        holder.itemView.setOnClickListener(MultiClickListener(this, prompt, 12))
        holder.close.setOnClickListener { dismiss(prompt, holder) }
    }

    private fun dismiss(prompt: PromptData, holder: ViewHolder)
    {
        LoadingDialog.showDark()
        // The dark loading dialog stays up until a callback ends the request; the prompt id is
        // sent as a string.
        NetworkPresenter.dismissPrompt(FragmentNavigator.subscriptionHandler, prompt.id.toString(), false,
            DispatchedAction(this, prompt, 12, holder),
            MNConsumer<CommandError> { error ->
                LoadingDialog.close()
                DialogUtil.showError(error)
            })
    }

    class ViewHolder(itemView: LinearLayout) : RecyclerView.ViewHolder(itemView)
    {
        /**
         * Children are added in declaration order, so the close button sits above the image, the
         * title and the text.
         */
        val close = ImageView(itemView.context).apply { setImageResource(android.R.drawable.ic_menu_close_clear_cancel) }.also { itemView.addView(it) }
        val image = AsyncImageView(itemView.context).also { itemView.addView(it) }
        val title = TextView(itemView.context).apply { textSize = 16f; maxLines = 2; ellipsize = TextUtils.TruncateAt.END }.also { itemView.addView(it) }
        val text = TextView(itemView.context).apply { maxLines = 3; ellipsize = TextUtils.TruncateAt.END }.also { itemView.addView(it) }
    }
}
