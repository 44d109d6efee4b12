package com.syrino.android.features.feed.screens

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.components.todo.base.BaseComponent
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A member opens a post from the network feed and taps the hashtag in its text: the hashtag's feed
 * (the search for "#tag" in the post's space) is queued for the main tab, shows there once the
 * detail screen is closed and lists the posts carrying it.
 */
@RunWith(RobolectricTestRunner::class)
class PostDetailHashtagTest : StandInServerTest() {

    private fun get(path: String, token: String): String =
        (URL(server.url() + path).openConnection() as HttpURLConnection)
            .apply { setRequestProperty("Authorization", "Bearer $token") }.inputStream.bufferedReader().use { it.readText() }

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

    /** The page [web] shows (Robolectric's web view draws nothing; it keeps what it was given). */
    private fun page(web: WebView): String = shadowOf(web).lastLoadDataWithBaseURL?.data.orEmpty()

    @Test
    fun tappingAHashtagInAPostOpensTheHashtagsFeed() {
        val ids = server.memberIds()
        val token = server.tokenFor(ids[1])
        val opened = post(token, "Seed swap on Sunday\nBring cuttings for the #garden")
        val tagged = setOf(opened, post(token, "Tomatoes are in, come see the #garden"))
        post(token, "Compost tips\nMore of them under #gardening")

        val member = ids[3]
        val activity = start(member)
        val feed = openNetworkFeed(activity)
        idleUntil { feed.feedModel.items.any { (it as? PostCard)?.postId == opened } }
        val card = feed.feedModel.items.first { (it as? PostCard)?.postId == opened } as PostCard

        // The member taps the post's card in the feed.
        rowComponent<ArticleComposite>(feed, card).containerComponent.rootView.performClick()
        idleUntil { shown<PostDetailFragment>(activity.supportFragmentManager)?.let { it.isResumed && it.postDetail.items.isNotEmpty() } == true }
        val detail = shown<PostDetailFragment>(activity.supportFragmentManager)!!

        // The detail screen shows the post's text, its hashtag as a link.
        val link = Regex("<a href=\"([^\"]+)\">#garden</a>")
        idleUntil { views(detail.requireView()).filterIsInstance<WebView>().any { link.containsMatchIn(page(it)) } }
        val web = views(detail.requireView()).filterIsInstance<WebView>().first { link.containsMatchIn(page(it)) }
        val href = link.find(page(web))!!.groupValues[1]

        // The member taps it: the web view hands the link to its client, as a tap in the page does.
        val tap = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(href)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, tap)

        // The hashtag's feed opens in the main tab, which shows again when the detail screen
        // closes: search for "#garden" in the post's space, listing the posts carrying it.
        FragmentNavigator.handleBackPressed()
        val inMainTab = { shown<MainContainerFragment>(activity.supportFragmentManager)?.currentChildFragment }
        idleUntil {
            (inMainTab() as? SearchFragment)?.let { search ->
                search.isResumed && search.viewModel.highlightedHashtags.items.isNotEmpty() &&
                    rows(search).let { r -> r.isNotEmpty() && r.all { it is SearchResultSimplePostComponent } }
            } == true
        }
        val search = inMainTab() as SearchFragment
        assertEquals("#garden", search.viewModel.searchTerm)
        assertEquals("#garden", views(search.requireView()).filterIsInstance<EditText>().single().text.toString())
        val spaceId = search.viewModel.spaceId
        assertEquals(card.owningSpaceId, spaceId)

        val onServer = JsonParser.parseString(get("search?query=${URLEncoder.encode("#garden", "UTF-8")}&space_id=$spaceId", server.tokenFor(member)))
            .asJsonObject.getAsJsonArray("items").map { it.asJsonObject.getAsJsonObject("post").get("id").asLong }.toSet()
        assertEquals(tagged, onServer)
        val shownIds = rows(search).map { (it as SearchResultSimplePostComponent).model.postData.id }
        assertEquals(tagged, shownIds.toSet())
        assertEquals(tagged.size, shownIds.size)
    }
}
