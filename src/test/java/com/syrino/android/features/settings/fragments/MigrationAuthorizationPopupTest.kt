package com.syrino.android.features.settings.fragments

import android.widget.CheckBox
import com.syrino.android.R
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * A member holding subscriptions bought elsewhere starts the app where the network asks for their
 * move: the popup comes up over the main screen, "keep managing them elsewhere" holds the move back,
 * and "Move my subscriptions" makes them hers on the server.
 */
@RunWith(RobolectricTestRunner::class)
class MigrationAuthorizationPopupTest : StandInServerTest() {

    @Test
    fun aMemberMovesHerImportedSubscriptionsFromThePopupAtStart() {
        server.turnOnFlag("payment_migrations_acknowledgment")
        val member = server.memberIds()[3]
        server.addImportedSubscription(member)
        val token = server.tokenFor(member)
        assertTrue(serverMe(token).get("has_pending_imported_subscriptions").asBoolean)

        val activity = start(member)
        idleUntil { shown<MigrationAuthorizationPopup>(activity.supportFragmentManager)?.isResumed == true }
        val popup = shown<MigrationAuthorizationPopup>(activity.supportFragmentManager)!!
        val move = views(popup.actionButton.rootView).first { it.hasOnClickListeners() }
        assertTrue(texts(popup.actionButton.rootView).any { it.text == activity.getString(R.string.migration_authorization_action) })

        // Keeping them elsewhere turns the move off; changing her mind turns it on again.
        val keep = views(popup.requireView()).filterIsInstance<CheckBox>().single()
        keep.performClick()
        idleUntil { !move.isEnabled }
        keep.performClick()
        idleUntil { move.isEnabled }

        move.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null && shown<MigrationAuthorizationPopup>(activity.supportFragmentManager)?.view?.isShown != true }
        assertEquals(activity.getString(R.string.button_action_done), ShadowToast.getTextOfLatestToast())
        assertFalse(serverMe(token).get("has_pending_imported_subscriptions").asBoolean)
    }
}
