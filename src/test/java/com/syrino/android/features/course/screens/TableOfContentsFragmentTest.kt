package com.syrino.android.features.course.screens

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.JsonParser
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.testing.StandInServerTest
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A member opens a course space: its course tab lists the lessons with her progress, and a lesson
 * she taps opens with the next one under it; the lesson she opens becomes the one she is at, and
 * back from the lessons the course's contents show again.
 */
@RunWith(RobolectricTestRunner::class)
class TableOfContentsFragmentTest : StandInServerTest() {

    /** The Compose nodes of [contents]'s screen. */
    private fun nodes(contents: TableOfContentsFragment): List<SemanticsNode> =
        contents.view?.let { composeRoots(it) }.orEmpty().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    @Test
    fun theCourseTabListsTheLessonsAndOpensOne() {
        val member = server.memberIds()[2]
        val activity = start(member)

        // The member opens the course's space from the drawer, and its course tab.
        val courseId = server.spaceId("Photography course")
        val space = openSpace(activity, "Photography course")
        val tabs = space.tabComponent.wrappedView
        val names = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        assertEquals(listOf("Feed", "Member list", "Events", "Photography course", "Course content"), names)
        openTab(space, "Course content")

        // The lessons in order, as the screen draws them; she has finished the first of three.
        val lessons = listOf("Light and exposure", "Composition", "Editing your photos")
        fun contents() = shown<TableOfContentsFragment>(space.childFragmentManager)
        idleUntil { contents()?.let { c -> lessons.all { l -> nodes(c).any { text(it) == l } } } == true }
        val contents = contents()!!
        assertTrue(nodes(contents).map { text(it) }.toString(), lessons.all { l -> nodes(contents).any { text(it) == l } })
        val screen = contents.viewModel.screenModel.value
        // Then the course's quiz.
        assertEquals(lessons + "Photography basics", screen.allItems.map { it.title.get(activity) })
        assertEquals(listOf(true, false, false, false), screen.allItems.map { it.isCompleted })
        assertEquals(1f / 4, screen.courseProgressModel!!.progress, 0.001f)
        // Above them, her progress card: a quarter of the course done.
        assertTrue(nodes(contents).any { text(it) == "25%" })
        // The tab fetched its contents and her progress once (the view model loaded them as it was
        // made, and again as the contents replaced the spinner).
        assertEquals(listOf(1, 1), listOf("progress", "content").map { s -> server.requests().count { it == "GET /spaces/$courseId/course/$s" } })

        // She taps the second lesson: it opens, and under it the lesson after it, which she taps:
        // that one opens, and the server has her at it.
        val last = screen.allItems[lessons.size - 1].id
        val row = nodes(contents).first { text(it) == lessons[1] }
        tap(generateSequence(row) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null })
        fun lesson() = all(activity.supportFragmentManager).filterIsInstance<PostDetailFragment>().lastOrNull { it.isResumed }
        fun nextRow() = lesson()?.view?.let { v -> texts(v).firstOrNull { it.isShown && it.text.toString() == lessons.last() } }
        idleUntil { lesson()?.currentPostCard()?.postId == screen.allItems[1].id && nextRow() != null }
        click(nextRow()!!)
        idleUntil { lesson()?.currentPostCard()?.postId == last }
        assertEquals(last, lesson()!!.currentPostCard().postId)
        val progress = (URL(server.url() + "spaces/$courseId/course/progress").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer ${server.tokenFor(member)}")
            JsonParser.parseString(inputStream.bufferedReader().use { it.readText() }).asJsonObject
        }
        assertEquals(last, progress.get("last_viewed_id").asLong)

        // Back twice: the lesson she came from, then the main screen, which comes back (its tabs made
        // anew) on the space and tab she left, the course's contents, not on the network feed.
        @Suppress("DEPRECATION") activity.onBackPressed()
        idleUntil { lesson()?.currentPostCard()?.postId == screen.allItems[1].id }
        @Suppress("DEPRECATION") activity.onBackPressed()
        fun shownContents() = all(activity.supportFragmentManager).filterIsInstance<TableOfContentsFragment>().lastOrNull { it.isResumed }
        idleUntil { shownContents()?.let { c -> nodes(c).any { text(it) == lessons[1] } } == true }
        assertEquals(courseId, shown<FlexSpaceFragment>(activity.supportFragmentManager)!!.spaceId)
        assertTrue(all(activity.supportFragmentManager).none { (it is PostDetailFragment || it is GlobalFeedFragment) && it.isResumed })
    }

    @Test
    fun backFromALessonTheCourseTabShowsAgain() {
        val activity = start(server.memberIds()[2])
        val space = openSpace(activity, "Photography course")
        openTab(space, "Course content")
        fun contents() = all(activity.supportFragmentManager).filterIsInstance<TableOfContentsFragment>().lastOrNull { it.isResumed }
        idleUntil { contents()?.let { c -> nodes(c).any { text(it) == "Composition" } } == true }
        val row = nodes(contents()!!).first { text(it) == "Composition" }
        tap(generateSequence(row) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null })
        idleUntil { all(activity.supportFragmentManager).any { it is PostDetailFragment && it.isResumed } }

        // One lesson, then back: the main screen is made anew on the space's course tab that she
        // left (MainContainerFragment.launchSpace hands the kept tab to the space), not its feed.
        @Suppress("DEPRECATION") activity.onBackPressed()
        idleUntil { contents()?.let { c -> nodes(c).any { text(it) == "Composition" } } == true }
        assertTrue(nodes(contents()!!).any { text(it) == "Composition" })
        assertEquals(server.spaceId("Photography course"), shown<FlexSpaceFragment>(activity.supportFragmentManager)!!.spaceId)
    }
}
