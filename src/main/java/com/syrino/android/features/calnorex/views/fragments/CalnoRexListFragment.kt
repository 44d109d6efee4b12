/*
 * Shows the segments of a space as a scrolling list of composite cards, with an invite card or a
 * plain empty view when the list is empty. onSetupComponents registers a binder that turns each
 * segment into a CalnoRexComposite, then adds one recycler whose adapter is the lazily built
 * componentAdapter. While the empty state is being built, a referral-link request starts, and the
 * copy field fills in whenever it returns. onResume reports the member-list feature to the drawer
 * and records it as the sticky navigation destination in shared preferences.
 */
package com.syrino.android.features.calnorex.views.fragments

import android.os.Bundle
import android.view.ViewGroup
import app.actions.NavigationAction
import app.callbacks.CallbackDispatcher
import app.callbacks2.LazyValueSupplier
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.components.InviteLinkClipboardFieldDarkStyle
import com.syrino.android.features.calnorex.components.CalnoRexComposite
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.EmptyComponent
import com.syrino.android.ui.components.EmptyModel
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

class CalnoRexListFragment : FullComponentFragment(), CurrentNetworkContext {

    companion object {
        /**
         * The space id is stored as a Serializable under "space_id"; a Long boxes to
         * java.lang.Long, so the cast holds.
         */
        fun newInstance(owningSpaceId: Long): CalnoRexListFragment {
            val fragment = CalnoRexListFragment()
            // A newly constructed fragment has no arguments, so a new Bundle is made here and
            // attached below.
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Any>("space_id" to owningSpaceId).forEach { (key, value) ->
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments

            return fragment
        }
    }

    /**
     * Built on first access, which happens in onSetupComponents when the binder is registered; the
     * same instance then backs the recycler.
     */
    val componentAdapter: ComponentAdapter by lazy {
        LazyValueSupplier(this, 18).invoke() as ComponentAdapter
    }

    /**
     * The analytics target is the current network's id, read when the fragment is constructed
     * rather than taken from the space_id argument.
     */
    private val analyticsEventModel = ViewScreenAnalyticsEventModel(
        ViewScreenEvent.MEMBERS_PAGE_EXPLORE,
        ObjectType.SPACE,
        Network.current().id.toString()
    )

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel
        get() = this.analyticsEventModel

    override fun onResume() {
        super.onResume()

        // Skipped when there is no drawer view model.
        this.navigationDrawerViewModel?.onGlobalFeatureResumed(OwnableSpaceFeature.MEMBER_LIST)
        // Saves the member-list feature as JSON under the sticky-destination key, overwriting the
        // stored value on each resume.
        SharedPrefUtil.putString(
            SharedPrefsConfig.getStickyNavigationDestinationKey(),
            JsonConverter.serializeStickyNavigationDestination(
                StickyNavigationDestination.createForGlobalFeature(Network.current().memberListFeature)
            )
        )
    }

    /**
     * The binder is registered on the adapter first, so it is in place before the recycler that
     * uses this adapter is added.
     */
    override fun onSetupComponents() {
        this.componentAdapter.registerComponentBinder(object :
            ComponentBinder<GeneratedSegmentData, CalnoRexComposite> {

            override fun createComponent(): CalnoRexComposite =
                CalnoRexComposite.create()

            override fun populateComponent(
                component: CalnoRexComposite,
                data: GeneratedSegmentData
            ) {
                // The segment is set before markDirty, so the flag applies to a component that
                // already holds the new data.
                component.model.apply {
                    setSegmentData(data)
                    markDirty()
                }
            }

            // This binder accepts only segments with at least one member; a segment with an empty
            // member list is rejected.
            override fun canBind(data: GeneratedSegmentData): Boolean =
                data.members.size >= 1

            override fun toString(): String = "Members People Explorer"
        })


        // The recycler fills the body height, scrolls inside a parent and stacks rows vertically.
        addBodyComponent(
            RecyclerComponent(
                RecyclerModel().apply {
                    adapter = this@CalnoRexListFragment.componentAdapter
                    setMatchParentHeight()
                    enableNestedScrolling = true
                    layoutManager = LinearLayoutManager(getContext())
                    isEmptyStateScrollable = true
                    // The empty state is chosen once, when the model is built: an invite card if
                    // the current network allows inviting, otherwise a blank EmptyComponent. It
                    // does not change later if the invite permission changes.
                    emptyStateComponent = (
                        when {
                            Network.current().canInvite() -> {
                                // The copy field starts without a value until the referral request
                                // below fills it in. Its background is picked by ifDarkLight from
                                // one of two colors.
                                val copyField = ClipboardFieldComponent(
                                    ClipboardFieldModel().apply {
                                        setThemeContext(Network.current().theme)
                                        setComponentStyle(InviteLinkClipboardFieldDarkStyle())
                                        setFieldBackgroundColor(
                                            ifDarkLight(
                                                MNColor.grey_2,
                                                MNColor.fillSecondaryColor
                                            )
                                        )
                                        // A copy logs the invite link's share (NavigationAction 15).
                                        setOnAfterCopied { NavigationAction(15).run() }
                                    }
                                )
                                // Runs asynchronously with the fragment as its owner. On success
                                // the link is set into the copy field; on error a notice shows the
                                // error's message, which is null when no error object comes back.
                                NetworkPresenter.getReferralLink(
                                    this@CalnoRexListFragment,
                                    Network.current().id,
                                    { copyField.setField(it) },
                                    { ErrorNotice.present(it?.message) }
                                )
                                // Card content from top to bottom is title, description, image and
                                // then the copy field.
                                ContainerComponent.create().apply {
                                    setStyle(ContainerComponent.Style.CUSTOM)

                                    model.apply {
                                        setBackgroundColor(
                                            ifDarkLight(
                                                MNColor.grey_1,
                                                MNColor.fillColor
                                            )
                                        )
                                        // The same base_margin dimension rounds both the card and
                                        // the image inside it.
                                        setCornerRadius(R.dimen.base_margin)
                                    }

                                    addChild(
                                        TextComponent(
                                            TextModel().apply {
                                                setText(MNString.fromStringRes(R.string.invite_to_siberia))
                                                setStyleResourceId(R.style.TextAppearance_PNBody_Semibold)
                                                setColor(
                                                    ifDarkLight(
                                                        MNColor.grey_8,
                                                        MNColor.textPrimaryColor
                                                    )
                                                )
                                            }
                                        )
                                    )
                                    addChild(
                                        TextComponent(
                                            TextModel().apply {
                                                setText(MNString.fromStringRes(R.string.invite_everyone_to_your_network))
                                                setStyleResourceId(R.style.TextAppearance_PNTextSmall)
                                                setColor(
                                                    ifDarkLight(
                                                        MNColor.grey_6,
                                                        MNColor.textSecondaryColor
                                                    )
                                                )
                                            }
                                        ).apply {
                                            // The description gets extra space above and a smaller
                                            // gap below, which separates it from the title and the
                                            // image.
                                            withTopMarginRes(R.dimen.base_margin)
                                            withBottomMarginRes(R.dimen.half_margin)
                                        }
                                    )
                                    addChild(
                                        ImageComponent(ImageModel()).apply {
                                            // The image spans the card width and keeps its own
                                            // height.
                                            model.setImageWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                                            model.setImageHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                            model.setImageResId(R.drawable.bg_invitee_discovery)
                                            model.setRoundedCornersRadius(
                                                CornerRadius.singleRes(
                                                    R.dimen.base_margin
                                                )
                                            )
                                            setScaleTypeCropTop(false)
                                        }
                                    )
                                    // The margin is set on the copy field before it is added,
                                    // which separates it from the image.
                                    copyField.withTopMarginRes(R.dimen.standard_margin)
                                    addChild(copyField)

                                    // Outer margins place the card within the list area, and inner
                                    // padding keeps the children off its edges: the standard
                                    // margin vertically and the half margin horizontally.
                                    withVerticalMarginRes(R.dimen.standard_margin)
                                    withHorizontalMarginsRes(R.dimen.half_margin)
                                    withVerticalPaddingRes(R.dimen.standard_margin)
                                    withHorizontalPaddingRes(R.dimen.half_margin)
                                }
                            }
                            else -> {
                                // Without invite permission the empty list shows a blank empty
                                // view, and no referral request is made.
                                EmptyComponent(EmptyModel())
                            }
                        }
                    )
                }
            ).also { recycler ->
                recycler.model.setOnRefreshListener {
                    // The list loads again from its first page; the spinner shows until it has.
                    CallbackDispatcher(recycler, this@CalnoRexListFragment, 25).accept(it)
                }
            }
        )
    }
}
