package com.syrino.android.data.models

import com.syrino.android.app.managers.AppSession
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.BlacklistTypes
import com.syrino.android.data.json.AmbassadorCollectRewardData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.LocationData
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.data.json.UserPollData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.screens.UiActionRunner
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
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
import app.actions4.MessageFormats
import app.actions4.UploadErrorConsumer
import app.actions4.UploadResultConsumer
import callbacks.ErrorCallback
import com.syrino.android.features.media.data.LocalFileInfo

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

    /** The email signed in with, with an unsaved edit taking precedence; writing it records the edit. */
    var email: String
        get() = changes[KEY_EMAIL] as? String ?: data.email
        set(value) { changes[KEY_EMAIL] = value }

    /** The first name, with an unsaved edit taking precedence; writing it records the edit. */
    var firstName: String
        get() = changes[KEY_FIRST_NAME] as? String ?: data.firstName
        set(value) { changes[KEY_FIRST_NAME] = value }

    var lastName: String
        get() = changes[KEY_LAST_NAME] as? String ?: data.lastName
        set(value) { changes[KEY_LAST_NAME] = value }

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

    /** Whether the user has cancelled the network subscription and it has not ended yet. */
    val hasCancelingNetworkSubscription: Boolean get() = data.cancelingNetworkSubscriptionEndDate.isNotBlank()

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

    fun isFlexSpaceHost(spaceId: Long): Boolean = data.hostFlexSpaceIds.contains(spaceId)

    fun isFlexSpaceModerator(spaceId: Long): Boolean = data.moderatorFlexSpaceIds.contains(spaceId)

    /** Records the user's role in flex space [spaceId] as a fetched space reports it. */
    fun toggleFlexSpaceHost(spaceId: Long, isHost: Boolean) = toggleId(data.hostFlexSpaceIds, spaceId, isHost)

    fun toggleFlexSpaceModerator(spaceId: Long, isModerator: Boolean) = toggleId(data.moderatorFlexSpaceIds, spaceId, isModerator)

    fun toggleFlexSpaceMember(spaceId: Long, isMember: Boolean) = toggleId(data.flexSpaceIds, spaceId, isMember)

    private fun toggleId(ids: ArrayList<Long>, id: Long, present: Boolean)
    {
        if (present && id !in ids) ids.add(id)
        else if (!present) ids.remove(id)
    }

    /** Member of the tagged space: a flex space the user joined, or a space the session knows them in. */
    fun isMemberOf(tag: Tag): Boolean = isFlexSpaceMember(tag.id) || tag.isMember

    fun hasAcquiredBundle(bundleId: Long): Boolean = data.acquiredBundleIds.contains(bundleId)

    // endregion

    // region Edits

    val isDirty: Boolean get() = changes.isNotEmpty() || pendingChanges.isNotEmpty()

    fun getPendingString(key: String, defaultValue: String): String =
        pendingChanges[key] as? String ?: defaultValue

    /** Drops the unsaved edit of [key], if any. */
    fun discardChange(key: String)
    {
        changes.remove(key)
        pendingChanges.remove(key)
    }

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

    // region Saving

    /**
     * Sends [changes] to the server. On success the server's data replaces this user's, the
     * changes are cleared and [onDataUpdatedHandlers] run before [onSuccess]; on failure the
     * changes stay for a retry.
     */
    @JvmOverloads
    fun commitChanges(handler: SubscriptionHandler?, onSuccess: MNAction? = null, onError: MNConsumer<CommandError>? = null)
    {
        // A new photo for the avatar (the camera's file) is uploaded first: the first commit's
        // UploadResultConsumer 0 swaps it for the asset's "avatar_id", then the save goes on.
        (changes[KEY_AVATAR_BITMAP] as? String)?.let { LocalFileInfo.fromUri(android.net.Uri.fromFile(java.io.File(it))) }?.let { photo ->
            NetworkPresenter.uploadAsset(handler, photo,
                UploadResultConsumer(this, MessageFormats { commitChanges(handler, onSuccess, onError) }, 0),
                UploadErrorConsumer(ErrorCallback { MNCallback.safeInvoke(onError, it) }, 0))
            return
        }
        val sent = HashMap(changes)
        NetworkPresenter.saveUser(handler, sent, MNConsumer { saved ->
            if (sent.containsKey(KEY_PERSONAL_LINK_IDS)) savedPersonalLinks = personalLinks ?: savedPersonalLinks
            sent.forEach { (key, value) -> if (changes[key] == value) changes.remove(key) }
            data = saved
            notifyDataUpdated()
            onDataUpdatedHandlers.forEach { MNCallback.safeInvoke(it) }
            MNCallback.safeInvoke(onSuccess)
        }, MNConsumer { error ->
            Timber.e("Failed to save user data: %s", error.message)
            MNCallback.safeInvoke(onError, error)
        })
    }

    /** Records a change locally and, unless [saveNow] is false, sends it right away. */
    private fun change(key: String, value: Any?, saveNow: Boolean)
    {
        changes[key] = value
        if (saveNow) commitChanges(null, null, MNConsumer { DialogUtil.showError(it) })
    }

    /** Removes the avatar; the next save sends it. */
    fun clearAvatar()
    {
        changes[KEY_REMOVE_AVATAR] = true
    }

    fun markAsNewUser()
    {
        data.isNewUser = true
    }

    fun clearIsNewUser()
    {
        data.isNewUser = false
    }

    /** Marks the support chat used; the next save sends it. */
    fun trackUsedIntercom()
    {
        if (!data.usedIntercom) changes[KEY_USED_INTERCOM] = true
        data.usedIntercom = true
    }

    // endregion

    // region Privacy and consent

    fun acceptHostPrivacyPolicy(accepted: Boolean)
    {
        data.hasAcceptedHostPrivacyPolicy = accepted
        changes[KEY_HOST_PRIVACY_POLICY] = accepted
    }

    fun acceptMemberPrivacyPolicy(accepted: Boolean)
    {
        data.hasAcceptedStrictPrivacyPolicy = accepted
        changes[KEY_MEMBER_PRIVACY_POLICY] = accepted
    }

    fun setActivityEmailConsent(consent: Boolean)
    {
        data.activityEmailsConsent = consent
        changes[KEY_ACTIVITY_EMAILS] = consent
    }

    fun setCommercialEmailConsent(consent: Boolean)
    {
        data.commercialEmailsConsent = consent
        changes[KEY_COMMERCIAL_EMAILS] = consent
    }

    /** Whether the user accepted the strict privacy policy, updated whenever the user's data changes. */
    fun getHasAcceptedStrictPrivacyPolicy(): Flow<Boolean> =
        dataVersion.map { data.hasAcceptedStrictPrivacyPolicy }.distinctUntilChanged()

    // endregion

    // region Settings

    /** Turns GIF autoplay on or off; with [recordChange] the next save sends it. */
    fun toggleGifAutoplay(enabled: Boolean, recordChange: Boolean)
    {
        data.gifAutoplayEnabled = enabled
        if (recordChange) changes[KEY_GIF_AUTOPLAY] = enabled
    }

    /** Turns private chat on or off; with [recordChange] the next save sends it. */
    fun togglePrivateChat(enabled: Boolean, recordChange: Boolean)
    {
        data.privateChatEnabled = enabled
        if (recordChange) changes[KEY_PRIVATE_CHAT] = enabled
    }

    /** The user's notification switches. */
    val notificationSettings: List<NotificationSetting> get() = data.notificationSettings

    /** Sets notification switch [settingId] and saves all switches. */
    fun setNotificationSettingFlag(settingId: String, enabled: Boolean)
    {
        data.notificationSettings.filter { it.id == settingId }.forEach { it.enabled = enabled }
        change(KEY_NOTIFICATION_SETTINGS, data.notificationSettings.associate { it.id to it.enabled }, true)
    }

    /** Whether delivery channel [channel] ("push", "email", "email_digest") is on; on unless turned off. */
    fun getNotificationDeliverySetting(channel: String): Boolean = data.notificationDelivery[channel] ?: true

    val isGifAutoplayEnabled: Boolean get() = data.gifAutoplayEnabled

    /** The user's location as the location search gives it; writing it records the edit. */
    var locationData: LocationData
        get() = LocationData().also {
            it.location = changes[KEY_LOCATION] as? String ?: data.location
            it.latitude = latitude
            it.longitude = longitude
        }
        set(value)
        {
            changes[KEY_LOCATION] = value.location
            latitude = value.latitude
            longitude = value.longitude
        }

    /** Fetches the user's personal links; [onSuccess] gets them once [personalLinks] holds them. */
    fun fetchPersonalLinks(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ListData<EmbeddedLinkData>>?, onError: MNConsumer<in CommandError>?)
    {
        NetworkPresenter.getPersonalLinks(handler, MNConsumer { links ->
            data.personalLinks = ArrayList(links.items)
            savedPersonalLinks = data.personalLinks
            notifyDataUpdated()
            onSuccess?.accept(links)
        }, onError)
    }

    /** Turns a delivery channel ("push", "email") on or off; the settings screen's save sends it. */
    fun setNotificationDeliverySetting(channel: String, enabled: Boolean)
    {
        data.notificationDelivery[channel] = enabled
        change(KEY_NOTIFICATION_DELIVERY, HashMap(data.notificationDelivery), false)
    }

    // endregion

    // region Custom fields

    @Transient
    private var customFieldsModel: CustomFieldsPageableModel? = null

    /** The pages of this user's custom fields; a screen may replace it with its own filter. */
    var customFields: CustomFieldsPageableModel
        get() = customFieldsModel ?: CustomFieldsPageableModel(id, false, CustomFieldVisiblityType.PUBLIC, false)
            .also { customFieldsModel = it }
        set(value) { customFieldsModel = value }

    /** The segments picked for each custom field since the last save. */
    private val segmentChanges: HashMap<Long, List<Long>>
        @Suppress("UNCHECKED_CAST")
        get() = changes.getOrPut(KEY_CUSTOM_FIELD_SEGMENTS) { HashMap<Long, List<Long>>() } as HashMap<Long, List<Long>>

    /** Replaces the answers (segments) of custom field [customFieldId]; the next save sends them. */
    fun setSelectedSegments(customFieldId: Long, segments: List<SegmentData>)
    {
        segmentChanges[customFieldId] = segments.map { it.id }
        notifyDataUpdated()
    }

    /** Sets the text answer of [field]; the next save sends it. */
    fun updateTextCustomField(field: CustomField, text: String)
    {
        field.textAnswer = text
        @Suppress("UNCHECKED_CAST")
        val answers = changes.getOrPut(KEY_CUSTOM_FIELD_ANSWERS) { HashMap<Long, String>() } as HashMap<Long, String>
        answers[field.id] = text
        notifyDataUpdated()
    }

    // endregion

    // region Members

    fun hasFollowedMember(memberId: Long): Boolean = data.followedMemberIds.contains(memberId)

    fun hasFollowedMember(member: PersonTinyData): Boolean = hasFollowedMember(member.id)

    /** Marks [memberId] followed or not, locally only (the caller sends the request). */
    fun toggleMemberFollow(memberId: Long, follow: Boolean)
    {
        if (follow) { if (!data.followedMemberIds.contains(memberId)) data.followedMemberIds.add(memberId) }
        else data.followedMemberIds.remove(memberId)
        notifyDataUpdated()
    }

    /**
     * Follows [person], or unfollows them when followed. The local state flips at once and flips
     * back if the request fails; [onSelectionTapped] gets "follow" or "unfollow" on success.
     */
    fun toggleMemberFollow(person: Person, onSelectionTapped: MNConsumer<String>?)
    {
        val follow = !hasFollowedMember(person.id)
        toggleMemberFollow(person.id, follow)
        val onSuccess = MNAction { MNCallback.safeInvoke(onSelectionTapped, if (follow) "follow" else "unfollow") }
        val onError = MNConsumer<CommandError> { error ->
            toggleMemberFollow(person.id, !follow)
            DialogUtil.showError(error)
        }
        if (follow) NetworkPresenter.followUser(FragmentNavigator.subscriptionHandler, person.id, onSuccess, onError)
        else NetworkPresenter.unFollowUser(FragmentNavigator.subscriptionHandler, person.id, onSuccess, onError)
    }

    fun hasBlacklistedMember(memberId: Long): Boolean = data.blacklistedMemberIds.contains(memberId)

    private fun setBlacklisted(memberId: Long, blacklisted: Boolean)
    {
        if (blacklisted) { if (!data.blacklistedMemberIds.contains(memberId)) data.blacklistedMemberIds.add(memberId) }
        else data.blacklistedMemberIds.remove(memberId)
        notifyDataUpdated()
    }

    /** Blocks [person], or unblocks them when blocked; [onSelectionTapped] gets "BLOCK" or "UNBLOCK" on success (the menus' selection names). */
    fun toggleMemberBlacklist(person: Person, onSelectionTapped: MNConsumer<String>?)
    {
        val block = !hasBlacklistedMember(person.id)
        val onError = MNConsumer<CommandError> { DialogUtil.showError(it) }
        if (block) {
            NetworkPresenter.blacklistMember(FragmentNavigator.subscriptionHandler, person.id, MNAction {
                setBlacklisted(person.id, true)
                MNCallback.safeInvoke(onSelectionTapped, "BLOCK")
            }, onError)
        } else {
            NetworkPresenter.unBlacklistMember(FragmentNavigator.subscriptionHandler, person.id, MNConsumer { stillBlocked ->
                data.blacklistedMemberIds = ArrayList(stillBlocked.items.map { it.id })
                notifyDataUpdated()
                MNCallback.safeInvoke(onSelectionTapped, "UNBLOCK")
            }, onError)
        }
    }

    /** Unblocks [member] (e.g. to chat with them); [onUnblock] runs once the server agreed. */
    @JvmOverloads
    fun unblockMember(member: PersonTinyData, onUnblock: MNAction? = null)
    {
        NetworkPresenter.unBlacklistMember(FragmentNavigator.subscriptionHandler, member.id, MNConsumer { stillBlocked ->
            data.blacklistedMemberIds = ArrayList(stillBlocked.items.map { it.id })
            notifyDataUpdated()
            MNCallback.safeInvoke(onUnblock)
        }, MNConsumer { DialogUtil.showError(it) })
    }

    /** Reports [member] without a reason; with [block] they are blocked too. */
    fun reportMember(member: Person, postId: Long?, feedContext: String?, block: Boolean)
    {
        sendReport(member, null, postId, feedContext, if (block) MNAction { blockAfterReport(member) } else null)
    }

    /** Reports [member] for the reason named by the string resource [reasonRes]. */
    fun reportMember(member: Person, postId: Long?, feedContext: String?, @StringRes reasonRes: Int)
    {
        sendReport(member, reportReasonKey(reasonRes), postId, feedContext, null)
    }

    /** Reports [member] and blocks them; [cardId] is the feed card they were reported from. */
    fun reportAndBlockMember(member: Person, cardId: String?, postId: Long?, feedContext: String?)
    {
        Timber.d("Report and block member %d from card %s", member.id, cardId)
        reportMember(member, postId, feedContext, true)
    }

    private fun blockAfterReport(member: Person)
    {
        NetworkPresenter.blacklistMember(FragmentNavigator.subscriptionHandler, member.id,
            MNAction { setBlacklisted(member.id, true) }, MNConsumer { DialogUtil.showError(it) })
    }

    private fun sendReport(member: Person, reason: String?, postId: Long?, feedContext: String?, then: MNAction?)
    {
        NetworkPresenter.reportMember(FragmentNavigator.subscriptionHandler, member.id, reason, postId, feedContext, MNAction {
            Timber.d("Reported member %d (%s)", member.id, reason)
            MNCallback.safeInvoke(then)
        }, MNConsumer { DialogUtil.showError(it) })
    }

    private fun reportReasonKey(@StringRes reasonRes: Int): String = when (reasonRes)
    {
        R.string.report_reason_spam -> "spam"
        R.string.report_reason_hate_speech -> "hate_speech"
        R.string.report_reason_violence -> "violence"
        else -> "other"
    }

    /** Hides [person]'s events from the user's calendar, or shows them again; saved at once. */
    fun toggleEventBlacklist(person: Person)
    {
        val ids = data.eventBlacklistedMemberIds
        if (!ids.remove(person.id)) ids.add(person.id)
        notifyDataUpdated()
        change(KEY_EVENT_BLACKLIST, ArrayList(ids), true)
    }

    fun hasEventBlacklistedMember(memberId: Long): Boolean = data.eventBlacklistedMemberIds.contains(memberId)

    // endregion

    // region Posts, polls, events, prompts

    fun hasMutedPost(postId: Long): Boolean = data.mutedPostIds.contains(postId)

    /** Whether the user muted any post before (the first mute explains what muting does). */
    fun hasMutedBefore(): Boolean = data.hasMutedBefore

    /**
     * Hides post [postId] by [type] (or shows it again unless [blacklist]); a MUTE only silences
     * its notifications and is kept in [UserData.mutedPostIds].
     */
    fun togglePostBlacklist(
        handler: SubscriptionHandler?,
        postId: Long,
        type: BlacklistTypes,
        blacklist: Boolean,
        onSuccess: MNAction?,
        onError: MNConsumer<CommandError>?,
    )
    {
        NetworkPresenter.blacklistPost(handler, postId, type.value, blacklist, MNAction {
            if (type == BlacklistTypes.MUTE) {
                if (blacklist) { if (!data.mutedPostIds.contains(postId)) data.mutedPostIds.add(postId); data.hasMutedBefore = true }
                else data.mutedPostIds.remove(postId)
            } else {
                if (blacklist) data.blacklistedPostsMap[postId] = type else data.blacklistedPostsMap.remove(postId)
            }
            notifyDataUpdated()
            MNCallback.safeInvoke(onSuccess)
        }, onError)
    }

    /** Stores the user's answer to poll [postId]. */
    fun addPollAnswer(postId: Long, answer: UserPollData)
    {
        data.pollAnswers.removeAll { it.postId == postId }
        data.pollAnswers.add(answer)
        if (!data.answeredPollIds.contains(postId)) data.answeredPollIds = data.answeredPollIds + postId
    }

    fun getPollAnswer(postId: Long): UserPollData? = data.pollAnswers.firstOrNull { it.postId == postId }


    /** Hides prompt [promptId] (for good when [forever]); [onDismissed] runs once the server agreed. */
    fun dismissPrompt(handler: SubscriptionHandler?, promptId: String, forever: Boolean, onDismissed: MNAction?, onError: MNConsumer<CommandError>?)
    {
        NetworkPresenter.dismissPrompt(handler, promptId, forever, onDismissed, onError)
    }

    // endregion

    // region Spaces

    /** Joins space [spaceId] (of type [spaceType]); the user's data is replaced by the answer. */
    fun joinSpace(spaceType: String, spaceId: Long, onSuccess: MNAction?)
    {
        LoadingDialog.showDark()
        NetworkPresenter.joinFlexSpace(FragmentNavigator.subscriptionHandler, spaceId, MNConsumer { joined ->
            LoadingDialog.close()
            Timber.d("Joined %s %d", spaceType, spaceId)
            data = joined
            notifyDataUpdated()
            MNCallback.safeInvoke(onSuccess)
        }, MNConsumer { error ->
            LoadingDialog.close()
            DialogUtil.showError(error)
        })
    }

    /** A member who only sees the spaces they joined, not the whole network. */
    val isLimitedMember: Boolean get() = data.isLimitedMember

    /** The first flex space the user joined, or null when they joined none. */
    val firstJoinedFlexSpaceId: Long? get() = data.flexSpaceIds.firstOrNull()

    /** The space the user starts in, when the network lets users choose one. */
    val customLandingSpaceId: Long? get() = data.customLandingSpaceId

    /** Whether the user may invite people to the network. */
    fun canNetworkInvite(): Boolean = hasNetworkMembership && (isHostOrModerator || Network.current().isJoinable)

    /**
     * Whether the user may create a post of [postType] ("post", "poll", "tip", "event", "article")
     * in [tag]'s space: as the server allows it there, else hosts and moderators may create all
     * types and members the plain ones.
     */
    fun canCreate(tag: Tag, postType: String): Boolean
    {
        data.creatablePostTypes[tag.id]?.let { return it.contains(postType) }
        if (isHostOrModerator || tag.isHostOrModerator) return true
        return isMemberOf(tag) && postType in MEMBER_POST_TYPES
    }

    fun hasMutedSpaceChatConversation(spaceId: Long): Boolean = data.mutedSpaceChatIds.contains(spaceId)

    fun setMutedSpaceChatConversation(spaceId: Long, muted: Boolean)
    {
        if (muted) { if (!data.mutedSpaceChatIds.contains(spaceId)) data.mutedSpaceChatIds.add(spaceId) }
        else data.mutedSpaceChatIds.remove(spaceId)
    }

    /** Mutes the chat of space [spaceId] (unmutes it when [isMuted]); [onToggled] runs on success. */
    fun toggleSpaceChatMute(spaceId: Long, isMuted: Boolean, onToggled: MNAction?)
    {
        NetworkPresenter.updateSpaceChatMute(FragmentNavigator.subscriptionHandler, spaceId, !isMuted, onToggled,
            MNConsumer { DialogUtil.showError(it) })
    }

    // endregion

    // region Purchases by space and bundle

    fun isSpacePastDue(spaceId: Long): Boolean = data.pastDueSpaceIds.contains(spaceId)

    fun hasSubscribedSpace(spaceId: Long): Boolean = data.subscribedSpaceIds.contains(spaceId)

    fun hasFreeSpace(spaceId: Long): Boolean = data.freeSpaceIds.contains(spaceId)

    fun hasTokenGatedSpace(spaceId: Long): Boolean = data.tokenGatedSpaceIds.contains(spaceId)

    /** A bundle the user subscribed to, or -1 when none. */
    val anySubscribedBundleId: Long get() = data.subscribedBundleIds.firstOrNull() ?: -1L

    /** Notes [bundleId] as bought but not paid for yet. */
    fun appendPendingBundle(bundleId: Long)
    {
        if (!data.pendingBundleIds.contains(bundleId)) data.pendingBundleIds.add(bundleId)
        data.hasPendingBundles = true
    }

    fun hasPastDueSubscription(): Boolean = data.hasPastDueSubscription || data.pastDueSpaceIds.isNotEmpty()

    /** A card payment waits for the user to authorise it (e.g. 3-D Secure). */
    fun needsPaymentAuthorization(): Boolean = data.paymentRequiresAuthorization

    /** The warning shown for a past-due subscription. */
    @Suppress("UNUSED_PARAMETER")
    fun getPastDueBillingInfoText(fragment: Fragment): MNString = MNString.fromStringRes(R.string.payment_past_due)

    // endregion

    // region Greeting and ambassador

    /** A greeting popup waits to be shown. */
    fun hasPendingGreeting(): Boolean = data.greetingPopupUrl.isNotBlank() && !data.greetingOpened

    /** How long to wait before the greeting popup opens, in milliseconds. */
    val greetingPopupDelay: Long get() = data.greetingPopupDelay * 1000L

    /** Opens the greeting popup and marks it opened. */
    fun showPendingGreeting()
    {
        if (!hasPendingGreeting()) return
        markGreetingOpened()
        UiActionRunner(this, 14).run()
    }

    /** The ambassador level the user reached: the highest level of the network whose referrals they have; empty when none. */
    val currentAmbassadorLevel: AmbassadorLevel
        get() = Network.current().ambassadorLevels.lastOrNull { it.minimumReferral <= data.referralCount } ?: AmbassadorLevel()

    /** The next ambassador level to reach; empty when the user reached the highest. */
    val nextAmbassadorLevel: AmbassadorLevel
        get() = Network.current().ambassadorLevels.firstOrNull { it.minimumReferral > data.referralCount } ?: AmbassadorLevel()

    /** The ambassador levels the user reached, with the reward each gave. */
    val ambassadorAchievedLevels: List<AmbassadorCollectRewardData> get() = data.ambassadorAchievedLevels

    /** Whether the user reached a new ambassador level since it was last shown. */
    fun containsLevelUpAmbassadorLevel(): Boolean = data.ambassadorNewLevelReached

    fun clearAmbassadorNewLevelReached()
    {
        data.ambassadorNewLevelReached = false
    }

    // endregion

    /** Fetches this user again on the current network; onSuccess runs once [data] is replaced. */
    @JvmOverloads
    fun refresh(handler: SubscriptionHandler? = null, onSuccess: MNAction? = null, onError: MNConsumer<CommandError>? = null) =
        refresh(handler, true, onSuccess, onError)

    /**
     * Fetches this user again; with [notify] false the new [data] is taken quietly, without telling
     * the user's listeners (for a refresh that a screen does itself right after).
     */
    fun refresh(handler: SubscriptionHandler?, notify: Boolean, onSuccess: MNAction?, onError: MNConsumer<CommandError>?)
    {
        NetworkPresenter.getCurrentUser(handler, Network.current().id, AppSession.userToken, MNConsumer { user ->
            // Links picked but not saved yet stay this user's links (as the other edits stay in changes).
            if (changes.containsKey(KEY_PERSONAL_LINK_IDS)) user.data.personalLinks = data.personalLinks
            data = user.data
            if (notify) notifyDataUpdated()
            MNCallback.safeInvoke(onSuccess)
        }, onError)
    }

    /** Tags the analytics events that follow with this user's session on the current network. */
    fun registerAnalytics()
    {
        Analytics.session = Analytics.Session(LegacyAnalytics.buildVisitorId(), Network.current().id)
    }

    /** The user's RSVP answers given this session, by event and occurrence (see [rsvpKey]). */
    private val rsvpStatuses: HashMap<String, RsvpResponse> = HashMap()

    /**
     * The user's answer to the occurrence of [event] it shows: the one given this session, else the one the
     * server sent with the occurrence; NONE when the user has not answered.
     */
    fun getRsvpStatus(event: Event): RsvpResponse = rsvpStatuses[rsvpKey(event)] ?: RsvpResponse.fromValue(event.currentInstance.rsvp)

    /** Records the user's answer to the occurrence of [event] it shows, as the server took it. */
    fun setRsvpStatus(event: Event, response: RsvpResponse)
    {
        rsvpStatuses[rsvpKey(event)] = response
    }

    private fun rsvpKey(event: Event): String = "${event.id}:${event.instanceIndex}"

    override fun toString(): String = "User(id=${data.id})"

    companion object
    {
        const val KEY_MINI_BIO = "mini_bio"
        const val KEY_EMAIL = "email"
        const val KEY_FIRST_NAME = "first_name"
        const val KEY_LAST_NAME = "last_name"
        const val KEY_INTRODUCTION = "introduction"
        const val KEY_LOCATION = "location"
        const val KEY_LATITUDE = "latitude"
        const val KEY_LONGITUDE = "longitude"
        const val KEY_PERSONAL_LINK_IDS = "personal_embedded_link_ids"
        const val KEY_BACKGROUND_BITMAP = "background-bitmap"
        /** The path of a photo taken for the avatar, uploaded by the next save. */
        const val KEY_AVATAR_BITMAP = "avatar-bitmap"
        const val KEY_GREETING_OPENED = "greeting_opened"
        const val KEY_REMOVE_AVATAR = "remove_avatar"
        const val KEY_USED_INTERCOM = "used_intercom"
        const val KEY_HOST_PRIVACY_POLICY = "has_accepted_host_privacy_policy"
        const val KEY_MEMBER_PRIVACY_POLICY = "has_accepted_strict_privacy_policy"
        const val KEY_ACTIVITY_EMAILS = "activity_emails_consent"
        const val KEY_COMMERCIAL_EMAILS = "commercial_emails_consent"
        const val KEY_GIF_AUTOPLAY = "gif_autoplay_enabled"
        const val KEY_PRIVATE_CHAT = "private_chat_enabled"
        const val KEY_NOTIFICATION_SETTINGS = "notification_settings"
        const val KEY_NOTIFICATION_DELIVERY = "notification_delivery"
        const val KEY_CUSTOM_FIELD_SEGMENTS = "custom_field_segment_ids"
        const val KEY_CUSTOM_FIELD_ANSWERS = "custom_field_answers"
        const val KEY_EVENT_BLACKLIST = "event_blacklisted_member_ids"

        /** Post types members may create where the server names none. */
        private val MEMBER_POST_TYPES = setOf("post", "poll", "tip")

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
