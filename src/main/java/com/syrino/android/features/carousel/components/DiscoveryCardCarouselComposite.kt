/*
 * Shows a collection's gallery as a title above a horizontally scrolling list of discovery cards,
 * both built in code into a vertical column. Layout setup creates the title and the list once.
 * Each populate updates the title, hands the adapter the enclosing screen when one can be found,
 * and replaces the cards with the gallery's items. A touch listener on the list reports the start
 * and end of each gesture to the model, which passes it on to whoever set a handler.
 */
package com.syrino.android.features.carousel.components

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.findFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * A gallery of a collection: its title over a horizontal list of discovery cards. While a finger
 * drags the list, the model tells the parent to leave the touches to it.
 */
class DiscoveryCardCarouselComposite(model: DiscoveryCardCarouselModel) :
    BaseComponent<DiscoveryCardCarouselComposite, DiscoveryCardCarouselModel>(model)
{
    /**
     * Built once, with the network that is current when the component is created, as the parent
     * space of every card.
     */
    private val adapter = DiscoveryCardAdapter(Network.current())
    private lateinit var title: TextView
    private lateinit var recycler: RecyclerView

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        // Title and first card line up with the screen's rows (the cards scroll on to the edge).
        val side = context.resources.getDimensionPixelSize(R.dimen.margin_16)
        title = TextView(context).apply { textSize = 17f; setPaddingRelative(side, 0, side, 0) }
        recycler = RecyclerView(context).apply {
            setPaddingRelative(side, 0, side, 0)
            // Turning clipping off lets cards scroll through the side padding to the screen edge,
            // while the first card still starts at the padding.
            clipToPadding = false
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@DiscoveryCardCarouselComposite.adapter
            addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener()
            {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean
                {
                    when (e.actionMasked)
                    {
                        MotionEvent.ACTION_DOWN -> model.signalOnInterceptTouch(true)
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> model.signalOnInterceptTouch(false)
                    }
                    // Returning false leaves every event to the list's own scrolling; the listener
                    // only watches the gesture.
                    return false
                }
            })
        }
        (view as LinearLayout).apply {
            addView(title)
            addView(recycler, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onPopulateView()
    {
        val gallery = model.gallery
        // A blank title hides the title view, so the list sits at the top of the column.
        if (gallery.title.isBlank()) title.gone() else title.apply { visible(); text = gallery.title }
        try
        {
            // findFragment throws IllegalStateException when the view is not under a fragment; the
            // adapter then keeps whatever screen it had before, possibly none.
            adapter.updateFragment(rootView.findFragment<MBFragment>())
        }
        catch (e: IllegalStateException)
        {
            Timber.w("Discovery carousel is not shown in a screen yet")
        }
        adapter.updateModels(gallery, gallery.items)
    }

    override fun onRenderLayout() {}
}
