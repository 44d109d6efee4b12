/*
 * Shows one category of the user's purchases as a growing list, with the category fixed by the
 * Target that the companion factories put in the fragment's arguments. Setup runs in three hooks:
 * onCreate builds the adapter, onSetupContainer builds the loading row and layout manager, and
 * onSetupComponents wires both into the recycler model and picks a title for the target. The
 * infinite-loading contract drives fetching: while hasMore is true, loadMore calls the
 * NetworkPresenter method for the target. onLoadSuccess appends a loaded result to the adapter and
 * advances pageNumber, and onLoadFailed shows the error in a dialog.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.IconSize
import com.syrino.android.features.media.IndexedConsumer
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.SpinnerView

import callbacks.PurchasesLoadCallback

class SettingsPurchasesListFragment : BaseSettingsFragment<SettingsPurchasesListFragment>(), InfiniteLoadingProvider<ArrayList<SettingsPurchase>> {
    /**
     * Built along with the fragment, so it exists before any setup hook runs; its model only gets
     * the adapter and layout manager later, in onSetupComponents.
     */
    private val recyclerComponent: RecyclerComponent = RecyclerComponent(RecyclerModel())
    private lateinit var purchaseListAdapter: SettingsPurchaseListItemAdapter
    private lateinit var loadingViewHolder: LoadingViewHolder
    private lateinit var recyclerLayoutManager: LinearLayoutManager
    /**
     * Starts at 1 and is raised by onLoadSuccess after every appended result; only the
     * ACTIVE_SUBSCRIPTIONS and IMPORTED_SUBSCRIPTIONS requests send it, so for the other targets
     * it counts loads but changes no request.
     */
    private var pageNumber = 1 // For paging
    /**
     * Whether the list asks for another page: [PurchasesLoadCallback] sets it from each page, and
     * past subscriptions, which come whole, end it after their one load.
     */
    var morePagesAvailable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, before the view hooks, so that onSetupComponents can hand it to the
        // recycler model.
        purchaseListAdapter = SettingsPurchaseListItemAdapter(this)
    }

    override fun onLoadFailed(failure: CommandError) {
        DialogUtil.showError(failure)
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        // TOKEN_GATED_PURCHASES, OTHER_PURCHASES and UPCOMING_CHARGES have no branch of their own
        // and all share the else title.
        val title: String = when (target) {
            Target.ACTIVE_SUBSCRIPTIONS -> resolveString(2131886125)
            Target.ONE_TIME_PURCHASES -> resolveString(2131887868)
            Target.FREE_PURCHASES -> resolveString(2131886821)
            Target.PENDING_BUNDLE_PURCHASES -> resolveString(2131887907)
            Target.IMPORTED_SUBSCRIPTIONS -> resolveString(2131888033)
            Target.PAST_SUBSCRIPTIONS -> resolveString(2131887892)
            Target.INSTALLMENT_PURCHASES -> resolveString(2131886915)
            else -> resolveString(2131888459)
        }
        setTitle(title)
        val model = recyclerComponent.model
        model.adapter = purchaseListAdapter
        // recyclerLayoutManager is lateinit and is assigned only in onSetupContainer, so that hook
        // must run before this one, or reading it throws UninitializedPropertyAccessException.
        model.layoutManager = recyclerLayoutManager
        model.isSwipeToRefreshEnabled = false
        addBodyComponent(recyclerComponent)
    }

    override fun onRender() {}

    override fun onSetupContainer() {
        super.onSetupContainer()
        loadingViewHolder = LoadingViewHolder(viewContext).setSpinnerColor(SpinnerView.Color.DARK).setSpinnerSize(IconSize.SIZE_24)
        recyclerLayoutManager = LinearLayoutManager(viewContext)
        withBodyMarginsRes(null, null, null, 2131166264)
    }

    /**
     * Returns the loading row built in onSetupContainer; calling this any earlier throws, because
     * the field is lateinit.
     */
    override fun getViewHolder(): LoadingViewHolder {
        return loadingViewHolder
    }

    /**
     * canScrollVertically(1) asks whether the recycler can still move toward its end, meaning
     * content remains below; the -1 in canScrollUp checks toward the start.
     */
    override fun canScrollDown(): Boolean {
        return recyclerComponent.recycler.canScrollVertically(1)
    }

    override fun canScrollUp(): Boolean {
        return recyclerComponent.recycler.canScrollVertically(-1)
    }

    /**
     * The body itself never scrolls; scrolling is left to the recycler, whose limits the two
     * methods above report.
     */
    override fun canBodyScroll(): Boolean {
        return false
    }

    override fun hasMore(): Boolean {
        return morePagesAvailable
    }

    override fun loadMore(
        onSuccess: MNConsumer<ArrayList<SettingsPurchase>>,
        onFailure: MNConsumer<CommandError>
    ) {
        // The when covers all ten Target entries. Only the active and imported subscription
        // requests take pageNumber; each callback-based branch wraps onSuccess in
        // PurchasesLoadCallback and onFailure in IndexedConsumer, with a different index per
        // target.
        when (target) {
            Target.ACTIVE_SUBSCRIPTIONS -> NetworkPresenter.getSubscriptions(
                this,
                pageNumber,
                PurchasesLoadCallback(
                    this,
                    onSuccess,
                    0
                ),
                IndexedConsumer(20, onFailure)
            )
            Target.ONE_TIME_PURCHASES -> NetworkPresenter.getPurchases(
                this,
                PurchasesLoadCallback(
                    this,
                    onSuccess,
                    1
                ),
                IndexedConsumer(12, onFailure)
            )
            Target.FREE_PURCHASES -> NetworkPresenter.getFree(
                this,
                PurchasesLoadCallback(
                    this,
                    onSuccess,
                    2
                ),
                IndexedConsumer(13, onFailure)
            )
            Target.TOKEN_GATED_PURCHASES -> NetworkPresenter.getTokenGated(
                this,
                PurchasesLoadCallback(
                    this,
                    onSuccess,
                    4
                ),
                IndexedConsumer(15, onFailure)
            )
            Target.OTHER_PURCHASES -> NetworkPresenter.getOtherPurchases(
                this,
                PurchasesLoadCallback(
                    this,
                    onSuccess,
                    3
                ),
                IndexedConsumer(14, onFailure)
            )
            Target.PENDING_BUNDLE_PURCHASES -> NetworkPresenter.getPendingBundles(
                this,
                PurchasesLoadCallback(
                    this,
                    onSuccess,
                    5
                ),
                IndexedConsumer(16, onFailure)
            )
            // Past subscriptions use a suspending call instead of callbacks, run in
            // lifecycleScope, so the coroutine is cancelled once the fragment's lifecycle is
            // destroyed.
            Target.PAST_SUBSCRIPTIONS -> lifecycleScope.launch {
                val result = NetworkPresenter.getPastSubscriptions()

                if (result.isValid) {
                    // Cleared before onSuccess runs, so hasMore already reports false when the
                    // provider next asks; the whole list arrives in this one result.
                    morePagesAvailable = false
                    // The loading dialog is dismissed on both branches before the result is passed
                    // on.
                    dismissLoadingDialog()
                    onSuccess.accept(ArrayList(result.get()))
                } else {
                    dismissLoadingDialog()
                    // If the failed result carries no exception, this falls back to a generic
                    // CommandError, so onFailure always receives a value.
                    onFailure.accept(result.exceptionOrNull() ?: CommandError.genericError())
                }
            }
            Target.IMPORTED_SUBSCRIPTIONS -> NetworkPresenter.getImportedSubscriptions(
                this,
                pageNumber,
                PurchasesLoadCallback(
                    this,
                    onSuccess,
                    6
                ),
                IndexedConsumer(17, onFailure)
            )
            Target.INSTALLMENT_PURCHASES -> NetworkPresenter.getInstallments(
                this,
                PurchasesLoadCallback(
                    this,
                    onSuccess,
                    7
                ),
                IndexedConsumer(18, onFailure)
            )
            Target.UPCOMING_CHARGES -> NetworkPresenter.getUpcomingCharges(
                this,
                PurchasesLoadCallback(
                    this,
                    onSuccess,
                    8
                ),
                IndexedConsumer(19, onFailure)
            )
        }
    }

    override fun onLoadSuccess(result: ArrayList<SettingsPurchase>) {
        // Example: after the first page of active subscriptions, pageNumber goes from 1 to 2, so
        // the next getSubscriptions call asks for page 2.
        pageNumber++
        purchaseListAdapter.getItems().addAll(result)
        // The new rows are appended to the adapter's own list, and then the whole list is redrawn
        // rather than only the inserted range.
        purchaseListAdapter.notifyDataSetChanged()
    }

    /**
     * Read once, on the first access to target, from the "type" argument. A missing bundle or key
     * throws NullPointerException and a value of another type throws ClassCastException, so the
     * fragment has to be created through the companion factories.
     */
    private val targetLazy = lazy { getArguments()!!.getSerializable("type")!! as Target }

    val target: Target
        get() = targetLazy.value

    /**
     * Entries can be stored in the arguments Bundle with putSerializable because Kotlin enums are
     * Serializable.
     */
    enum class Target {
        UPCOMING_CHARGES,
        IMPORTED_SUBSCRIPTIONS,
        ACTIVE_SUBSCRIPTIONS,
        INSTALLMENT_PURCHASES,
        ONE_TIME_PURCHASES,
        FREE_PURCHASES,
        TOKEN_GATED_PURCHASES,
        OTHER_PURCHASES,
        PENDING_BUNDLE_PURCHASES,
        PAST_SUBSCRIPTIONS
    }

    companion object {
        // Creates the fragment with the given target stored under "type" in its arguments
        private fun withTarget(target: Target): SettingsPurchasesListFragment {
            val fragment = SettingsPurchasesListFragment()
            // A newly built fragment has no arguments yet, so a fresh Bundle is used here; an
            // existing bundle would be kept and extended.
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable("type", target)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * Each factory below only picks the Target; every difference in behaviour comes from the
         * target checks in onSetupComponents and loadMore.
         */
        fun forActiveSubscriptions(): SettingsPurchasesListFragment {
            return withTarget(Target.ACTIVE_SUBSCRIPTIONS)
        }

        fun forOneTimePurchases(): SettingsPurchasesListFragment {
            return withTarget(Target.ONE_TIME_PURCHASES)
        }

        fun forFreePurchases(): SettingsPurchasesListFragment {
            return withTarget(Target.FREE_PURCHASES)
        }

        fun forTokenGatedPurchases(): SettingsPurchasesListFragment {
            return withTarget(Target.TOKEN_GATED_PURCHASES)
        }

        fun forOtherPurchases(): SettingsPurchasesListFragment {
            return withTarget(Target.OTHER_PURCHASES)
        }

        fun forPendingBundles(): SettingsPurchasesListFragment {
            return withTarget(Target.PENDING_BUNDLE_PURCHASES)
        }

        fun forPastSubscriptions(): SettingsPurchasesListFragment {
            return withTarget(Target.PAST_SUBSCRIPTIONS)
        }

        fun forImportedSubscriptions(): SettingsPurchasesListFragment {
            return withTarget(Target.IMPORTED_SUBSCRIPTIONS)
        }

        fun forInstallmentPurchases(): SettingsPurchasesListFragment {
            return withTarget(Target.INSTALLMENT_PURCHASES)
        }

        fun forUpcomingCharges(): SettingsPurchasesListFragment {
            return withTarget(Target.UPCOMING_CHARGES)
        }
    }
}
