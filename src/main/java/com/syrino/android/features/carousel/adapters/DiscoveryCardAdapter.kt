package com.syrino.android.features.carousel.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import app.dispatch3.CallbackConsumer
import app.listeners.ClickDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.Post
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.features.carousel.data.BaseDiscovery
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.features.carousel.populators.DiscoveryCardBasePopulator
import com.syrino.android.features.carousel.views.DiscoveryBottomView
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.features.payments.components.BundleCardModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.CustomTextView
import timber.log.Timber

/**
 * The cards of a horizontal discovery carousel: bundles (with their plans to buy), posts and
 * spaces found for [parentSpace], and a trailing "see more" card when the discovery has a more
 * link. Set the screen with [updateFragment] before the list is shown: purchases and fetches run
 * under it.
 */
class DiscoveryCardAdapter(val parentSpace: OwnableSpace) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    companion object
    {
        const val TYPE_BUNDLE = 0
        const val TYPE_POST = 1
        const val TYPE_FLEX_SPACE = 2
        const val TYPE_SEE_MORE = 3
    }

    private var fragment: MBFragment? = null
    private var discovery: BaseDiscovery = DiscoveryEmpty()
    private val items = ArrayList<SearchResultData>()

    @DimenRes
    private var sideMarginsRes: Int = 0

    fun updateFragment(fragment: MBFragment)
    {
        this.fragment = fragment
    }

    /** Shows [models] (search results; other values are skipped) as the cards of [discovery]. */
    @Suppress("NotifyDataSetChanged")
    fun updateModels(discovery: BaseDiscovery, models: List<*>)
    {
        this.discovery = discovery
        items.clear()
        models.filterIsInstanceTo(items)
        if (items.size != models.size) Timber.w("Skipped ${models.size - items.size} carousel items that are not search results")
        notifyDataSetChanged()
    }

    /**
     * Drops the card at [position] (its post was deleted or hidden from its more menu); the caller
     * notifies the removal. A position outside the cards (the see-more card, or none) is ignored.
     */
    fun removeItem(position: Int)
    {
        if (position in items.indices) items.removeAt(position)
    }

    /** Start and end margins of the first and last cards, so the carousel lines up with the screen. */
    fun setSideMarginsRes(@DimenRes res: Int)
    {
        sideMarginsRes = res
        notifyDataSetChanged()
    }

    private val hasSeeMore: Boolean
        get() = discovery.moreLink.isNotBlank()

    override fun getItemCount(): Int = items.size + if (hasSeeMore) 1 else 0

    override fun getItemViewType(position: Int): Int
    {
        if (position >= items.size) return TYPE_SEE_MORE
        val item = items[position]
        return when
        {
            !item.bundle.isEmpty() -> TYPE_BUNDLE
            !item.flexSpace.isEmpty() -> TYPE_FLEX_SPACE
            else -> TYPE_POST
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        val context = parent.context
        return when (viewType)
        {
            TYPE_BUNDLE ->
            {
                val component = BundleCardComponent(BundleCardModel())
                val view = component.createView(LayoutInflater.from(context), parent)
                BundleViewHolder(view, component)
            }
            TYPE_SEE_MORE -> GenericSeeMoreViewHolder(FrameLayout(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                addView(TextView(context).apply { setText(R.string.see_more) })
            })
            TYPE_FLEX_SPACE -> FlexSpaceViewHolder(cardLayout(parent))
            else -> PostViewHolder(cardLayout(parent))
        }
    }

    private fun cardLayout(parent: ViewGroup): LinearLayout =
        LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            // A card as wide as the carousel's empty-state card, a gap after it.
            layoutParams = RecyclerView.LayoutParams(resources.getDimensionPixelSize(R.dimen.empty_card_width), ViewGroup.LayoutParams.MATCH_PARENT)
                .apply { marginEnd = resources.getDimensionPixelSize(R.dimen.comp2) }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        applySideMargins(holder.itemView, position)
        when (holder)
        {
            is BundleViewHolder ->
            {
                val model = holder.component.model
                model.populateFromBundle(items[position].bundle)
                model.markDirty(true)
            }
            is PostViewHolder ->
            {
                val post = Post(items[position].post)
                holder.title.text = HtmlUtil.stripHtml(post.postData.title)
                val populator = populator(holder)
                populator.populateBottom(post)
                populator.setClickHandler(post, holder.itemView)
            }
            is FlexSpaceViewHolder ->
            {
                val space = items[position].toFlexSpace(false)
                holder.title.text = space.name
                // The strip's THEME colours read on the space's button colour.
                holder.itemView.setBackgroundColor(space.overrideTheme.buttonColor)
                val populator = populator(holder)
                populator.populateBottom(space)
                populator.setClickHandler(space, holder.itemView)
            }
            is GenericSeeMoreViewHolder ->
            {
                holder.moreLayout.visibility = View.VISIBLE
                holder.moreLayout.setOnClickListener(ClickDispatcher(discovery, 21))
            }
        }
    }

    /** The first commit's card binding (bottom strip, more menu, tap) for [holder]. */
    private fun populator(holder: BottomViewHolder) =
        object : DiscoveryCardBasePopulator<BottomViewHolder>(this, fragment, holder) {}

    private fun applySideMargins(view: View, position: Int)
    {
        if (sideMarginsRes == 0) return
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val margin = -view.resources.getDimensionPixelSize(sideMarginsRes)
        params.marginStart = if (position == 0) margin else 0
        params.marginEnd = if (position == itemCount - 1) margin else 0
        view.layoutParams = params
    }

    /** A card with the strip of [DiscoveryBottomView] at its foot. */
    open class BottomViewHolder(itemView: LinearLayout) : RecyclerView.ViewHolder(itemView)
    {
        val title: TextView = TextView(itemView.context).apply {
            maxLines = 3
            ellipsize = TextUtils.TruncateAt.END
        }
        @JvmField val bottomView: DiscoveryBottomView = DiscoveryBottomView(itemView.context)

        init
        {
            itemView.addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            itemView.addView(bottomView)
        }
    }

    class PostViewHolder(itemView: LinearLayout) : BottomViewHolder(itemView)

    class FlexSpaceViewHolder(itemView: LinearLayout) : BottomViewHolder(itemView)

    /** The trailing card that opens the full list. */
    class GenericSeeMoreViewHolder(itemView: FrameLayout) : RecyclerView.ViewHolder(itemView)
    {
        @JvmField val moreLayout: FrameLayout = itemView
    }

    /** The trailing card that offers creating a network. */
    class NetworkCreateViewHolder(itemView: FrameLayout) : RecyclerView.ViewHolder(itemView)
    {
        @JvmField val discoveryMoreLayout: FrameLayout = itemView
        @JvmField val discoveryMoreTextView: CustomTextView = CustomTextView(itemView.context).also { itemView.addView(it) }
    }

    /** A bundle card; its buttons pick a plan and buy it under the adapter's screen. */
    inner class BundleViewHolder(itemView: View, val component: BundleCardComponent) : RecyclerView.ViewHolder(itemView)
    {
        /** A plan button of the card was tapped: the full bundle is fetched, then bought (case 21). */
        fun onButtonClickListener(bundle: BundleThinData, plan: PlanData)
        {
            AnimationHelper.applySunkEdge(itemView, true)
            NetworkPresenter.getBundle(fragment, bundle.id, CallbackConsumer(plan, this, 21), MNConsumer<CommandError> { error ->
                AnimationHelper.applySunkEdge(itemView, false)
                DialogUtil.showError(error)
            })
        }

        /** Buys [plan] of [bundle]; [onDone] runs when the purchase ended, bought or not. */
        fun buyBundle(bundle: BundleData, plan: PlanData, onDone: MNAction)
        {
            val host = fragment
            if (host == null)
            {
                Timber.w("Bundle card has no screen to buy under")
                onDone.run()
                return
            }
            PaymentController.buyBundle(host, bundle, plan.id, null, onDone, MNConsumer { error ->
                DialogUtil.showError(error)
                onDone.run()
            })
        }

        /** Keeps [plan] of [bundle] as the one the onboarding buys, then [onDone] redraws the card. */
        fun selectPlan(bundle: BundleData, plan: PlanData, onDone: MNAction)
        {
            ExternalOnboarding.userCredentials.setBundlePlanAndInviteToken(bundle, plan)
            onDone.run()
        }
    }
}
