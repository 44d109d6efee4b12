/*
 * Builds a space's about page as a vertical stack of components inside a scroll view, fills it
 * from the space in onViewCreated, and starts background loads whose results reach showHosts and
 * showBundles. Every read of space looks the space up again by id and falls back to the copy
 * passed in, so a later updateAccessState sees joins and requests made since the screen opened.
 * updateAccessState sets the action button to one of four states and re-renders it only once it
 * has a root view, so it works both before and after the view exists. body holds the layout only
 * between onCreateView and onDestroyView, and addBottomSpacer does nothing outside that window.
 */
package com.syrino.android.features.about.screens

import app.callbacks2.LazyValueSupplier
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import androidx.core.widget.NestedScrollView
import app.about.consumers.FlexSpaceActionConsumer
import app.callbacks.CallbackDispatcher
import app.callbacks2.DispatchedAction
import app.callbacks2.UiActionRunner
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.profile.screens.ProfileCallbackRunner
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.fragments.component.SimpleComponentFragment
import app.actions2.ActionRunner

/**
 * The about page of a space in the network: its name and subtitle, who is in it, and the button
 * that joins it, asks the hosts to let the viewer in, or shows that such a request waits.
 */
class AboutFlexSpaceFragment : BaseAboutFragment() {

    companion object {
        /**
         * Key of the serialized space, the fallback used when no cached space matches the id
         * stored under ARG_SPACE_ID.
         */
        const val ARG_SPACE = "space"

        @JvmStatic
        @JvmOverloads
        fun create(space: FlexSpace, liteVersion: Boolean = false): AboutFlexSpaceFragment =
            AboutFlexSpaceFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_SPACE, space)
                    // The id goes in separately so the space getter can find the cached copy; when
                    // it is missing the getter reads -1L.
                    putLong(ARG_SPACE_ID, space.id)
                    putBoolean(ARG_LITE_VERSION, liteVersion)
                }
            }
    }

    /** The cached space when there is one (it follows joins), else the one passed in. */
    override val space: FlexSpace
        get() = FlexSpace.get(getArgumentSafe(ARG_SPACE_ID, -1L)).takeIf { it !== FlexSpace.EMPTY }
            ?: LazyValueSupplier(this, 16)() as FlexSpace

    private val titleComponent = TextComponent(TextModel())
    private val subtitleComponent = TextComponent(TextModel())
    private val membersComponent = LegacyButtonComponent(LegacyButtonModel())

    override val actionButton: LegacyButtonComponent = LegacyButtonComponent(LegacyButtonModel())

    /**
     * The stack that addBottomSpacer appends to; it is cleared in onDestroyView so the fragment
     * does not keep a destroyed view.
     */
    private var body: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        body = layout
        // The list order is the on-screen order from top to bottom, so the action button ends up
        // last until a spacer is added.
        listOf(titleComponent, subtitleComponent, hostsComponent, bundlesContainer, membersComponent, actionButton).forEach {
            SimpleComponentFragment.attachComponent(layout, it)
        }
        return NestedScrollView(context).apply {
            // Stretches the stack to the scroll view's full height when its content is shorter
            // than the screen.
            isFillViewport = true
            addView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleComponent.model.setText(MNString.fromString(space.name))
        titleComponent.renderAndPopulate()
        subtitleComponent.model.setText(MNString.fromString(space.subtitle))
        subtitleComponent.model.toggleGone(space.subtitle.isBlank())
        subtitleComponent.renderAndPopulate()
        // Hosts stay hidden until the query below delivers them to showHosts.
        hostsComponent.model.toggleGone(true)
        hostsComponent.renderAndPopulate()
        // Up to ten hosts and moderators (the first commit's CallbackDispatcher 21); a failure shows none.
        CallbackDispatcher(this, MemberQueryOptions.create("hosts_moderators"), 21).accept(MNConsumer<Any> { hosts -> showHosts(hosts as List<*>) })
        membersComponent.model.setTitle(R.string.about_see_members)
            .setOnClickHandler {
                DispatchedAction(getString(R.string.about_members_title), this, 1, MemberQueryOptions.create(null)).run()
            }
            .toggleGone(isLiteVersion())
        membersComponent.renderAndPopulate()
        updateAccessState()
        FlexSpaceActionConsumer(this, 1).accept(MNConsumer<Any> { bundles -> showBundles(bundles as List<*>) })
        UiActionRunner(this, 14).run()
    }

    /**
     * Members see nothing to do; a joinable space offers to join (the profile runner's join flow),
     * a gated one offers to ask for access unless a request already waits.
     */
    override fun updateAccessState() {
        // A local copy, so every branch below tests the same space instead of running the cached
        // lookup again for each check.
        val space = space
        val model = actionButton.model
        // The first matching branch wins: a member never sees the button even with a request still
        // pending, and a space that is joinable but access-gated falls through to the
        // request-access branch.
        when {
            space.isMember() -> model.toggleGone(true)
            // Clearing the handler and disabling the button leaves a pending request with nothing
            // to tap.
            space.hasPendingInviteRequest -> model.setTitle(R.string.about_request_pending).setOnClickHandler(null).markEnabled(false).toggleGone(false)
            space.isJoinable() && !space.isAccessGated() -> model.setTitle(R.string.about_join)
                .setOnClickHandler { button -> button.markBusy(); ProfileCallbackRunner(this, button, 2).invoke() }
                .markEnabled(true).toggleGone(false)
            else -> model.setTitle(R.string.about_request_access)
                .setOnClickHandler { button -> button.markBusy(); ActionRunner(this, button, 12, space).invoke() }
                .markEnabled(true).toggleGone(false)
        }
        // Clears the busy state that a tap set with markBusy, so the button is usable again after
        // a join or request updates the state.
        model.markIdle()
        // Before onCreateView attaches the button there is no root view to render into; the model
        // changes above still apply once it is rendered.
        if (actionButton.hasRootView()) actionButton.renderAndPopulate()
    }

    /** Leaves room under the last component so the bottom bar does not cover it. */
    fun addBottomSpacer() {
        val layout = body ?: return
        // The dimension is converted to whole pixels, which LinearLayout.LayoutParams needs as a
        // height.
        val height = resources.getDimensionPixelSize(R.dimen.about_bottom_spacer)
        // Each call adds another spacer, so calling this twice leaves twice the gap.
        layout.addView(Space(layout.context), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped together with the view so that a later addBottomSpacer call returns early.
        body = null
    }
}
