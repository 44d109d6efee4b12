package com.syrino.android.data.models

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.data.constants.UserRole
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.OnboardingStatus
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.json.UserData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber
import java.io.Serializable
import kotlin.jvm.JvmField
import kotlin.jvm.JvmName
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * The signed-in user. Reads come from the server's [UserData]; edits are collected in [changes]
 * (the fields a save sends) and [pendingChanges] (edits saved through their own request, such as
 * the introduction post) until they are saved or cleared.
 *
 * The session's user is [current] (AppSession.currentUser).
 */
open class User(data: UserData?) : Serializable
{
    @JvmField
    var data: UserData = data ?: UserData()

    /** The same data under the name the save and upload flows use. */
    var userData: UserData
        get() = data
        set(value) { data = value }

    /** Field name -> value of the edits a save sends to the server. */
    @JvmField
    val changes: HashMap<String, Any?> = HashMap()

    /** Edits that are saved through their own request (e.g. "introduction"). */
    @JvmField
    val pendingChanges: HashMap<String, Any?> = HashMap()

    /** Run after the server's data replaced this user's data. */
    @JvmField
    val onDataUpdatedHandlers: MutableList<MNAction> = ArrayList()

    /** The personal links as last saved, kept while an edit of them is not saved yet. */
    var savedPersonalLinks: ArrayList<EmbeddedLinkData>? = data?.personalLinks

    @Transient
    private var dataVersionFlow: MutableStateFlow<Int>? = null

    /** Counts data updates, so screens can recompose when the user's data changes. */
    val dataVersion: StateFlow<Int>
        get() = (dataVersionFlow ?: MutableStateFlow(0).also { dataVersionFlow = it }).asStateFlow()

    // region Profile

    val id: Long get() = data.id

    /** A user without a server record (the empty user) is not valid. */
    val isValid: Boolean get() = data.id > 0

    val email: String get() = data.email

    val firstName: String get() = data.firstName

    val lastName: String get() = data.lastName

    val avatarUrl: String get() = data.avatarUrl

    var miniBio: String
        get() = changes[KEY_MINI_BIO] as? String ?: data.miniBio
        set(value) { changes[KEY_MINI_BIO] = value }

    /** The introduction text, with an unsaved edit taking precedence. */
    var introductionText: String
        get() = getPendingString(KEY_INTRODUCTION, data.introduction.text)
        set(value) { pendingChanges[KEY_INTRODUCTION] = value }

    var latitude: Double?
        get() = if (changes.containsKey(KEY_LATITUDE)) changes[KEY_LATITUDE] as Double? else data.latitude
        set(value) { changes[KEY_LATITUDE] = value }

    var longitude: Double?
        get() = if (changes.containsKey(KEY_LONGITUDE)) changes[KEY_LONGITUDE] as Double? else data.longitude
        set(value) { changes[KEY_LONGITUDE] = value }

    var personalLinks: ArrayList<EmbeddedLinkData>?
        get() = data.personalLinks
        set(value)
        {
            data.personalLinks = value
            changes[KEY_PERSONAL_LINK_IDS] = value?.map { it.id } ?: emptyList<Long>()
        }

    val greetingPopupUrl: String get() = data.greetingPopupUrl

    var unreadChatCount: Int
        get() = data.unreadChatCount
        set(value) { data.unreadChatCount = value }

    var unreadNotificationCount: Int
        get() = data.unreadNotificationCount
        set(value) { data.unreadNotificationCount = value }

    var shouldShowWelcomeChecklistDetail: Boolean
        get() = data.shouldShowWelcomeChecklistDetail
        set(value) { data.shouldShowWelcomeChecklistDetail = value }

    val hasNetworkMembership: Boolean get() = data.membership.isMember()

    val role: UserRole? get() = data.membership.role

    val isHost: Boolean get() = role == UserRole.HOST

    /** Read both as a property and as a call; both give the same answer. */
    @get:JvmName("getIsHostOrModerator")
    val isHostOrModerator: Boolean get() = role == UserRole.HOST || role == UserRole.MODERATOR

    fun isHostOrModerator(): Boolean = isHostOrModerator

    val onboardingStatus: OnboardingStatus? get() = data.onboardingStatus

    /** The member was taken out of the network. */
    fun isRemoved(): Boolean = data.onboardingStatus == OnboardingStatus.REMOVED

    val isNewUser: Boolean get() = data.isNewUser

    val isDefaultAvatar: Boolean get() = data.isDefaultAvatar

    var usedIntercom: Boolean
        get() = data.usedIntercom
        set(value) { data.usedIntercom = value }

    /** The server's signature of the user's id, which the support chat checks on sign-in. */
    val intercomHash: String get() = data.intercomHash

    val referralCount: Int get() = data.referralCount

    /** The member who invited this user; an empty MemberData when nobody did. */
    val referredBy: MemberData get() = data.referredBy

    val introductionId: Long get() = data.introduction.id

    /** A location the user entered (not one the server guessed) with coordinates. */
    fun hasRealLocation(): Boolean = !data.isLocationGuessed && latitude != null && longitude != null

    /** Whether the user accepts private chats. */
    val isPrivateChatEnabled: Boolean get() = data.privateChatEnabled

    /** Whether this user and [person] can chat privately: both accept private chats. */
    fun isPrivateChatEnabled(person: MemberData): Boolean =
        data.privateChatEnabled && person.enabledFeatures.privateChat && !isSelf(person)

    fun hasSavedPost(postId: Long): Boolean = data.savedPostIds.contains(postId)

    fun setSavedPosts(postIds: List<Long>)
    {
        data.savedPostIds = postIds
    }

    fun hasCommentedOnPost(postId: Long): Boolean = data.commentedPostIds.contains(postId)

    fun hasAnsweredPoll(postId: Long): Boolean = data.answeredPollIds.contains(postId)

    // region Purchases (as the server summarises them on the user)

    val hasActiveAppleSubscription: Boolean get() = data.hasActiveAppleSubscription

    /** Read both as a property and as a call; both give the same answer. */
    @get:JvmName("getIsPastDueSubscriptionApple")
    val isPastDueSubscriptionApple: Boolean get() = data.isPastDueSubscriptionApple

    fun isPastDueSubscriptionApple(): Boolean = data.isPastDueSubscriptionApple

    fun hasPurchasesOrSubscriptions(): Boolean = data.hasPurchasesOrSubscriptions

    fun hasPendingBundles(): Boolean = data.hasPendingBundles

    val hasPendingImportedSubscriptions: Boolean get() = data.hasPendingImportedSubscriptions

    /** When the network subscription being cancelled ends (ISO 8601); blank when none is. */
    val cancelingNetworkSubscriptionEndDate: String get() = data.cancelingNetworkSubscriptionEndDate

    // endregion

    /** This user as other people's lists show them. */
    fun toPersonThin(): PersonThinData = PersonThinData().also {
        it.id = data.id
        it.firstName = data.firstName
        it.lastName = data.lastName
        it.avatarUrl = data.avatarUrl
        it.miniAvatarUrl = data.miniAvatarUrl
        it.miniBio = data.miniBio
        it.gamificationMilestoneDay = data.gamificationMilestoneDay
    }

    fun isSelf(person: PersonTinyData): Boolean = isValid && person.id == data.id

    open fun isFlexSpaceMember(spaceId: Long): Boolean = data.flexSpaceIds.contains(spaceId)

    /** Member of the tagged space: a flex space the user joined, or a space the session knows them in. */
    fun isMemberOf(tag: Tag): Boolean = isFlexSpaceMember(tag.id) || tag.isMember

    fun hasAcquiredBundle(bundleId: Long): Boolean = data.acquiredBundleIds.contains(bundleId)

    // endregion

    // region Edits

    val isDirty: Boolean get() = changes.isNotEmpty() || pendingChanges.isNotEmpty()

    fun getPendingString(key: String, defaultValue: String): String =
        pendingChanges[key] as? String ?: defaultValue

    fun clearChanges()
    {
        changes.clear()
        pendingChanges.clear()
    }

    /** Drops the new background picked on this device, once it is uploaded or abandoned. */
    fun clearNewBackground()
    {
        changes.remove(KEY_BACKGROUND_BITMAP)
    }

    /** Removes the user's location: the text and the coordinates. */
    fun clearLocationData()
    {
        changes[KEY_LOCATION] = ""
        changes[KEY_LATITUDE] = null
        changes[KEY_LONGITUDE] = null
    }

    /** A location the server guessed (not one the user entered) is removed; an entered one stays. */
    fun clearGuessedLocation()
    {
        if (data.isLocationGuessed)
        {
            clearLocationData()
            data.isLocationGuessed = false
        }
    }

    fun clearPersonalLinks()
    {
        personalLinks = ArrayList()
    }

    fun markGreetingOpened()
    {
        data.greetingOpened = true
        changes[KEY_GREETING_OPENED] = true
    }

    /** Tells observers of [dataVersion] that [data] was replaced or changed. */
    fun notifyDataUpdated()
    {
        Timber.d("User %d data updated", data.id)
        val flow = dataVersionFlow ?: MutableStateFlow(0).also { dataVersionFlow = it }
        flow.value = flow.value + 1
    }

    // endregion

    /** Fetches this user again on the current network; onSuccess runs once [data] is replaced. */
    @JvmOverloads
    fun refresh(handler: SubscriptionHandler? = null, onSuccess: MNAction? = null, onError: MNConsumer<CommandError>? = null)
    {
        NetworkPresenter.getCurrentUser(handler, Network.current().id, AppSession.userToken, MNConsumer { user ->
            data = user.data
            notifyDataUpdated()
            MNCallback.safeInvoke(onSuccess)
        }, onError)
    }

    /** Tags the analytics events that follow with this user's session on the current network. */
    fun registerAnalytics()
    {
        Analytics.session = Analytics.Session(LegacyAnalytics.buildVisitorId(), Network.current().id)
    }

    override fun toString(): String = "User(id=${data.id})"

    companion object
    {
        const val KEY_MINI_BIO = "mini_bio"
        const val KEY_INTRODUCTION = "introduction"
        const val KEY_LOCATION = "location"
        const val KEY_LATITUDE = "latitude"
        const val KEY_LONGITUDE = "longitude"
        const val KEY_PERSONAL_LINK_IDS = "personal_embedded_link_ids"
        const val KEY_BACKGROUND_BITMAP = "background-bitmap"
        const val KEY_GREETING_OPENED = "greeting_opened"

        /** A user with no server record; [isValid] is false. */
        @JvmStatic
        fun empty(): User = User(null)

        @JvmStatic
        fun from(data: UserData): User = User(data)

        /** The signed-in user of the session, or an empty user when signed out. */
        @JvmStatic
        fun current(): User = AppSession.currentUser

        @JvmStatic
        fun hasCurrent(): Boolean = AppSession.hasCurrentUser
    }
}
