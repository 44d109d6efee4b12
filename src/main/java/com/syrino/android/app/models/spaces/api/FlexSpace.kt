package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.spaces.features.api.Chat
import com.syrino.android.app.models.spaces.features.api.EventPage
import com.syrino.android.app.models.spaces.features.api.SpacePage
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.BundlePlanType
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.features.flexspaces.api.FlexSpaceCollection

/** A space inside a network with its own features (feed, chat, course, events ...). */
interface FlexSpace : OwnableSpace
{
    val subtitle: String

    /** False when the user may only see the about page (e.g. a paid space not yet joined). */
    val canNavigateToSpace: Boolean

    val hasCourse: Boolean

    /** The course feature; Course.EMPTY when the space has none. */
    val courseFeature: Course

    /** The plan the about page offers first; an empty plan when no bundle sells the space. */
    val suggestedPlan: PlanData

    /** The suggested plan's bundle offers more than one plan. */
    val isSuggestedPlanBundleMultiple: Boolean

    val suggestedPlanBundlePlanType: BundlePlanType?

    fun isSuggestedPlanFree(): Boolean = !suggestedPlan.isEmpty() && suggestedPlan.isFree()

    /** The suggested plan costs nothing (free, or token gated). */
    fun isSuggestedPlanNonpaid(): Boolean = !suggestedPlan.isEmpty() && suggestedPlan.isNotPaid()

    /** How many bundles sell this space. */
    fun bundleCount(): Int

    /** The space has a background image to show behind its header. */
    fun hasBackgroundInfo(): Boolean

    /** The picture behind the space's header; blank when it has none. */
    val backgroundImageUrl: String get() = ""

    /** The colours to show the space in: its own theme. */
    override fun getOverrideTheme(): ThemeData = theme

    /** When something last happened in the space (ISO 8601); blank when unknown. */
    val lastActivityAt: String

    /** The space's chat; null when the space has none. */
    val chatFeature: Chat?

    /** The space's space page (one post shown as a tab); null when the space has none. */
    val spacePageFeature: SpacePage?

    /** The space's event page (one event shown as a tab); null when the space has none. */
    val eventPageFeature: EventPage?

    /** The user asked the hosts to let them in and waits for an answer. */
    var hasPendingInviteRequest: Boolean

    /** Joins the space; [onSuccess] runs once the user and the space know of the membership. */
    fun join(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<CommandError>?)

    companion object
    {
        /**
         * Resolves flex space [id] (from the session cache or the server) for [lifecycleOwner];
         * [onSuccess] runs once it is there, [onError] when it can't be had.
         */
        fun getOrFetch(
            lifecycleOwner: SubscriptionHandler,
            id: Long,
            onSuccess: () -> Unit,
            onError: MNConsumer<CommandError>?,
        ) = Spaces.getOrFetch(lifecycleOwner, id, null, null, MNConsumer<Space> { onSuccess() }, onError)

        /** The current network's flex space collections (empty until they are fetched). */
        val flexSpaceCollections: List<FlexSpaceCollection>
            get() = Network.current().flexSpaceCollections

        val EMPTY: FlexSpace = EmptyFlexSpace()

        /** The cached flex space with this id, or EMPTY when none is cached. */
        fun get(id: Long): FlexSpace = Spaces.get(id) as? FlexSpace ?: EMPTY

        /**
         * Fetches flex space [id] again (caching it) and hands the fresh space to [onSuccess]; a
         * space that is not a flex space is reported to [onError].
         */
        @JvmStatic
        fun refresh(handler: SubscriptionHandler?, id: Long, onSuccess: MNConsumer<in FlexSpace>?, onError: MNConsumer<in CommandError>?)
        {
            Spaces.refresh(handler, id, MNAction {
                val space = Spaces.get(id) as? FlexSpace
                if (space != null) onSuccess?.accept(space)
                else onError?.accept(CommandError(message = "Space $id is not a flex space"))
            }, MNConsumer { error -> onError?.accept(error) })
        }
    }
}

private class EmptyFlexSpace : EmptyOwnableSpace(), FlexSpace
{
    override val subtitle: String get() = ""
    override val canNavigateToSpace: Boolean get() = false
    override val hasCourse: Boolean get() = false
    override val courseFeature: Course get() = Course.EMPTY
    override val suggestedPlan: PlanData get() = PlanData()
    override val isSuggestedPlanBundleMultiple: Boolean get() = false
    override val suggestedPlanBundlePlanType: BundlePlanType? get() = null
    override fun bundleCount(): Int = 0
    override val chatFeature: Chat? get() = null
    override val spacePageFeature: SpacePage? get() = null
    override val eventPageFeature: EventPage? get() = null
    override val lastActivityAt: String get() = ""
    override var hasPendingInviteRequest: Boolean
        get() = false
        set(_) {}
    override fun hasBackgroundInfo(): Boolean = false
    override fun join(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<CommandError>?) =
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
}
