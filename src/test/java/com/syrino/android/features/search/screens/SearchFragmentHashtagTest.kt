package com.syrino.android.features.search.screens

import android.widget.EditText
import android.widget.FrameLayout
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.components.todo.base.BaseComponent
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A member opens search, where the network's hashtags are listed before anything is typed, and taps
 * one: the posts carrying that hashtag are listed.
 */
@RunWith(RobolectricTestRunner::class)
class SearchFragmentHashtagTest : StandInServerTest() {

    private fun get(path: String, token: String): String =
        (URL(server.url() + path).openConnection() as HttpURLConnection)
            .apply { setRequestProperty("Authorization", "Bearer $token") }.inputStream.bufferedReader().use { it.readText() }

    private fun items(json: String): JsonArray = JsonParser.parseString(json).asJsonObject.getAsJsonArray("items")

    /** The rows of [search]'s result list, as the list draws them. */
    private fun rows(search: SearchFragment): List<BaseComponent<*, *>> {
        val list = views(search.requireView()).filterIsInstance<RecyclerView>().firstOrNull { (it.adapter?.itemCount ?: 0) > 0 }
            ?: return emptyList()
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.onCreateViewHolder(FrameLayout(activity!!), adapter.getItemViewType(position))
            adapter.onBindViewHolder(holder, position)
            holder.itemView.getTag(R.id.component_adapter_row) as BaseComponent<*, *>
        }
    }

    @Test
    fun tappingAHashtagListsThePostsCarryingIt() {
        val ids = server.memberIds()
        val token = server.tokenFor(ids[1])
        // Two posts carry #picnic (one below its first line), one only a longer tag and the word.
        val tagged = setOf(
            post(token, "Saturday plans\nBring a blanket, it is a #picnic"),
            post(token, "Lake day: who joins the #picnic? #summer"),
        )
        post(token, "Picnic tables\nThe #picnics are on hold")

        val member = ids[3]
        val activity = start(member)

        // The bottom bar's search tab opens search (tapped once the main tab shows its first screen).
        openNetworkFeed(activity)
        val searchTag = shown<MainFragment>(activity.supportFragmentManager)!!.viewModel.searchTab.testTag
        idleUntil { nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == searchTag } }
        val tab = nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == searchTag }
        tap(tab.children.first { it.config.getOrNull(SemanticsActions.OnClick) != null })
        // Search opens in the main tab.
        val inMainTab = { shown<MainContainerFragment>(activity.supportFragmentManager)?.currentChildFragment }
        idleUntil { (inMainTab() as? SearchFragment)?.isResumed == true }
        val search = inMainTab() as SearchFragment
        val spaceId = search.viewModel.space.id
        val memberToken = server.tokenFor(member)

        // Before a term is typed, the space's hashtags are listed as the server ranks them.
        idleUntil { rows(search).any { it is HashtagListItemComponent } }
        val highlighted = items(get("spaces/$spaceId/hashtags/highlighted?page=1&per_page=10", memberToken))
            .map { "#" + it.asJsonObject.get("text").asString }
        val hashtagRows = rows(search).map { it as HashtagListItemComponent }
        assertEquals(highlighted, hashtagRows.map { row -> texts(row.rootView).single().text.toString() })

        // The member taps #picnic: it becomes the search term and the posts carrying it are listed.
        hashtagRows.single { texts(it.rootView).single().text.toString() == "#picnic" }.rootView.performClick()
        idleUntil { search.viewModel.searchTerm == "#picnic" && rows(search).let { r -> r.isNotEmpty() && r.all { it is SearchResultSimplePostComponent } } }
        assertEquals("#picnic", views(search.requireView()).filterIsInstance<EditText>().single().text.toString())

        val onServer = items(get("search?query=${URLEncoder.encode("#picnic", "UTF-8")}&space_id=$spaceId", memberToken))
            .map { it.asJsonObject.getAsJsonObject("post").get("id").asLong }.toSet()
        assertEquals(tagged, onServer)
        val shown = rows(search).map { (it as SearchResultSimplePostComponent).model.postData.id }
        assertEquals(tagged, shown.toSet())
        assertEquals(tagged.size, shown.size)
    }
}
