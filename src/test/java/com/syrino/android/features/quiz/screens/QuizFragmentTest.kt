package com.syrino.android.features.quiz.screens

import android.widget.RadioButton
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.testing.StandInServerTest
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * A member opens the quiz of a course from its table of contents, answers its questions (one
 * right, one wrong) and finishes: her score shows, and the server keeps the passed attempt as
 * progress in the course.
 */
@RunWith(RobolectricTestRunner::class)
class QuizFragmentTest : StandInServerTest() {

    private fun nodes(contents: TableOfContentsFragment): List<SemanticsNode> =
        contents.view?.let { composeRoots(it) }.orEmpty().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    private fun get(member: Long, path: String): JsonObject =
        (URL(server.url() + path).openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer ${server.tokenFor(member)}")
            JsonParser.parseString(inputStream.bufferedReader().use { it.readText() }).asJsonObject
        }

    @Test
    fun aMemberAnswersTheCourseQuizAndFinishes() {
        val member = server.memberIds()[2]
        val activity = start(member)

        // The course space's course tab, then the quiz row after the lessons.
        val courseId = server.spaceId("Photography course")
        val space = openSpace(activity, "Photography course")
        openTab(space, "Course content")
        fun contents() = shown<TableOfContentsFragment>(space.childFragmentManager)
        // It is the last row, after the course's progress card and the three lessons: she scrolls to it.
        idleUntil { contents()?.let { c -> nodes(c).any { text(it) == "Light and exposure" } } == true }
        nodes(contents()!!).first { it.config.getOrNull(SemanticsProperties.TestTag) == "Table of Contents List" }
            .config[SemanticsActions.ScrollToIndex].action!!(4)
        idleUntil { contents()?.let { c -> nodes(c).any { text(it) == "Photography basics" } } == true }
        val row = nodes(contents()!!).first { text(it) == "Photography basics" }
        tap(generateSequence(row) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null })

        // The quiz opens with its questions; the finish button waits for every answer.
        fun quiz() = shown<QuizFragment>(activity.supportFragmentManager)
        fun choices() = quiz()?.view?.let { views(it) }.orEmpty().filterIsInstance<RadioButton>()
        idleUntil { choices().isNotEmpty() }
        val quiz = quiz()!!
        val quizId = quiz.courseItemCard.postId
        assertEquals(listOf("Aperture", "Shutter speed", "White balance", "On a third line", "In the centre"), choices().map { it.text.toString() })
        assertTrue(texts(quiz.view!!).any { it.text.toString() == "1. Which setting controls the depth of field?" })
        assertEquals(false, quiz.button.model.isEnabled)

        // She picks the right aperture and the wrong place for the subject; the server has both.
        choices().first { it.text == "Aperture" }.performClick()
        choices().first { it.text == "In the centre" }.performClick()
        val attemptId = quiz.viewModel.attempt.id
        idleUntil { get(member, "quizzes/$quizId/attempts/$attemptId").getAsJsonArray("answers").size() == 2 }
        assertEquals(true, quiz.button.model.isEnabled)

        // She finishes: her score shows, the quiz closes back to the main screen, and the server
        // holds the attempt as passed (50% needed) and the quiz as done in her course.
        views(quiz.actionButton.rootView).first { it.hasOnClickListeners() && it.isEnabled }.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Score: 50% - passed" && FragmentNavigator.isMainFragmentShowing() }
        assertEquals("Score: 50% - passed", ShadowToast.getTextOfLatestToast())
        assertEquals(null, quiz())
        assertTrue(FragmentNavigator.isMainFragmentShowing())
        val attempt = get(member, "quizzes/$quizId/attempts/$attemptId")
        assertEquals("passed", attempt.get("status").asString)
        assertEquals(50.0, attempt.get("correct_percentage").asDouble, 0.001)
        val progress = get(member, "spaces/$courseId/course/progress")
        assertTrue(progress.toString(), progress.getAsJsonArray("completed_ids").any { it.asLong == quizId })
        assertEquals(2, progress.get("completed_count").asInt)
    }

    @Test
    fun theQuizPostInTheCoursesFeedOpensTheQuiz() {
        val activity = start(server.memberIds()[4])
        openSpace(activity, "Photography course")

        // The quiz is an article card in the course's feed; it opens as an article, under which its
        // coursework card names it, and a tap there starts the quiz.
        tap(activity, "Photography basics")
        fun detail() = all(activity.supportFragmentManager).filterIsInstance<PostDetailFragment>().lastOrNull { it.isResumed }
        fun titles() = detail()?.view?.let { texts(it) }.orEmpty().filter { it.isShown && it.text.toString() == "Photography basics" }
        idleUntil { titles().size > 1 }
        click(titles().last())
        fun choices() = shown<QuizFragment>(activity.supportFragmentManager)?.view?.let { views(it) }.orEmpty().filterIsInstance<RadioButton>()
        idleUntil { choices().isNotEmpty() }
        assertEquals(listOf("Aperture", "Shutter speed", "White balance", "On a third line", "In the centre"), choices().map { it.text.toString() })
    }
}
