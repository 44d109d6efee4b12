/*
 * Presents a flex space's server data through the FlexSpace interface, reading nearly every value
 * from the current data object at call time, so swapping that object changes what every getter
 * returns. The tabs come from the data's enabled feature list. Feed, events and course objects are
 * built once, lazily, and reused. Member list, chat, space page and event page objects are built
 * anew on each call. Joining and reloading go through NetworkPresenter. The companion's
 * onSpaceDataLoaded checks that an answer belongs to this space, swaps the data in and caches the
 * space through Spaces.
 */
package com.syrino.android.app.models.spaces

import app.callbacks2.SwitchingConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.constants.BundlePlanType
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.app.models.spaces.features.FlexSpaceEventImpl
import com.syrino.android.app.models.spaces.features.FlexSpaceFeedImpl
import com.syrino.android.app.models.spaces.features.MemberListImpl
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.spaces.features.api.Chat
import com.syrino.android.app.models.spaces.features.ChatImpl
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.spaces.features.api.EventPage
import com.syrino.android.app.models.spaces.features.api.SpacePage
import com.syrino.android.app.models.spaces.features.EventPageImpl
import com.syrino.android.app.models.spaces.features.SpacePageImpl
import com.syrino.android.data.json.space.FeedQueryListData
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.ThemeData
import com.syrino.android.features.flexspaces.data.FlexSpaceData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/** A flex space as the server describes it in [data]; a reload replaces the data in place. */
class FlexSpaceImpl(data: FlexSpaceData) : FlexSpace
{
    // Replaced only inside this file, by onSpaceDataLoaded. Holders of this object keep the same
    // reference and see the new values after a reload.
    var data: FlexSpaceData = data
        private set

    override fun getId(): Long = data.id
    override fun getName(): String = data.name
    /** The space's own avatar image, else the avatar the server gives every ownable space. */
    override fun getLightAvatarUrl(): String = data.avatarImageUrl.ifBlank { data.avatarUrl }
    override fun getGroupManagementTitle(): String = data.groupManagementTitle
    // A blank type from the server falls back to TYPE, so an empty value reads as "flex_space".
    override fun getType(): String = data.type.ifBlank { TYPE }
    override val subtitle: String get() = data.subtitle
    override fun isMember(): Boolean = data.isMember
    override fun isHost(): Boolean = data.isHost
    override fun isModerator(): Boolean = data.isModerator
    // Inviting follows membership alone; being host or moderator adds nothing here.
    override fun canInvite(): Boolean = data.isMember
    // A missing privacy becomes INVALID, never null, so callers can switch on it without a null
    // case.
    override fun getPrivacy(): SpacePrivacy = data.privacy ?: SpacePrivacy.INVALID

    /** A flex space is paid when a bundle sells it. */
    override fun isPaid(): Boolean = data.bundleCount > 0

    /** Members, and anyone when the space is public, may go in; others only see its about page. */
    override val canNavigateToSpace: Boolean get() = data.isMember || data.privacy == SpacePrivacy.PUBLIC
    // These three are made on first use and then reused, so callers of getFeatures and
    // getFeedFeature share one instance. They are built with this space's id at creation and do
    // not follow a later data swap.
    private val feed: FlexSpaceFeedImpl by lazy { FlexSpaceFeedImpl(this) }
    private val events: FlexSpaceEventImpl by lazy { FlexSpaceEventImpl(getId()) }
    private val course: CourseImpl by lazy { CourseImpl(getId()) }

    /** The space's tabs as its data lists them; kinds without a feature object here are left out. */
    override fun getFeatures(): List<Feature> = data.enabledFeatures.mapNotNull { kind ->
        when (kind) {
            OwnableSpaceFeature.FEED -> feed
            // A new member list object on each call, unlike feed, events and course.
            OwnableSpaceFeature.MEMBER_LIST -> MemberListImpl(getId())
            OwnableSpaceFeature.EVENTS -> events
            OwnableSpaceFeature.COURSE_CONTENT -> course
            // Reached only when CHAT is in enabledFeatures, because the mapping walks that list.
            OwnableSpaceFeature.CHAT -> chatFeature
            OwnableSpaceFeature.SPACE_PAGE -> spacePageFeature
            OwnableSpaceFeature.EVENT_PAGE -> eventPageFeature
            else -> null
        }
    }

    override fun getFeedFeature(): Feed = feed
    override fun getEventFeature(): Event = events
    override fun getPostData(): FeedQueryListData = data.postTypes
    // True only when the first Course among the features names this space as its parent; with no
    // course, Course.EMPTY is compared instead.
    override val hasCourse: Boolean get() = courseFeature.parentId == getId()
    // Rebuilds the whole feature list on every read, making new member list, chat and page objects
    // along the way.
    override val courseFeature: Course get() = getFeatures().filterIsInstance<Course>().firstOrNull() ?: Course.EMPTY
    override fun getTheme(): ThemeData = data.theme

    override fun getBrandLogoUrl(): String = data.brandLogoUrl
    override fun isBrandBannerDarkModeEnabled(): Boolean = data.isBrandBannerDarkModeEnabled
    override fun getBrandBannerDarkModeUrl(): String = data.brandBannerDarkModeUrl
    override fun isBrandBannerOnColorEnabled(): Boolean = data.isBrandBannerOnColorEnabled
    override fun getBrandBannerOnColorUrl(): String = data.brandBannerOnColorUrl

    override val suggestedPlan: PlanData get() = data.suggestedPlan
    override val isSuggestedPlanBundleMultiple: Boolean get() = data.suggestedPlanBundleMultiple
    override val suggestedPlanBundlePlanType: BundlePlanType? get() = data.suggestedPlanBundlePlanType
    override fun bundleCount(): Int = data.bundleCount
    // Always gives a chat object, even when chat is off. Whether chat is enabled is passed in, and
    // a blank chat name falls back to the space name.
    override val chatFeature: Chat?
        get() = ChatImpl(getId(), OwnableSpaceFeature.CHAT in data.enabledFeatures, data.chatName.ifBlank { data.name })
    override val spacePageFeature: SpacePage?
        get() = if (OwnableSpaceFeature.SPACE_PAGE in data.enabledFeatures) SpacePageImpl(getId(), data.spacePagePostId) else null
    override val eventPageFeature: EventPage?
        get() = if (OwnableSpaceFeature.EVENT_PAGE in data.enabledFeatures) EventPageImpl(getId(), data.eventPagePostId) else null
    override val lastActivityAt: String get() = data.lastActivityAt
    // The setter writes into the current data object, so a later reload replaces the value with
    // whatever the server sends.
    override var hasPendingInviteRequest: Boolean
        get() = data.hasPendingInviteRequest
        set(value) { data.hasPendingInviteRequest = value }
    override fun hasBackgroundInfo(): Boolean = data.backgroundImageUrl.isNotBlank()
    override val backgroundImageUrl: String get() = data.backgroundImageUrl

    // On success, membership is set in the data before Spaces.cache, so the cached space already
    // reads as joined. The current user then takes the returned user data and is notified, and
    // only after that does onSuccess run. onError is passed on untouched.
    override fun join(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<CommandError>?) =
        NetworkPresenter.joinFlexSpace(handler, getId(), MNConsumer { userData ->
            data.isMember = true
            Spaces.cache(this)
            val user = User.current()
            user.data = userData
            user.notifyDataUpdated()
            Timber.d("Joined flex space %d", getId())
            MNCallback.safeInvoke(onSuccess)
        }, onError)

    override fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<CommandError>?) =
        NetworkPresenter.getFlexSpace(handler, getId(), SwitchingConsumer(9, this, handler, onSuccess ?: MNAction {}, onError ?: MNConsumer<CommandError> {}), onError)

    override fun toString(): String = "FlexSpace(${getId()}, ${getName()})"

    companion object
    {
        const val TYPE = "flex_space"

        /**
         * A reload of [space] answered with [data]: the space takes the new data, is cached
         * again and [onLoaded] runs. Data of another space is a bad answer and goes to [onError].
         */
        @JvmStatic
        fun onSpaceDataLoaded(
            space: FlexSpaceImpl,
            handler: SubscriptionHandler?,
            onError: MNConsumer<CommandError>?,
            onLoaded: MNAction?,
            data: FlexSpaceData,
        )
        {
            // The id check runs only while space.isValid is true. For example, space 5 answered
            // with data of space 7 logs a warning and reports retrofitError. The data stays as it
            // was, nothing is cached and onLoaded does not run.
            if (space.isValid && data.id != space.getId()) {
                Timber.w("Flex space %d got data of space %d", space.getId(), data.id)
                onError?.accept(CommandError.retrofitError())
                return
            }
            Timber.d("Flex space %d loaded (handler %s)", data.id, handler)
            // The data is swapped before caching, so Spaces.cache stores the space with its new
            // values.
            space.data = data
            Spaces.cache(space)
            onLoaded?.run()
        }
    }
}
