/*
 * Shows one flex space collection as a titled, pull-to-refresh list of galleries and spaces. The
 * collection comes lazily from the fragment arguments and supplies the paged source, whose adapter
 * gets one binder per row kind; the spacing decoration reads the same adapter and source. On
 * resume the collection is recorded in the navigation drawer and as the sticky destination. A
 * coroutine subscribes to live events that either refetch the list or redraw one changed row.
 */
package com.syrino.android.features.flexspaces.fragments

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch3.CallbackConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.User
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselComposite
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselModel
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.ItemPreviewCardModel
import com.syrino.android.features.content.shared.LegacyPromoCardComponent
import com.syrino.android.features.content.shared.LegacyPromoCardModel
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.flexspaces.api.FlexSpaceCollection
import com.syrino.android.features.flexspaces.decorations.FlexSpaceCollectionDecoration
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.components.GenericComposeComponentAdapter
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.adapters.MNAdapter
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.launch

@ShowDrawerButton
@FeedNavigation
class FlexSpaceCollectionFragment :
    FullComponentFragment(),
    CurrentNetworkContext
{
    // Lazy because arguments are only set after construction, as createForCollection does in its
    // apply block; reading them in an initializer would see none.
    private val collection by lazy { FlexSpaceCollection.from(arguments) }

    // Built on first access from the collection's source, so it also waits until the arguments are
    // in place.
    private val componentAdapterLazy = lazy {
        collection.source.getAdapter { MNAdapter(this, it) }
    }

    // A getter rather than a stored value, so every read goes through the lazy collection.
    private val searchSource get() = collection.source
    val componentAdapter get() = componentAdapterLazy.value

    // Evaluated on every read, so the host or moderator wording follows the current user's role at
    // that moment; here it is read once, during onSetupComponents.
    private val emptyStateText: MNString
        get() = when
        {
            User.current().isHostOrModerator -> MNString.fromStringRes(R.string.flexspace_hub_no_spaces_exist_host)
            else -> MNString.fromStringRes(R.string.flexspace_hub_no_spaces_exist_peon)
        }

    override fun onResume()
    {
        super.onResume()

        // The drawer view model may be absent, in which case only the preference write happens.
        navigationDrawerViewModel?.onCollectionResumed(collection.id)
        // Each resume serializes this collection as a sticky navigation destination and stores the
        // string under the sticky destination key.
        SharedPrefUtil.putString(SharedPrefsConfig.getStickyNavigationDestinationKey(),
                                 JsonConverter.serializeStickyNavigationDestination(
                                     StickyNavigationDestination.createForCollection(collection)
                                 ))
    }

    /* Component Instantiation
     ********************************************************************************************************/
    private val titleComponent = TitleComponent(TitleModel())

    val recyclerComponent = RecyclerComponent(RecyclerModel())

    override fun onSetupComponents()
    {
        with(titleComponent)
        {
            model.apply {
                setTitle(collection.name)
                setPrimaryLeftDefault(this@FlexSpaceCollectionFragment)

                // Only hosts and moderators get the edit icon; the tap goes through an MNDebouncer
                // lockable consumer before the edit-collection action is dispatched.
                if(User.current().isHostOrModerator)
                {
                    setPrimaryRightIcon(R.drawable.round_edit_24,
                                        MNDebouncer().lockableConsumer {
                                            dispatch(ShowEditCollectionModal(collection))
                                        })
                }
            }
            attachToFragment(this@FlexSpaceCollectionFragment)
        }
        addHeaderComponent(titleComponent)

        // For a flex space row, the flag state and the user's membership split into four cases,
        // and exactly one of the four space binders' conditions holds. Their registration order
        // therefore does not decide which one applies.
        with(componentAdapter)
        {
            //  Gallery carousel cell
            registerComponentBinder(object : ComponentBinder<SearchResultData, DiscoveryCardCarouselComposite> {
                override fun canBind(resultData: SearchResultData) = resultData.isGallery()

                override fun createComponent() = DiscoveryCardCarouselComposite(DiscoveryCardCarouselModel())

                override fun populateComponent(component: DiscoveryCardCarouselComposite, resultData: SearchResultData)
                {
                    component.model.apply {
                        // Touch interception is forwarded to the fragment so the carousel's scroll
                        // state reaches the parent; markDirty comes after all the model setters.
                        setOnInterceptTouchHandler { notifyParentOfChildScrollState(it) }
                        setSearchResultData(resultData.gallery)
                        markDirty()
                    }
                }
            })

            //  Old madl space member card
            registerComponentBinder(object : ComponentBinder<SearchResultData, ItemPreviewCardComponent> {
                // Member with the flag off: legacy preview card, with a medium bottom margin set
                // once at creation.
                override fun canBind(data: SearchResultData) = data.isFlexSpace()
                        && User.current()
                                .isFlexSpaceMember(data.flexSpace.id)
                                && TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isNotEnabled()
                override fun createComponent(): ItemPreviewCardComponent = ItemPreviewCardComponent(ItemPreviewCardModel())
                        .withBottomMarginRes(R.dimen.MEDIUM)
                override fun populateComponent(component: ItemPreviewCardComponent, resultData: SearchResultData)
                {
                    component.populateFromSpace(resultData.toFlexSpace(false))
                }
            })

            //  Generic cell for NH flex spaces that current user IS a member of
            registerComponentBinder(object : ComponentBinder<SearchResultData, GenericComposeComponentAdapter> {
                override fun canBind(data: SearchResultData): Boolean {
                    // Member with the flag on: a Compose render of the space through
                    // networkHubVariant.
                    return data.isFlexSpace()
                            && User.current().isFlexSpaceMember(data.flexSpace.id)
                            && TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isEnabled()
                }

                override fun createComponent() = GenericComposeComponentAdapter()

                override fun populateComponent(component: GenericComposeComponentAdapter, resultData: SearchResultData) {
                    // The space is converted outside the render lambda, so the lambda captures the
                    // converted value rather than the row data.
                    val space = resultData.toFlexSpace(false)
                    component.setRender { networkHubVariant(space) }
                }
            })

            // Old madl space promo card
            registerComponentBinder(object : ComponentBinder<SearchResultData, LegacyPromoCardComponent> {
                // Non-member with the flag off: legacy promo card in the space colour style, with
                // its top margin cleared.
                override fun canBind(data: SearchResultData) = data.isFlexSpace()
                        && User.current()
                                .isFlexSpaceMember(data.flexSpace.id).not()
                                && TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isNotEnabled()
                override fun createComponent(): LegacyPromoCardComponent = LegacyPromoCardComponent(
                    LegacyPromoCardModel().apply {
                        setStyle(LegacyPromoCardModel.Style.COLOR_SPACE)
                    }
                )
                    .withBottomMarginRes(R.dimen.MEDIUM)
                    .withTopMargin(0)
                override fun populateComponent(component: LegacyPromoCardComponent, data: SearchResultData) {
                    with(component.model) {
                        setFlexSpace(data.toFlexSpace(false))
                        // A tap navigates to the clicked carousel item, using the host activity.
                        setOnClickHandler { carouselItem ->
                            navigateToFlexSpace(appCompatActivity, carouselItem)
                        }
                        markDirty()
                    }
                }
            })

            // Generic Cell for NH flex space that current user is NOT a member of
            registerComponentBinder(object : ComponentBinder<SearchResultData, GenericComposeComponentAdapter> {
                override fun toString() = "Space Member (Compose)"

                // Non-member with the flag on: Compose preview render through
                // networkHubVariantPreview.
                override fun canBind(data: SearchResultData) = TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isEnabled()
                        && data.isFlexSpace()
                        && User.current().isFlexSpaceMember(data.flexSpace.id).not()

                override fun createComponent() = GenericComposeComponentAdapter()

                override fun populateComponent(component: GenericComposeComponentAdapter, resultData: SearchResultData) {
                    val space = resultData.toFlexSpace(false)
                    component.setRender { networkHubVariantPreview(space) }
                }
            })
        }

        with(recyclerComponent.model)
        {
            emptyStateText = this@FlexSpaceCollectionFragment.emptyStateText
            layoutManager = LinearLayoutManager(requireContext())
            adapter = componentAdapter
            // The decoration gets the same adapter and source, so its position-to-index mapping
            // matches the bound rows.
            itemDecorator = FlexSpaceCollectionDecoration(componentAdapter, searchSource)
            enableNestedScrolling = true

            setOnRefreshListener {
                // Pull-to-refresh forces a refetch, not a read from cached pages; the spinner goes off once it ends.
                CallbackConsumer(recyclerComponent, this@FlexSpaceCollectionFragment, 17).accept(null)
            }
        }
        addBodyComponent(recyclerComponent)

        // The coroutine runs in the fragment's lifecycleScope, which is cancelled when the
        // fragment is destroyed.
        lifecycleScope.launch {
            setupPusherChannel(
                collection,
                onCollectionReorganized = {
                    if (it.collectionId == collection.id) {
                        searchSource.getList(refetch = true)
                    }
                },
                onFeaturesReorganized = { data ->
                    componentAdapter.run {
                        // indexOfFirst returns -1 when no matching row exists, and then no row
                        // is notified.
                        dataList.indexOfFirst { it.isSpaceOrganization && it.space.id == data.spaceId }.let {
                            if (it >= 0) componentAdapter.notifyItemChanged(it)
                        }
                    }
                }
            )
        }
    }

    // The body itself does not scroll; scrolling is left to the recycler component, which has
    // nested scrolling enabled above.
    override fun canBodyScroll(): Boolean = false

    override fun shouldNotifyChildScrollNotifierParent(): Boolean = true

    companion object
    {
        // Reuses any existing arguments bundle, else a new one, and stores the id as a
        // Serializable under "collection_id"; the lazy collection property reads the arguments
        // later.
        fun createForCollection(flexSpaceCollectionId: Long): FlexSpaceCollectionFragment
        {
            return FlexSpaceCollectionFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable("collection_id", flexSpaceCollectionId)
                }
            }
        }
    }
}
