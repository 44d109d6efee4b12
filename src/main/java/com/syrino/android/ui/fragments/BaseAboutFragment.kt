package com.syrino.android.ui.fragments

import app.callbacks2.DispatchingConsumer
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel

/**
 * Base of the about screens of a space (a network or a space in it): the space shown and the
 * action button that joins it, requests access or shows the pending request.
 */
abstract class BaseAboutFragment : BaseInfoFragment() {

    /** The space this screen presents. */
    abstract val space: OwnableSpace

    /** Joins, requests access or shows that a request is pending, as [updateAccessState] sets it. */
    abstract val actionButton: LegacyButtonComponent

    /** Redraws the action button (and what depends on it) for the viewer's access to [space]. */
    abstract fun updateAccessState()

    /** The carousel of the bundles on offer and its container (hidden when there are none). */
    protected val bundlesComponent = RecyclerComponent(RecyclerModel())
    protected val bundlesContainer = ContainerComponent(ContainerModel()).addChild(bundlesComponent)

    /** The names of the space's hosts and moderators (hidden when there are none). */
    protected val hostsComponent = TextComponent(TextModel())

    /** Names [hosts] (members) under the title. */
    protected fun showHosts(hosts: List<*>) {
        if (!isViewAvailable()) return
        val names = hosts.filterIsInstance<MemberData>().map { it.fullName }
        hostsComponent.model.setText(MNString.fromString(getString(R.string.about_hosts, names.joinToString())))
        hostsComponent.model.toggleGone(names.isEmpty())
        hostsComponent.renderAndPopulate()
    }

    /** Shows [bundles] as bundle cards through the first commit's discovery carousel (DispatchingConsumer 24). */
    protected fun showBundles(bundles: List<*>) {
        if (!isViewAvailable()) return
        val items = bundles.filterIsInstance<BundleData>().mapTo(ArrayList<Any>()) { SearchResultData().apply { bundle = it } }
        DispatchingConsumer(this, bundlesComponent, 24, bundlesContainer).accept(ListData<Any>().apply { this.items = items })
    }

    companion object {
        /** The argument that holds the id of the space shown. */
        const val ARG_SPACE_ID = "space_id"
    }
}
