package com.syrino.android.features.migration.screens

import com.syrino.android.R
import com.syrino.android.features.settings.fragments.MigrationAuthorizationPopup
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Where the network asks for an emailed code before subscriptions bought elsewhere are moved, the
 * member's tap on the migration popup's action mails her the code, and the app tells her where it
 * went. (Its own class: the flag stays on for the server's life, which would change the move of
 * [com.syrino.android.features.settings.fragments.MigrationAuthorizationPopupTest].)
 */
@RunWith(RobolectricTestRunner::class)
class SentVerifyEmailPopupTest : StandInServerTest() {

    @Test
    fun aMemberAsksForTheCodeThatMovesHerImportedSubscriptions() {
        server.turnOnFlag("payment_migrations_acknowledgment")
        server.turnOnFlag("payment_migrations_email_verification")
        val member = server.memberIds()[3]
        server.addImportedSubscription(member)
        val token = server.tokenFor(member)
        val email = serverMe(token).get("email").asString

        val activity = start(member)
        idleUntil { shown<MigrationAuthorizationPopup>(activity.supportFragmentManager)?.isResumed == true }
        val popup = shown<MigrationAuthorizationPopup>(activity.supportFragmentManager)!!
        assertTrue(texts(popup.requireView()).any { it.text == activity.getString(R.string.migration_authorization_verify_message) })
        val send = texts(popup.requireView()).single { it.text == activity.getString(R.string.migration_authorization_send_code) }
        generateSequence(send as android.view.View) { it.parent as? android.view.View }.first { it.hasOnClickListeners() }.performClick()

        var sent: SentVerifyEmailPopup? = null
        idleUntil { sent = shown<SentVerifyEmailPopup>(activity.supportFragmentManager); sent?.view?.let { v -> nodes(v).any { activity.getString(R.string.sent_verify_email_body, email) in words(it) } } == true }
        assertTrue(nodes(sent!!.requireView()).any { activity.getString(R.string.sent_verify_email_body, email) in words(it) })
        assertEquals(listOf(email), server.verificationEmails().map { it.substringBefore(": ") })
        assertTrue(serverMe(token).get("has_pending_imported_subscriptions").asBoolean)

        // "Okay" closes the notice; the move waits for the emailed code.
        tap(labelled(sent!!.requireView(), activity.getString(R.string.okay))!!)
        idleUntil { shown<SentVerifyEmailPopup>(activity.supportFragmentManager)?.isResumed != true && popup.isResumed }
        assertTrue(popup.isResumed)
        assertTrue(serverMe(token).get("has_pending_imported_subscriptions").asBoolean)
    }
}
