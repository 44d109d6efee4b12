package com.syrino.android.features.settings.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.features.feed.screens.MultiActionConsumer
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.NavigationButtonComponent

/**
 * The rows of one list of purchases: each purchase as a settings row (its bundle's name and
 * avatars); a tap loads the purchase's plan information ([MultiActionConsumer] 11), with the row
 * busy meanwhile. The fragment appends each loaded page to [getItems].
 */
class SettingsPurchaseListItemAdapter(
    private val fragment: SettingsPurchasesListFragment,
) : RecyclerView.Adapter<SettingsPurchaseListItemAdapter.BodyAdapter.BodyViewHolder>() {

    private val items = ArrayList<SettingsPurchase>()

    private val bodyAdapter = BodyAdapter()

    fun getItems(): ArrayList<SettingsPurchase> = items

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BodyAdapter.BodyViewHolder =
        bodyAdapter.onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: BodyAdapter.BodyViewHolder, position: Int) =
        bodyAdapter.onBindViewHolder(holder, items[position])

    /** Makes and fills the purchase rows. */
    inner class BodyAdapter {

        fun onCreateViewHolder(parent: ViewGroup): BodyViewHolder {
            val component = NavigationButtonComponent.forSettings("", ArrayList())
            return BodyViewHolder(component, component.createView(LayoutInflater.from(parent.context), parent))
        }

        fun onBindViewHolder(holder: BodyViewHolder, purchase: SettingsPurchase) {
            holder.component.model.apply {
                title = purchase.name.ifBlank { fragment.getString(R.string.settings_purchase_untitled, purchase.id) }
                avatarUrls = purchase.avatarUrls
                setOnClickHandler { MultiActionConsumer(holder, purchase, 11).accept(null) }
                markIdle()
                markDirty()
            }
        }

        /** A purchase row: the settings row component drawn in it. */
        inner class BodyViewHolder(
            val component: NavigationButtonComponent,
            itemView: android.view.View,
        ) : ComponentViewHolder(itemView)
    }
}
