/*
 * Shows a feed's post-type filter and sort options as two radio checkbox groups, then writes the
 * choice into the shared SpaceFeedFilter and passes it to the FeedInstance. newInstance puts the
 * space, secondary space, feed instance and filter snapshot into the arguments, and the lazy
 * properties read them back. Setup lays out empty containers, shows a loading dialog and refreshes
 * the space. handleSpaceReceived then builds the checkboxes on either outcome. Clicks set
 * filtersChanged and recompute the floating clear-all badge, and the title's Done button applies
 * the filters and closes the screen.
 */
package com.syrino.android.features.feed.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.SpaceFeedFilter
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.StickyToastView
import java.io.Serializable

class FeedQueryFragment : FullComponentFragment(), DisableSpaceContext
{
    // These are read lazily from the arguments bundle, so they are only valid after newInstance
    // has set the arguments. requireArguments throws if none are set.
    internal val space: OwnableSpace by lazy { requireArguments().getSerializable("space") as OwnableSpace }
    internal val feedInstance: FeedInstance by lazy { requireArguments().getSerializable("feedInstance") as FeedInstance }
    internal val secondarySpace: NonOwnableSpace by lazy { requireArguments().getSerializable("secondary_space") as NonOwnableSpace }
    internal val feedFilter : SpaceFeedFilter by lazy { requireArguments().getSerializable("options") as SpaceFeedFilter }

    val titleComponent: TitleComponent
    // This flag gates applyFilters. While it is false, leaving the screen keeps the filter exactly
    // as it was passed in.
    var filtersChanged: Boolean = false

    internal var filterGroup: CheckboxGroup = CheckboxGroup(emptyList())
    internal var sortGroup: CheckboxGroup = CheckboxGroup(emptyList())
    internal val filterContainer = ContainerComponent(ContainerModel())
    internal val sortContainer = ContainerComponent(ContainerModel())

    init
    {
        // The Done button on the right calls removeLens, which is the normal way this screen is
        // closed.
        titleComponent = TitleComponent(TitleModel.createFor(this).apply {
            cornerStyle = 1
            colorStyle = TitleColorStyle.DEFAULT_LIGHT
            setTitle(R.string.feed_query_title)
            setPrimaryRightTextButton(R.string.feed_query_done_btn) { removeLens() }
        })
    }

    override fun onSetupComponents()
    {
        titleComponent.attachToFragment(this)

        setFloatingBadgeStyle(ifDarkLight(StickyToastView.Style.DARK, StickyToastView.Style.DEFAULT_INVERTED))
        setFloatingBadgeTitle(R.string.feed_query_clear_all_btn)
        setFloatingBadgeClickListener { clearFilters() }
        // The badge starts visible only if the passed filter already has filters. After that,
        // updateFloatingBadge keeps it in step.
        setShouldShowFloatingBadge(feedFilter.hasFilters())

        addBodyComponent(DividerComponent.spaceDivider20dp())
        addBodyComponent(filterContainer)
        addBodyComponent(DividerComponent.spaceDivider40dp())
        addBodyComponent(sortContainer)
        addBodyComponent(DividerComponent.spaceDivider40dp())
        withBodyMarginsRes(R.dimen.space00Margin, R.dimen.space00Margin, null, null)

        LoadingDialog.showTransparent()
        // The checkboxes are built whether or not the refresh succeeds
        space.refresh(this, { handleSpaceReceived() }, { handleSpaceReceived() })
    }

    private fun filterSelected(checkBox: BaseComponent<*, *>, hasSelection: Boolean)
    {
        filtersChanged = true

        when
        {
            hasSelection -> filterGroup.selectComponent(checkBox)
            else -> filterGroup.unselectComponent(checkBox)
        }

        updateFloatingBadge()
    }

    internal fun updateFloatingBadge()
    {
        // With no sort selected, selectedSort is null, so the comparison below checks null against
        // the default id.
        val selectedSort: BaseComponent<*, *>? = sortGroup.selectedCheckbox
        val sortIsDefault = ((selectedSort?.model as? CheckBoxModel)?.dataTag as FeedQueryEntryData?)
            ?.id == space.feedFeature.defaultFeedSortId

        // For example, with the default sort id A and sort B selected, sortIsDefault is false and
        // the badge shows even when no post type is chosen.
        setShouldShowFloatingBadge(filterGroup.hasSelection() || !sortIsDefault)
    }

    private fun itemSelected(checkBox: BaseComponent<*, *>)
    {
        filtersChanged = true
        sortGroup.selectComponent(checkBox)
        updateFloatingBadge()
    }

    private fun removeLens()
    {
        // Filters are applied before the lens exit animation starts and before the fragment is
        // popped.
        applyFilters()
        feedInstance.animateLensExit()
        popThis()
    }

    private fun handleSpaceReceived()
    {
        // The loading dialog shown in onSetupComponents is closed here, because this runs on both
        // the success and failure callbacks of the refresh.
        LoadingDialog.close()

        val postTypes = space.postData.entries
        postTypes
            .map {
                CheckBoxModel(
                    title = MNString.nonLocalizedString(it.name),
                    group = CheckBoxModel.Group.RADIO,
                    checked = it.id == feedFilter.postTypeId,
                    cornerStyle = if (it == postTypes.last()) CheckBoxModel.CornerStyle.BOTTOM else CheckBoxModel.CornerStyle.NONE,
                    checkboxClick = { checkBox, selected -> filterSelected(checkBox, selected) },
                    dataTag = it)
            }
            .map(::CheckBoxComponent)
            .let(filterGroup::withCheckboxes)

        val defaultSortId = space.feedFeature.defaultFeedSortId
        val optionsSortId = feedFilter.sortId

        val sortTypes = space.feedFeature.sortData.entries
        sortTypes
            .map {
                CheckBoxModel(
                    title = MNString.nonLocalizedString(it.name),
                    description = MNString.nonLocalizedString(it.description),
                    group = CheckBoxModel.Group.RADIO,
                    checked = it.id == if (optionsSortId.isNullOrEmpty()) defaultSortId else optionsSortId,
                    cornerStyle = if (it == sortTypes.last()) CheckBoxModel.CornerStyle.BOTTOM else CheckBoxModel.CornerStyle.NONE,
                    checkboxClick = { checkBox, _ -> itemSelected(checkBox) },
                    dataTag = it)
            }
            .map(::CheckBoxComponent)
            .let(sortGroup::withCheckboxes)

        // Both containers are cleared before they are filled, so running this again does not stack
        // duplicate headings or groups.
        filterContainer.smartClear().apply {
            addComponent(TitleComponent(TitleModel.createFor(this@FeedQueryFragment).apply {
                setTitle(R.string.feed_query_post_type_heading)
                colorStyle = TitleColorStyle.DEFAULT
            }))
            addComponent(filterGroup)
        }
        sortContainer.smartClear().apply {
            addComponent(TitleComponent(TitleModel.createFor(this@FeedQueryFragment).apply {
                setTitle(R.string.feed_query_sort_type_heading)
                colorStyle = TitleColorStyle.DEFAULT
            }))
            addComponent(sortGroup)
        }
    }

    private fun applyFilters()
    {
        if (!filtersChanged) return

        // The filter is cleared and rebuilt from the selections alone. Any field not set below
        // stays cleared.
        feedFilter.clear()

        ((filterGroup.selectedCheckbox?.model as? CheckBoxModel)?.dataTag as FeedQueryEntryData?)
            ?.id
            ?.let(this::postTypeFilterSelected)

        // With no sort selected, the default sort id is used. If that is also null, no sort id is
        // written.
        val sortId = ((sortGroup.selectedCheckbox?.model as? CheckBoxModel)?.dataTag as FeedQueryEntryData?)?.id
            ?: space.feedFeature.defaultFeedSortId
        sortId?.let(this::sortSelected)

        feedInstance.applyFilters(feedFilter)
    }

    private fun clearFilters()
    {
        // The badge is hidden here; after the default sort is selected, itemSelected recomputes it
        // and it stays hidden.
        setShouldShowFloatingBadge(false)
        // Set to true here, so applyFilters writes the cleared state whether it runs below or
        // on Done.
        filtersChanged = true
        filterGroup.clearSelection()
        sortGroup.clearSelection()
        // The default sort checkbox is found by comparing each checkbox's data tag id with the
        // space's default sort id.
        val defaultItem = sortGroup.checkBoxes.firstOrNull {
            ((it.model as CheckBoxModel).dataTag as FeedQueryEntryData?)
                ?.id == space.feedFeature.defaultFeedSortId
        }
        // If no checkbox matches the default sort, clearing stops here; Done then applies the
        // cleared filters.
        itemSelected(defaultItem ?: return)
        // The cleared state goes to the feed at once, without waiting for Done.
        applyFilters()
    }

    override fun isPopupNavigation(): Boolean = true

    private fun postTypeFilterSelected(postTypeId: String)
    {
        feedFilter.postTypeId = postTypeId
    }

    private fun sortSelected(sortId: String)
    {
        feedFilter.sortId = sortId
    }

    companion object {
        fun newInstance(
            space: OwnableSpace,
            secondarySpace: NonOwnableSpace = NonOwnableSpace.EMPTY,
            feedInstance: FeedInstance,
            snapshot: SpaceFeedFilter,
        ): FeedQueryFragment {
            val fragment = FeedQueryFragment()
            // Each value is cast to Serializable before it is stored, so a space, feed instance or
            // filter that is not Serializable throws here. The lazy properties later read the
            // values back under the same keys.
            val arguments = fragment.arguments ?: Bundle()
            mapOf("space" to space,
                  "secondary_space" to secondarySpace,
                  "feedInstance" to feedInstance,
                  "options" to snapshot)
                .forEach { (key, value) -> arguments.putSerializable(key, value as Serializable) }
            fragment.arguments = arguments
            return fragment
        }
    }
}
