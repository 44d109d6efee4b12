package com.syrino.android.features.location.screens

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A member sets their location from the profile editor: the location row opens the drilldown, a
 * typed query lists the network's matching places, the tapped one goes back to the editor, and
 * "Save" sends it: the server's member holds it and the profile shows it.
 */
@RunWith(RobolectricTestRunner::class)
class LocationDrilldownFragmentTest : StandInServerTest() {

    /** The location the server holds for [member]. */
    private fun serverLocation(member: Long): String =
        serverMe(server.tokenFor(member)).get("location").asString

    @Test
    fun aPlacePickedInTheDrilldownIsSavedAndShownOnTheProfile() {
        val member = server.memberIds()[2]
        val activity = start(member)
        assertEquals("Oslo", serverLocation(member))

        // The profile tab, then its "Edit profile".
        val profile = openProfileTab(activity)
        idleUntil { labelled(profile.requireView(), "Edit profile") != null && nodes(profile.requireView()).any { words(it).contains("Oslo") } }
        tap(labelled(profile.requireView(), "Edit profile")!!)
        var editor: ProfileEditFragment? = null
        idleUntil { editor = shown<ProfileEditFragment>(activity.supportFragmentManager); editor?.view?.let { labelled(it, "Oslo") } != null }

        // The location row opens the drilldown; "pr" lists the places that hold it.
        tap(labelled(editor!!.requireView(), "Oslo")!!)
        var drilldown: LocationDrilldownFragment? = null
        idleUntil { drilldown = shown<LocationDrilldownFragment>(activity.supportFragmentManager); drilldown?.view?.let { v -> nodes(v).any { it.config.contains(SemanticsActions.SetText) } } == true }
        nodes(drilldown!!.requireView()).first { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("pr"))
        idleUntil { labelled(drilldown!!.requireView(), "Prague") != null }
        val places = nodes(drilldown!!.requireView()).filter { it.config.contains(SemanticsActions.OnClick) }.flatMap { words(it) }
        assertEquals(listOf("Prague"), places)

        // The place, then "Save".
        tap(labelled(drilldown!!.requireView(), "Prague")!!)
        idleUntil { shown<LocationDrilldownFragment>(activity.supportFragmentManager) == null && labelled(editor!!.requireView(), "Prague") != null }
        assertEquals("Oslo", serverLocation(member))
        tap(labelled(editor!!.requireView(), "Save")!!)
        idleUntil { shown<ProfileEditFragment>(activity.supportFragmentManager) == null &&
            nodes(profile.requireView()).any { words(it).contains("Prague") } }
        assertEquals("Prague", serverLocation(member))
        assertTrue(nodes(profile.requireView()).any { words(it).contains("Prague") })
    }
}
