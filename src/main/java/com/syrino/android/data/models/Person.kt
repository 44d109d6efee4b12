package com.syrino.android.data.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import java.io.Serializable
import kotlin.jvm.JvmStatic
import com.syrino.android.features.gamification.data.GamificationSummaryData

/**
 * A member as the profile and member menus work with them: the server's [MemberData] plus what
 * the profile loads alongside it (similar members).
 *
 * Not here yet: flexSpacesMap (waits for a way to build spaces from their data in app.models.spaces).
 */
class Person private constructor(val person: MemberData) : Serializable
{
    val id: Long get() = person.id

    val firstName: String get() = person.firstName

    /** The links shown on the profile, in the member's order. */
    val personalLinks: List<EmbeddedLinkData> get() = person.personalLinks

    val location: String get() = person.location

    val isCurrentUser: Boolean get() = person.isCurrentUser

    val isLocationGuessed: Boolean get() = person.isLocationGuessed

    /** Points balance, gifts received and visit streak; empty (balance -1) until it is fetched. */
    var gamificationSummary: GamificationSummaryData = GamificationSummaryData()

    var similarMembersList: List<MemberData> = emptyList()

    @Transient
    private var customFieldsModel: CustomFieldsPageableModel? = null

    /** The pages of the member's public custom fields that they answered. */
    var customFields: CustomFieldsPageableModel
        get() = customFieldsModel ?: CustomFieldsPageableModel(id, false, CustomFieldVisiblityType.PUBLIC, true)
            .also { customFieldsModel = it }
        set(value) { customFieldsModel = value }

    /** The first page of the member's segments in the network's badge field, once loaded. */
    var badgeCustomField: ListData<SegmentData>? = null

    /** Others may start a private chat with the member unless the member turned private chat off. */
    fun canChatWithCurrentUser(): Boolean = !person.isCurrentUser && person.enabledFeatures.privateChat

    override fun toString(): String = "Person(id=${person.id})"

    companion object
    {
        @JvmStatic
        fun create(member: MemberData): Person = Person(member)

        /** A person known only by their thin data (e.g. a conversation's member). */
        @JvmStatic
        fun create(person: PersonThinData): Person =
            if (person is MemberData) Person(person) else Person(MemberData().also {
                it.id = person.id
                it.firstName = person.firstName
                it.lastName = person.lastName
                it.avatarUrl = person.avatarUrl
                it.miniAvatarUrl = person.miniAvatarUrl
                it.miniBio = person.miniBio
                it.gamificationMilestoneDay = person.gamificationMilestoneDay
            })

        /** An empty person (id -1). */
        @JvmStatic
        fun create(): Person = Person(MemberData())

        // The success handlers of a person's loads (app.actions4.PersonDataConsumer): each keeps
        // what came in on the person, then runs [onDone].

        /** The first page of [person]'s similar members came in: it becomes their list. */
        @JvmStatic
        fun applyListData(person: Person, onDone: MNAction, data: ListData<MemberData>) {
            person.similarMembersList = data.items
            onDone.run()
        }

        /** The first page of [person]'s badges (segments of the badge field) came in. */
        @JvmStatic
        fun storeListData(person: Person, onDone: MNAction, data: ListData<SegmentData>) {
            person.badgeCustomField = data
            onDone.run()
        }

        /** A further page of [person]'s similar members came in: it goes after those loaded. */
        @JvmStatic
        fun appendListData(person: Person, onDone: MNAction, data: ListData<MemberData>) {
            person.similarMembersList = person.similarMembersList + data.items
            onDone.run()
        }

        /** A further page of [person]'s badges came in: its items go after those loaded. */
        @JvmStatic
        fun updateListData(person: Person, onDone: MNAction, data: ListData<SegmentData>) {
            person.badgeCustomField?.let { loaded -> data.items.addAll(0, loaded.items) }
            person.badgeCustomField = data
            onDone.run()
        }

        /** [person]'s similar members were loaded again: the page replaces their list. */
        @JvmStatic
        fun replaceListData(person: Person, onDone: MNAction, data: ListData<MemberData>) {
            person.similarMembersList = data.items
            onDone.run()
        }

        /** [person]'s points balance, gifts received and visit streak came in. */
        @JvmStatic
        fun applyGamificationSummary(person: Person, onDone: MNAction, data: GamificationSummaryData) {
            person.gamificationSummary = data
            onDone.run()
        }

        /** [person]'s gamification summary was fetched again (e.g. after a gift). */
        @JvmStatic
        fun storeGamificationSummary(person: Person, onDone: MNAction, data: GamificationSummaryData) {
            person.gamificationSummary = data
            onDone.run()
        }
    }
}
