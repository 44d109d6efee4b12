/*
 * Shows one switch row per NotificationSettingsData entry in items, with the inner BodyAdapter
 * making and binding every row around its own SettingsSwitchComponent. Callers fill the list
 * through getItems, which returns the backing list itself. The class makes no change notifications
 * of its own, so whoever edits that list must tell RecyclerView. On a flip, binding writes the new
 * state into the entry before handing the entry and holder on.
 */
package com.syrino.android.features.settings.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.features.feed.screens.MultiActionConsumer
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.ui.adapters.holders.ComponentViewHolder

/**
 * The notification switch of each space the member belongs to. A flip is sent at once
 * ([MultiActionConsumer] 10 reads the new state from the row).
 */
class SettingsNotificationsListItemAdapter :
    RecyclerView.Adapter<SettingsNotificationsListItemAdapter.BodyAdapter.BodyViewHolder>() {

    /**
     * The backing list: positions index straight into it, so its order is the row order.
     */
    private val items = ArrayList<NotificationSettingsData>()

    private val bodyAdapter = BodyAdapter()

    fun getItems(): ArrayList<NotificationSettingsData> = items

    override fun getItemCount(): Int = items.size

    /**
     * viewType is ignored, since every row is the same switch row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BodyAdapter.BodyViewHolder =
        bodyAdapter.onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: BodyAdapter.BodyViewHolder, position: Int) =
        bodyAdapter.onBindViewHolder(holder, items[position])

    /** Makes and fills the switch rows. */
    inner class BodyAdapter {

        fun onCreateViewHolder(parent: ViewGroup): BodyViewHolder {
            // Each holder gets its own component and model, so rows never share switch state.
            val component = SettingsSwitchComponent(SettingsSwitchModel())
            return BodyViewHolder(component, component.createView(LayoutInflater.from(parent.context), parent))
        }

        fun onBindViewHolder(holder: BodyViewHolder, setting: NotificationSettingsData) {
            // Rebinding replaces the click handler too, so a recycled holder never reports to the
            // entry it showed before.
            holder.component.model
                .setTitle(setting.label)
                .setToggled(setting.value)
                .setOnClickHandler(MNConsumer { model ->
                    setting.value = model.isToggled
                    // The model has already flipped when this runs, and the entry is updated
                    // first. Example: a switch shown off is tapped, so setting.value becomes true
                    // before the action is sent.
                    MultiActionConsumer(setting, holder, 10).accept(null)
                })
                .markDirty()
        }

        /** A space's row: the switch component drawn in it. */
        inner class BodyViewHolder(
            val component: SettingsSwitchComponent,
            itemView: android.view.View,
        ) : ComponentViewHolder(itemView)
    }
}
