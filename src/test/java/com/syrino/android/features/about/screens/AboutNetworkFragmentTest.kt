package com.syrino.android.features.about.screens

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member buys a bundle from the network's about page; the stand-in's billing leaves it unpaid, so nothing is granted. */
@RunWith(RobolectricTestRunner::class)
class AboutNetworkFragmentTest : StandInServerTest() {

    /** The bundle card titled [title] on the about page, once it is shown. */
    private fun card(about: AboutNetworkFragment, title: String): View? =
        views(about.requireView()).firstOrNull { it.id == R.id.title && it is TextView && it.text.toString() == title && it.isShown }
            ?.let { t -> generateSequence(t.parent as View) { it.parent as? View }.first { it.findViewById<View>(R.id.action_button) != null } }

    @Test
    fun aMemberBuysTheSupporterBundleAndIsGrantedNothingUnpaid() {
        val member = server.memberIds()[4]
        val activity = start(member)
        assertTrue(User.current().data.acquiredBundleIds.isEmpty())
        assertFalse(User.current().hasPendingBundles())

        // The network's about page, as the join prompt opens it; its carousel offers the Supporter bundle.
        FragmentNavigator.showNetworkAbout()
        idleUntil { shown<AboutNetworkFragment>(activity.supportFragmentManager)?.let { it.isResumed && card(it, "Supporter") != null } == true }
        val about = shown<AboutNetworkFragment>(activity.supportFragmentManager)!!
        val card = card(about, "Supporter")!!
        val buy = card.findViewById<View>(R.id.action_button)!!
        assertTrue(buy.isShown)
        assertFalse(card.findViewById<View>(R.id.purchased_badge)!!.isShown)

        // Her tap on the card's buy button buys its plan; the stand-in's billing answers unpaid.
        buy.performClick()
        // Her data as the server gives it (asked again until her purchase is there).
        var asking = false
        var pending = false
        idleUntil {
            if (!asking) { asking = true; User.current().refresh(onSuccess = MNAction { pending = User.current().hasPendingBundles(); asking = false }) }
            pending
        }
        assertTrue(User.current().hasPendingBundles())
        assertEquals(emptyList<Long>(), User.current().data.acquiredBundleIds.toList())
        assertFalse(card.findViewById<View>(R.id.purchased_badge)!!.isShown)
    }
}
