package com.syrino.android.features.calnorex.views.fragments

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.testing.StandInServerTest
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A member opens "Members like you" from her profile: it lists, by segment, the members who share
 * one of her answers (city, badge, favourite distance); a tap on a name opens that member's profile.
 */
@RunWith(RobolectricTestRunner::class)
class CalnoRexListFragmentTest : StandInServerTest() {

    /** [method] [path] on the server as the member holding [token]; the answer's body. */
    private fun request(method: String, path: String, token: String, body: String? = null): String =
        (URL(server.url() + path).openConnection() as HttpURLConnection).run {
            requestMethod = method
            setRequestProperty("Authorization", "Bearer $token")
            if (body != null) {
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
                outputStream.use { it.write(body.toByteArray()) }
            }
            inputStream.bufferedReader().use { it.readText() }
        }

    private fun tappable(text: String): SemanticsNode? = nodes().firstOrNull {
        it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true && it.config.getOrNull(SemanticsActions.OnClick) != null
    }

    @Test
    fun theListShowsTheMembersSharingASegmentAndATapOpensTheirProfile() {
        val ids = server.memberIds()
        val ada = ids[0]
        val chloe = ids[2]
        val dev = ids[3]
        // Dev now runs 10K, as Ada does (she lives in Oslo, as Chloe does, and is the only host).
        request("PUT", "me", server.tokenFor(dev), "{\"custom_field_answers\":{\"3\":\"10K\"}}")
        val activity = start(ada)

        // The profile tab, then "Members like you".
        val main = shown<MainFragment>(activity.supportFragmentManager)!!
        val profileTag = main.viewModel.profileTab.testTag
        idleUntil { nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == profileTag } }
        tap(nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == profileTag }.children.first { it.config.getOrNull(SemanticsActions.OnClick) != null })
        val similar = activity.getString(R.string.your_profile_similar_members)
        idleUntil { tappable(similar) != null }
        tap(tappable(similar)!!)

        val shownTexts = { shown<CalnoRexListFragment>(activity.supportFragmentManager)?.view?.let { view -> texts(view).map { it.text.toString() } }.orEmpty() }
        idleUntil { "Dev Rao" in shownTexts() && "Chloe Martin" in shownTexts() }

        // The server's segments for Ada: her city and her distance, each with the one other member sharing it.
        val segments = JsonParser.parseString(request("GET", "spaces/${server.networkId()}/generated_segments", server.tokenFor(ada)))
            .asJsonObject.getAsJsonArray("items").map { it.asJsonObject }
        assertEquals(
            listOf("City: Oslo" to listOf(chloe), "Favourite distance: 10K" to listOf(dev)),
            segments.map { s -> s.get("title").asString to s.getAsJsonArray("members").map { it.asJsonObject.get("id").asLong } },
        )
        // On screen: each segment's title over its members' names; no one else, and no row for her badge.
        val names = setOf("Ada Lind", "Ben Okafor", "Chloe Martin", "Dev Rao", "Eva Novak", "Femi Adeyemi")
        assertEquals(
            listOf("City: Oslo", "Chloe Martin", "Favourite distance: 10K", "Dev Rao"),
            shownTexts().filter { it in names || it.startsWith("City") || it.startsWith("Favourite") || it.startsWith("Badges") },
        )

        // A tap on Chloe opens her profile.
        val list = shown<CalnoRexListFragment>(activity.supportFragmentManager)!!
        texts(list.requireView()).first { it.text.toString() == "Chloe Martin" }.performClick()
        idleUntil { shown<ProfileFragment>(activity.supportFragmentManager)?.viewModel?.member?.id == chloe }
        assertEquals(chloe, shown<ProfileFragment>(activity.supportFragmentManager)!!.userId)
        assertTrue(shown<ProfileFragment>(activity.supportFragmentManager)!!.isResumed)
    }
}
