/*
 * Builds a network's about page from components stacked in a scroll view, then fills them from the
 * network in onViewCreated. Each read of space looks the network up by id and falls back to the
 * current network when the id is missing or does not belong to a Network. The hosts and bundles
 * come from two NetworkAboutConsumer calls whose lists go to showHosts and showBundles.
 * updateAccessState has only two states here, hidden for members and request access for everyone
 * else, and re-renders the button only once it is attached.
 */
package com.syrino.android.features.about.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import app.about.consumers.NetworkAboutConsumer
import app.actions2.ActionRunner
import app.callbacks2.DispatchedAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.fragments.component.SimpleComponentFragment

/**
 * The about page of a network: its name and subtitle, its hosts and moderators, a way to its
 * members, and for a viewer who is not a member the button that asks to get in.
 */
class AboutNetworkFragment : BaseAboutFragment() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(network: Network = Network.current(), liteVersion: Boolean = false): AboutNetworkFragment =
            AboutNetworkFragment().apply {
                arguments = Bundle().apply {
                    // When the caller passes no network, Network.current() at creation time
                    // supplies the id; a missing id later reads as -1L, and the getter then falls
                    // back.
                    putLong(ARG_SPACE_ID, network.id)
                    putBoolean(ARG_LITE_VERSION, liteVersion)
                }
            }
    }

    /** The network with the id passed in, or the current one. */
    override val space: Network
        get() = Spaces.get(getArgumentSafe(ARG_SPACE_ID, -1L)) as? Network ?: Network.current()

    private val titleComponent = TextComponent(TextModel())
    private val subtitleComponent = TextComponent(TextModel())
    private val membersComponent = LegacyButtonComponent(LegacyButtonModel())

    override val actionButton: LegacyButtonComponent = LegacyButtonComponent(LegacyButtonModel())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Hosts and the bundles container come first in this order, so the results loaded later
        // appear above the members button.
        listOf(titleComponent, subtitleComponent, hostsComponent, bundlesContainer, membersComponent, actionButton).forEach {
            SimpleComponentFragment.attachComponent(layout, it)
        }
        return NestedScrollView(context).apply {
            isFillViewport = true
            addView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One lookup serves the whole setup, so the title and subtitle both come from the same
        // network.
        val network = space
        titleComponent.model.setText(MNString.fromString(network.name))
        titleComponent.renderAndPopulate()
        subtitleComponent.model.setText(MNString.fromString(network.subtitle))
        // A blank subtitle hides its row instead of leaving an empty gap.
        subtitleComponent.model.toggleGone(network.subtitle.isBlank())
        subtitleComponent.renderAndPopulate()
        // Hidden until the host query below calls showHosts.
        hostsComponent.model.toggleGone(true)
        hostsComponent.renderAndPopulate()
        membersComponent.model.setTitle(R.string.about_see_members)
            .setOnClickHandler {
                // Opens the member list titled with the members string, using an unfiltered member
                // query.
                DispatchedAction(getString(R.string.about_members_title), this, 2, MemberQueryOptions.create(null)).run()
            }
            .toggleGone(isLiteVersion())
        membersComponent.renderAndPopulate()
        // Runs before the loads start, so the button is set from membership alone; it also renders
        // the button, which onCreateView has already attached.
        updateAccessState()
        // Up to ten hosts and moderators; a failure shows none.
        NetworkAboutConsumer(this, 0).accept(MNConsumer<Any> { hosts -> showHosts(hosts as List<*>) })
        // Bundles load in parallel with the hosts, and each result fills its own component.
        NetworkAboutConsumer(this, 1).accept(MNConsumer<Any> { bundles -> showBundles(bundles as List<*>) })
    }

    /** Members have nothing to do here; everyone else may ask to get in. */
    override fun updateAccessState() {
        val network = space
        val model = actionButton.model
        // Unlike a space, a network offers no join or pending state; every non-member sees request
        // access.
        if (network.isMember()) {
            model.toggleGone(true)
        } else {
            model.setTitle(R.string.about_request_access)
                .setOnClickHandler { button -> button.markBusy(); ActionRunner(this, button, 12, network).invoke() }
                .toggleGone(false)
        }
        // Resets the busy state set by a previous tap, so after a request the button no longer
        // stays busy.
        model.markIdle()
        // Skips rendering while the button has no root view yet; the model keeps its state for the
        // next render.
        if (actionButton.hasRootView()) actionButton.renderAndPopulate()
    }
}
