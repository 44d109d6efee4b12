package com.syrino.android.features.location.screens

import android.view.View
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.gson.JsonParser
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/**
 * A member sets their location from the profile editor: the location row opens the drilldown, a
 * typed query lists the network's matching places, the tapped one goes back to the editor, and
 * "Save" sends it: the server's member holds it and the profile shows it.
 */
@RunWith(RobolectricTestRunner::class)
class LocationDrilldownFragmentTest : StandInServerTest() {

    /** The Compose nodes under [view], laid out first (the editor and the drilldown are in dialog windows). */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun nodes(view: View): List<SemanticsNode> =
        composeRoots(view).onEach { it.measureAndLayoutForTest() }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun words(node: SemanticsNode): List<String> = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun button(view: View, label: String): SemanticsNode? =
        nodes(view).firstOrNull { it.config.contains(SemanticsActions.OnClick) && words(it).contains(label) }

    /** The location the server holds for [member]. */
    private fun serverLocation(member: Long): String =
        (URL(server.url() + "networks/${server.networkId()}/me").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer ${server.tokenFor(member)}")
            val body = JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject
            (body.getAsJsonObject("user") ?: body).get("location").asString
        }

    @Test
    fun aPlacePickedInTheDrilldownIsSavedAndShownOnTheProfile() {
        val member = server.memberIds()[2]
        val activity = start(member)
        assertEquals("Oslo", serverLocation(member))

        // The profile tab, then its "Edit profile".
        val profile = openProfileTab(activity)
        idleUntil { button(profile.requireView(), "Edit profile") != null && nodes(profile.requireView()).any { words(it).contains("Oslo") } }
        tap(button(profile.requireView(), "Edit profile")!!)
        var editor: ProfileEditFragment? = null
        idleUntil { editor = shown<ProfileEditFragment>(activity.supportFragmentManager); editor?.view?.let { button(it, "Oslo") } != null }

        // The location row opens the drilldown; "pr" lists the places that hold it.
        tap(button(editor!!.requireView(), "Oslo")!!)
        var drilldown: LocationDrilldownFragment? = null
        idleUntil { drilldown = shown<LocationDrilldownFragment>(activity.supportFragmentManager); drilldown?.view?.let { v -> nodes(v).any { it.config.contains(SemanticsActions.SetText) } } == true }
        nodes(drilldown!!.requireView()).first { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("pr"))
        idleUntil { button(drilldown!!.requireView(), "Prague") != null }
        val places = nodes(drilldown!!.requireView()).filter { it.config.contains(SemanticsActions.OnClick) }.flatMap { words(it) }
        assertEquals(listOf("Prague"), places)

        // The place, then "Save".
        tap(button(drilldown!!.requireView(), "Prague")!!)
        idleUntil { shown<LocationDrilldownFragment>(activity.supportFragmentManager) == null && button(editor!!.requireView(), "Prague") != null }
        assertEquals("Oslo", serverLocation(member))
        tap(button(editor!!.requireView(), "Save")!!)
        idleUntil { shown<ProfileEditFragment>(activity.supportFragmentManager) == null &&
            nodes(profile.requireView()).any { words(it).contains("Prague") } }
        assertEquals("Prague", serverLocation(member))
        assertTrue(nodes(profile.requireView()).any { words(it).contains("Prague") })
    }
}
