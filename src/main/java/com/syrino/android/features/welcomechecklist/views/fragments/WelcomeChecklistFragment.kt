package com.syrino.android.features.welcomechecklist.views.fragments

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.delayed.NavigationAction
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistProgressUpdatedEvent
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistVisibilityChangedEvent
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistModel
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklist
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklistItem
import com.syrino.android.features.welcomechecklist.views.dialogs.WelcomeChecklistCompleteDialog
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The current network's welcome checklist: an introduction the member may close, then one row a
 * step. Completing the last step queues the congratulations, shown when the member is back here
 * (a step usually opens a post first).
 */
class WelcomeChecklistFragment : FullComponentFragment() {

    val welcomeChecklist: WelcomeChecklist
        get() = Network.current().welcomeChecklist

    /** Set once the last step is done; the congratulations show on the next resume. */
    var showCongratulationsNeeded: Boolean = false

    val adapter: LegacyComponentAdapter = LegacyComponentAdapter()

    private val titleComponent = TitleComponent(TitleModel())
    private val detailComponent = WelcomeDetailComponent()

    private var progressJob: Job? = null

    override fun onSetupComponents() {
        titleComponent.model.setTitle(R.string.welcome_checklist_title).setPrimaryLeftAsBack()
        setTitleComponent(titleComponent)

        detailComponent.model.toggleGone(!User.current().shouldShowWelcomeChecklistDetail)
        addHeaderComponent(detailComponent)

        // A step about a post and a step with a link get their own rows; the rest the plain row.
        adapter.registerComponentBinder(object : ComponentBinder<WelcomeChecklistItem, PostChecklistComponent> {
            override fun canBind(data: WelcomeChecklistItem): Boolean = data.postData.id >= 0

            override fun createComponent(): PostChecklistComponent = PostChecklistComponent(PostChecklistModel())

            override fun populateComponent(component: PostChecklistComponent, data: WelcomeChecklistItem) {
                component.model.item = data
                component.renderAndPopulate()
            }
        })
        adapter.registerComponentBinder(object : ComponentBinder<WelcomeChecklistItem, SuggestionChecklistComponent> {
            override fun canBind(data: WelcomeChecklistItem): Boolean = data.actionUrl.isNotBlank()

            override fun createComponent(): SuggestionChecklistComponent = SuggestionChecklistComponent(SuggestionChecklistModel())

            override fun populateComponent(component: SuggestionChecklistComponent, data: WelcomeChecklistItem) {
                component.model.item = data
                component.renderAndPopulate()
            }
        })
        adapter.registerComponentBinder(object : ComponentBinder<WelcomeChecklistItem, ChecklistItemComponent> {
            override fun canBind(data: WelcomeChecklistItem): Boolean = true

            override fun createComponent(): ChecklistItemComponent = ChecklistItemComponent(ChecklistItemModel())

            override fun populateComponent(component: ChecklistItemComponent, data: WelcomeChecklistItem) {
                // Rows are reused: the row takes the step, then draws it.
                component.model.item = data
                component.renderAndPopulate()
            }
        })
        addBodyComponent(RecyclerComponent(RecyclerModel().also {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(requireContext())
        }))
        refreshItems()

        progressJob = lifecycleScope.launch {
            eventBus.subscribe().collect { event ->
                if (event is WelcomeChecklistProgressUpdatedEvent) onProgressUpdated()
            }
        }
    }

    override fun canBodyScroll(): Boolean = false

    private fun refreshItems() {
        adapter.setItems(welcomeChecklist.items)
    }

    private fun onProgressUpdated() {
        refreshItems()
        if (welcomeChecklist.isComplete() && !FullScreenContainerDialog.isShowing()) {
            showCongratulationsNeeded = true
            if (isInForeground) showCongratulations()
        }
    }

    /** The congratulations; closing them closes this screen (NavigationAction kind 5). */
    private fun showCongratulations() {
        showCongratulationsNeeded = false
        WelcomeChecklistCompleteDialog.create(NavigationAction(5)).show()
    }

    override fun onResume() {
        super.onResume()
        eventBus.send(WelcomeChecklistVisibilityChangedEvent(true), lifecycleScope)
        if (showCongratulationsNeeded) showCongratulations()
    }

    override fun onPause() {
        super.onPause()
        eventBus.send(WelcomeChecklistVisibilityChangedEvent(false), lifecycleScope)
    }

    override fun onDestroyView() {
        progressJob?.cancel()
        progressJob = null
        super.onDestroyView()
    }

    companion object
}
