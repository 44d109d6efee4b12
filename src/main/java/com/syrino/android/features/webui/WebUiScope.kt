package com.syrino.android.features.webui

import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Event
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.flexspaces.api.FlexSpaceCollection

/**
 * The web app's pages of one space or network: its settings and management pages, each shown in
 * the space's colours.
 */
class WebUiScope(val space: OwnableSpace)
{
    private fun page(path: String, title: MNString = MNString.EMPTY): WebUiDestination =
        WebUiDestination(WebUrls.space(space.id, path), title, space)

    fun settings(): WebUiDestination = page("settings")

    fun settingsBillingUpgrade(): WebUiDestination = page("settings/billing/upgrade")

    fun manageZoom(): WebUiDestination = page("settings/integrations/zoom")

    fun manageCustomLinks(): WebUiDestination = page("settings/custom-links")

    fun welcomeChecklist(): WebUiDestination = page("welcome-checklist")

    fun createFlexSpaceCollection(): WebUiDestination = page("collections/new")

    fun manageCollection(collection: FlexSpaceCollection): WebUiDestination =
        page("collections/${collection.id}/settings", MNString.fromString(collection.name))

    /** The new-space page, inside [collection] when one is given. */
    fun createFlexSpace(collection: FlexSpaceCollection?): WebUiDestination =
        page(if (collection == null) "spaces/new" else "spaces/new?collection_id=${collection.id}")

    /** The calendar of this space filtered to the instances of the recurring [event]. */
    fun filteredCalendar(event: Event): WebUiDestination =
        page("events/calendar?event_id=${event.id}", MNString.fromString(event.title))

    /** The web editor of [article] (articles are written and edited in the web app). */
    fun editArticle(article: ArticleCard): WebUiDestination =
        page("posts/${article.postId}/edit", MNString.fromString(article.postTitle))
    /** The edit page of the whole [card]'s event (every instance of a recurring one). */
    fun editEvent(card: EventCard): WebUiDestination =
        page("events/${card.event.id}/edit", MNString.fromString(card.event.title))

    /** The edit page of the one instance of a recurring event that [card] shows. */
    fun editEventInstance(card: EventCard): WebUiDestination =
        page("events/${card.event.id}/instances/${card.event.instanceIndex}/edit", MNString.fromString(card.event.title))

    /** The settings page of [event] as a whole. */
    fun eventSettings(event: Event): WebUiDestination =
        page("events/${event.id}/settings", MNString.fromString(event.title))

    /** The settings page of the instance of the recurring [event] it currently shows. */
    fun eventInstanceSettings(event: Event): WebUiDestination =
        page("events/${event.id}/instances/${event.instanceIndex}/settings", MNString.fromString(event.title))

    /** Any page of the web app at [url], titled [title]. */
    fun custom(title: String, url: String): WebUiDestination =
        WebUiDestination(url, MNString.fromString(title), space)
}
