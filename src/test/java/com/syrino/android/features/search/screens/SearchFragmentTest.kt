package com.syrino.android.features.search.screens

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import android.widget.EditText
import android.widget.FrameLayout
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.features.search.components.SearchResultFlexSpaceComponent
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedContainerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.BadgeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.time.Instant

/**
 * A member opens search from the bottom bar and types a word: the server's matching space and
 * posts are listed, and tapping a post opens it. Search shows in the main tab, so tapping the space
 * row (a navigation command the main tab handles) opens the space there; the search tab tapped
 * again while search shows opens no second one. A member found opens her profile; Back returns to the search. A custom field answer found by search is a segment
 * result, a card in the app's light theme; tapping it lists the members who gave that answer, and a tap on one opens her profile.
 * Another sort or the whole network, picked from the badges under the search bar, searches again in
 * place: the new page replaces the list. Scrolled to the end, the results go on with the server's next
 * page. A poll found is drawn as a poll, an event as an event; a tap
 * on the event opens its post. A search nothing matches says "No results found".
 */
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest : StandInServerTest() {

    /**
     * Opens search from the bottom bar's search tab; the screen it shows, on top of the main tab
     * (the search tab's own container starts with a SearchFragment of its own).
     */
    private fun openSearch(activity: MainActivity): SearchFragment {
        // Once the main tab's first screen has replaced its spinner: a screen shown before it becomes
        // the tab's root, and the first screen then goes on top of it.
        openNetworkFeed(activity)
        val searchTag = shown<MainFragment>(activity.supportFragmentManager)!!.viewModel.searchTab.testTag
        idleUntil { nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == searchTag } }
        tap(nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == searchTag }.children.first { it.config.getOrNull(SemanticsActions.OnClick) != null })
        val inMainTab = { shown<MainContainerFragment>(activity.supportFragmentManager)?.currentChildFragment as? SearchFragment }
        idleUntil { inMainTab()?.isResumed == true }
        return inMainTab()!!
    }

    /** The ids of the posts [search]'s list draws, in order. */
    private fun shownIds(search: SearchFragment): List<Long> {
        val adapter = views(search.requireView()).filterIsInstance<RecyclerView>().firstOrNull { (it.adapter?.itemCount ?: 0) > 0 }?.adapter ?: return emptyList()
        @Suppress("UNCHECKED_CAST")
        return (0 until adapter.itemCount).mapNotNull { position ->
            val holder = adapter.onCreateViewHolder(FrameLayout(activity!!), adapter.getItemViewType(position))
            (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, position)
            (holder.itemView.getTag(R.id.component_adapter_row) as? SearchResultSimplePostComponent)?.model?.postData?.id
        }
    }

    @Test
    fun aNewSortOrSpaceSearchesAgainInPlace() {
        val member = server.memberIds()[3]
        val token = server.tokenFor(member)
        val activity = start(member)
        val search = openSearch(activity)
        views(search.requireView()).filterIsInstance<EditText>().single().setText("Post")
        val ids = { query: String -> call("GET", "search?query=Post&$query", token).getAsJsonArray("items").map { it.asJsonObject.getAsJsonObject("post").get("id").asLong } }
        idleUntil { shownIds(search) == ids("sort=relevance&order=desc") }

        // The sort badge, "Oldest": the server's oldest-first page replaces the list (it was added to it).
        val badges = { views(search.requireView()).filterIsInstance<BadgeView>() }
        badges()[1].performClick()
        tap(activity, activity.getString(R.string.search_sort_oldest))
        val oldest = ids("sort=created_at&order=asc")
        val loaded = { query: String -> server.requests().any { it.startsWith("GET /search?query=Post&$query") } && search.viewModel.phasedContainerModel?.phase == PhasedContainerModel.Phase.LOADED }
        idleUntil { loaded("sort=created_at&order=asc") }
        assertEquals(oldest, shownIds(search))

        // The space badge opens a dialog over the search; its Cancel (dispatch.CallbackDispatcher 16) only closes it.
        badges()[0].performClick()
        tap(activity, activity.getString(R.string.action_cancel))
        idleUntil { shownText(activity, activity.getString(R.string.search_filter_entire_network)) == null }
        assertTrue(search.isResumed)
        // Its "Entire network" searches the network again in place.
        badges()[0].performClick()
        tap(activity, activity.getString(R.string.search_filter_entire_network))
        idleUntil { loaded("space_id=${server.networkId()}&") }
        assertSame(search, shown<MainContainerFragment>(activity.supportFragmentManager)?.currentChildFragment)
        assertTrue(search.isResumed)
        assertEquals(ids("space_id=${server.networkId()}&sort=created_at&order=asc"), shownIds(search))
    }

    @Test
    fun scrollingToTheEndOfTheResultsAddsTheNextPage() {
        val token = server.tokenFor(server.memberIds()[1])
        val posted = (1..25).map { post(token, "Kayak trip number $it") }
        val search = openSearch(start(server.memberIds()[3]))
        views(search.requireView()).filterIsInstance<EditText>().single().setText("kayak")
        idleUntil { shownIds(search).size == 20 }

        // Scrolled down to the end of the first 20: the server's next page is asked for and added below them.
        // The rows shown stay while it loads: the body does not turn into the loading view.
        views(search.requireView()).filterIsInstance<RecyclerView>().first { (it.adapter?.itemCount ?: 0) > 0 }.scrollBy(0, 100_000)
        val phases = mutableSetOf(search.viewModel.phasedContainerModel?.phase)
        idleUntil { phases += search.viewModel.phasedContainerModel?.phase; shownIds(search).size == 25 }
        assertEquals(setOf(PhasedContainerModel.Phase.LOADED), phases)
        assertTrue(server.requests().toString(), server.requests().any { it.startsWith("GET /search?query=kayak&") && it.endsWith("&page=2") })
        assertEquals(posted.toSet(), shownIds(search).toSet())
    }

    @Test
    fun aMemberFoundOpensHerProfile() {
        val ben = server.memberIds()[1]
        val activity = start(server.memberIds()[3])
        val row = firstResultFor<SearchResultMemberComponent>(openSearch(activity), "Ben")!!
        assertTrue(texts(row.rootView).any { it.text.toString() == "Ben Okafor" })
        // Her second line (her location) reads on the light screen.
        val second = texts(row.rootView).single { it.text.toString() == "Lagos" }
        assertTrue(ColorUtils.calculateContrast(second.currentTextColor, Color.WHITE) >= 3.0)
        row.rootView.performClick()
        idleUntil { shown<ProfileFragment>(activity.supportFragmentManager)?.isResumed == true }
        assertEquals(ben, shown<ProfileFragment>(activity.supportFragmentManager)!!.userId)
        // Back returns to the search, its bar and results still shown, once each.
        activity.onBackPressedDispatcher.onBackPressed()
        val search = { shown<MainContainerFragment>(activity.supportFragmentManager)?.currentChildFragment as? SearchFragment }
        idleUntil { search()?.isResumed == true && texts(search()!!.requireView()).any { it.text.toString() == "Ben Okafor" } }
        assertEquals(1, texts(search()!!.requireView()).count { it.text.toString() == "Ben Okafor" })
        assertEquals(1, views(search()!!.requireView()).count { it is EditText })
    }

    @Test
    fun aSecondSearchRedrawsTheRowsOnScreen() {
        val search = openSearch(start(server.memberIds()[3]))
        val field = views(search.requireView()).filterIsInstance<EditText>().single()
        // The names the list's own rows show on screen.
        val onScreen = { views(search.requireView()).filterIsInstance<RecyclerView>().flatMap { list -> (0 until list.childCount).flatMap { i -> texts(list.getChildAt(i)).map { it.text.toString() } } } }
        field.setText("Ben")
        idleUntil { "Ben Okafor" in onScreen() }
        // "Chloe" reuses Ben's row: it shows her, not him.
        field.setText("Chloe")
        idleUntil { "Chloe Martin" in onScreen() }
        assertTrue(onScreen().toString(), "Ben Okafor" !in onScreen())
    }

    /** Drawn as on a phone (native graphics), so the row's colours show. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSegmentResultListsTheMembersWhoGaveThatAnswer() {
        val ids = server.memberIds()
        val member = ids[3]
        val token = server.tokenFor(member)
        val search = openSearch(start(member))

        // She searches for "10K", an answer to the "Favourite distance" dropdown.
        views(search.requireView()).filterIsInstance<EditText>().single().setText("10K")
        val segment = call("GET", "search?query=10K", token).getAsJsonArray("items").map { it.asJsonObject }
            .single { it.has("segment") }.getAsJsonObject("segment")
        val row = { clickable(search.requireView()) { it == "10K" } }
        idleUntil { row() != null }
        assertTrue(words(row()!!).toString(), words(row()!!).containsAll(listOf("Favourite distance", "1 member")))
        // Its card is drawn in the app's light theme, as the list around it.
        val screen = search.requireView()
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888).also { screen.draw(Canvas(it)) }
        val origin = IntArray(2).also { screen.getLocationInWindow(it) }
        val box = row()!!.boundsInWindow
        val shades = (box.left.toInt() until box.right.toInt() step 4).flatMap { x ->
            (box.top.toInt() until box.bottom.toInt() step 4).map { y -> Color.luminance(picture.getPixel(x - origin[0], y - origin[1])) }
        }
        assertTrue(shades.average() > 0.5)

        // Tapping it lists the segment's members as the server holds them, and no one else.
        tap(row()!!)
        val holders = call("GET", "spaces/${server.networkId()}/members?per_page=100&segment_id=${segment.get("id").asLong}", token)
            .getAsJsonArray("items").map { it.asJsonObject }
        val members = holders.map { it.run { get("first_name").asString + " " + get("last_name").asString } }
        val everyone = call("GET", "spaces/${server.networkId()}/members?per_page=100", token)
            .getAsJsonArray("items").map { it.asJsonObject.run { get("first_name").asString + " " + get("last_name").asString } }
        assertEquals(1, members.size)
        val shownNames = { shown<SpaceMembersFragment>(activity!!.let { (it as MainActivity).supportFragmentManager })?.view?.let { v -> texts(v).map { it.text.toString() } }.orEmpty() }
        idleUntil { shownNames().containsAll(members) }
        assertTrue(shownNames().toString(), shownNames().containsAll(members) && (everyone - members.toSet()).none { it in shownNames() })

        // A tap on her opens her profile and logs the click as one from a segment's list.
        val fragments = (activity as MainActivity).supportFragmentManager
        val name = texts(shown<SpaceMembersFragment>(fragments)!!.requireView()).first { it.text.toString() == members[0] }
        click(name)
        idleUntil { shown<ProfileFragment>(fragments)?.view != null }
        assertEquals(holders[0].get("id").asLong, shown<ProfileFragment>(fragments)!!.userId)
        idleUntil { "clicked member profile from custom field segment member list" in server.loggedEvents() }
        assertTrue(server.loggedEvents().toString(), "clicked member profile from custom field segment member list" in server.loggedEvents())
    }

    @Test
    fun aMemberFindsPostsAndSpacesAndOpensAPost() {
        val ids = server.memberIds()
        val text = "Photos from the events night are up"
        val postId = post(server.tokenFor(ids[1]), text)

        val member = ids[3]
        val activity = start(member)

        // The bottom bar's search tab opens search (tapped once the main tab shows its first screen).
        openNetworkFeed(activity)
        val searchTag = shown<MainFragment>(activity.supportFragmentManager)!!.viewModel.searchTab.testTag
        idleUntil { nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == searchTag } }
        val tab = nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == searchTag }
        tap(tab.children.first { it.config.getOrNull(SemanticsActions.OnClick) != null })
        // Search opens in the main tab, as the screen on top of its stack.
        val inMainTab = { shown<MainContainerFragment>(activity.supportFragmentManager)?.currentChildFragment }
        idleUntil { (inMainTab() as? SearchFragment)?.isResumed == true }
        val search = inMainTab() as SearchFragment

        // Tapping the search tab again while search shows opens no second search.
        tap(nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == searchTag }.children.first { it.config.getOrNull(SemanticsActions.OnClick) != null })
        val tapped = System.currentTimeMillis()
        idleUntil { System.currentTimeMillis() - tapped > 1000 }
        assertSame(search, inMainTab())

        // The member types "events" in the search bar.
        views(search.requireView()).filterIsInstance<EditText>().single().setText("events")
        idleUntil { search.viewModel.phasedContainerModel?.phase == PhasedContainerModel.Phase.LOADED }

        // The results as the list draws them: the Events space, then the posts that mention events.
        val list = views(search.requireView()).filterIsInstance<RecyclerView>().first { (it.adapter?.itemCount ?: 0) > 0 }
        val adapter = list.adapter!!
        val rows = (0 until adapter.itemCount).map { position ->
            val holder = adapter.onCreateViewHolder(FrameLayout(activity), adapter.getItemViewType(position))
            @Suppress("UNCHECKED_CAST")
            (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, position)
            holder.itemView.getTag(R.id.component_adapter_row) as BaseComponent<*, *>
        }
        val space = rows.first() as SearchResultFlexSpaceComponent
        assertEquals(server.spaceId("Events"), space.model.flexSpace.id)
        assertTrue(texts(space.rootView).any { it.text.toString() == "Events" })
        val posts = rows.drop(1).map { it as SearchResultSimplePostComponent }
        assertEquals(3, posts.size)
        assertTrue(posts.all { "${it.model.postData.title} ${it.model.postData.text}".contains("events", ignoreCase = true) })
        val row = posts.single { it.model.postData.id == postId }
        val shownTexts = texts(row.rootView).map { it.text.toString() }
        assertTrue(shownTexts.toString(), shownTexts.contains(text) && shownTexts.contains("Ben Okafor"))

        // Tapping the post opens it.
        row.rootView.performClick()
        idleUntil { shown<PostDetailFragment>(activity.supportFragmentManager)?.isResumed == true }
        assertEquals(postId, shown<PostDetailFragment>(activity.supportFragmentManager)!!.currentPostCard().postId)

        // Back on search, tapping the space opens it in the main tab.
        FragmentNavigator.handleBackPressed()
        idleUntil { inMainTab() === search && search.isResumed }
        space.rootView.performClick()
        idleUntil { (inMainTab() as? FlexSpaceFragment)?.isResumed == true }
        assertEquals(server.spaceId("Events"), (inMainTab() as FlexSpaceFragment).spaceId)
    }

    @Test
    fun aPollOrAnEventFoundIsDrawnAsSuchAndTheEventOpensItsPost() {
        val member = server.memberIds()[3]
        val eventId = call("GET", "search?query=weekly+meetup", server.tokenFor(member)).getAsJsonArray("items").single().asJsonObject
            .getAsJsonObject("post").get("id").asLong
        val activity = start(member)
        val search = openSearch(activity)

        // A poll found is drawn as a poll (its binder was registered by nothing).
        val poll = firstResultFor<SearchResultPollComponent>(search, "which day")!!
        assertTrue(texts(poll.rootView).any { it.text.toString() == "Which day suits the meetup?" })
        // Its second line reads on the light screen.
        val second = texts(poll.rootView).single { it.text.toString() == "Ben Okafor · General" }
        assertTrue(ColorUtils.calculateContrast(second.currentTextColor, Color.WHITE) >= 3.0)

        // The meetup is drawn as an event (its binder was registered by nothing: the row drew nothing), titled as it is.
        val row = firstResultFor<SearchResultEventComponent>(search, "weekly meetup")!!
        assertEquals(eventId, row.model.event.id)
        assertTrue(texts(row.rootView).any { it.text.toString() == "Weekly meetup" })
        // It is dated with its next occurrence, as the server holds it, not the epoch.
        val next = call("GET", "posts/$eventId", server.tokenFor(member))["event_instance"].asJsonObject["starts_at"].asString
        assertEquals(Instant.parse(next), row.model.event.eventStart.toInstant())
        assertTrue(texts(row.rootView).none { "1970" in it.text })

        // Tapping it opens the event's post.
        row.rootView.performClick()
        idleUntil { shown<PostDetailFragment>(activity.supportFragmentManager)?.isResumed == true }
        assertEquals(eventId, shown<PostDetailFragment>(activity.supportFragmentManager)!!.currentPostCard().postId)
    }

    @Test
    fun aSearchWithNoResultsSaysSo() {
        val search = openSearch(start(server.memberIds()[3]))
        views(search.requireView()).filterIsInstance<EditText>().single().setText("zzqxy")
        val none = { texts(search.requireView()).firstOrNull { it.isShown && it.text.toString() == "No results found" } }
        idleUntil { none() != null }
        assertTrue(none() != null)
    }

    /** Searches [query] and binds the first result's row, as the list would draw it, once it is a [T]. */
    private inline fun <reified T> firstResultFor(search: SearchFragment, query: String): T? {
        views(search.requireView()).filterIsInstance<EditText>().single().setText(query)
        val first = {
            views(search.requireView()).filterIsInstance<RecyclerView>().firstOrNull { (it.adapter?.itemCount ?: 0) > 0 }?.let { list ->
                val holder = list.adapter!!.onCreateViewHolder(FrameLayout(search.requireContext()), list.adapter!!.getItemViewType(0))
                @Suppress("UNCHECKED_CAST")
                (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, 0)
                holder.itemView.getTag(R.id.component_adapter_row) as? T
            }
        }
        idleUntil { first() != null }
        return first()
    }
}
