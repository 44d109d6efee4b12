/*
 * Loads the member's per-space notification settings into a recycler, one page after another. Each
 * page is requested through NetworkPresenter. Its items are appended to the adapter, and the page
 * counter advances. The next page is requested while more are expected and the last page was not
 * empty.
 */
package com.syrino.android.features.settings.fragments

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.features.feed.screens.MultiActionConsumer
import com.syrino.android.features.settings.adapters.SettingsNotificationsListItemAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.utils.DialogUtil

/**
 * The notification switch of every space the member belongs to. Pages are loaded one after the
 * other until the server reports no more ([MultiActionConsumer] 25 records that in
 * [hasMoreItems]); a failed load is shown.
 */
class SettingsNotificationsListFragment : BaseSettingsFragment<SettingsNotificationsListFragment>() {

    companion object {
        const val PAGE_SIZE = 25

        @JvmStatic
        fun create(): SettingsNotificationsListFragment = SettingsNotificationsListFragment()
    }

    /** Whether the server has more spaces than loaded so far. */
    var hasMoreItems: Boolean = true

    /**
     * One-based number of the next page to request; it advances only after a page arrives.
     */
    private var page = 1

    private val listAdapter = SettingsNotificationsListItemAdapter()

    private val recyclerComponent = RecyclerComponent(RecyclerModel())

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_notifications)
        recyclerComponent.model.apply {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(requireContext())
            isSwipeToRefreshEnabled = false
        }
        addBodyComponent(recyclerComponent)
        // Skipped when the adapter already holds items, so setting the screen up again on the same
        // instance does not reload or duplicate the list.
        if (listAdapter.itemCount == 0) loadNextPage()
    }

    private fun loadNextPage() {
        NetworkPresenter.getSpaceNotificationSettings(
            this,
            page,
            PAGE_SIZE,
            MultiActionConsumer(this, MNConsumer<List<NotificationSettingsData>> { settings -> onPageLoaded(settings) }, 25),
            MNConsumer<CommandError> { error -> DialogUtil.showError(error) }
        )
    }

    private fun onPageLoaded(settings: List<NotificationSettingsData>) {
        // Captured before appending. For example, with 25 items shown and 25 arriving, the range
        // inserted is 25 to 49.
        val start = listAdapter.itemCount
        listAdapter.getItems().addAll(settings)
        listAdapter.notifyItemRangeInserted(start, settings.size)
        // An empty page stops the chain even while hasMoreItems is still true.
        page++
        if (hasMoreItems && settings.isNotEmpty()) loadNextPage()
    }
}
