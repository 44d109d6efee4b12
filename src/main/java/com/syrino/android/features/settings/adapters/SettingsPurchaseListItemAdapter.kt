package com.syrino.android.features.settings.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.features.feed.screens.MultiActionConsumer
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.ui.adapters.MNAdapter
import com.syrino.android.ui.adapters.MNAdapterDelegate
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.NavigationButtonComponent

/**
 * The rows of one list of purchases: each purchase as a settings row (its bundle's name and
 * avatars); a tap loads the purchase's plan information ([MultiActionConsumer] 11), with the row
 * busy meanwhile. The fragment feeds the list page by page (a loading row asks it for the next
 * one while it has more) and appends each loaded page to [getItems].
 */
class SettingsPurchaseListItemAdapter(
    private val fragment: SettingsPurchasesListFragment,
) : MNAdapter<SettingsPurchase, ArrayList<SettingsPurchase>>(fragment) {

    init {
        bodyManager.addDelegate(BodyAdapter())
    }

    fun getItems(): MutableList<SettingsPurchase> = dataList

    /** Makes and fills the purchase rows. */
    inner class BodyAdapter : MNAdapterDelegate<SettingsPurchase> {

        override fun isForViewType(item: SettingsPurchase, position: Int): Boolean = true

        override fun onCreateViewHolder(parent: ViewGroup): BodyViewHolder {
            val component = NavigationButtonComponent.forSettings("", ArrayList())
            return BodyViewHolder(component, component.createView(LayoutInflater.from(parent.context), parent))
        }

        override fun onBindViewHolder(item: SettingsPurchase, holder: RecyclerView.ViewHolder, position: Int) {
            holder as BodyViewHolder
            holder.component.model.apply {
                title = item.name.ifBlank { fragment.getString(R.string.settings_purchase_untitled, item.id) }
                avatarUrls = item.avatarUrls
                setOnClickHandler { MultiActionConsumer(holder, item, 11).accept(null) }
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
