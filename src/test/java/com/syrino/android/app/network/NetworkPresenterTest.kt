/*
 * Runs NetworkPresenter and UserRepository calls against a StubServer that each test starts fresh,
 * and checks what the server's answers become in the app's types. Before each test,
 * CommandExecutor is pointed at the server's URL and given a supplier that reads the mutable token
 * field. The field is read at the moment of each call, so a test can switch identity partway
 * through. The await helper turns the callback-style calls into plain return values by idling the
 * main looper until either callback has fired.
 */
package com.syrino.android.app.network

import android.os.Looper
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.data.models.User
import com.syrino.android.data.repositories.UserRepository
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import kotlinx.coroutines.runBlocking
import com.syrino.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The network layer against the stand-in server on a free localhost port. */
@RunWith(RobolectricTestRunner::class)
class NetworkPresenterTest {

    private lateinit var server: StubServer
    /**
     * Null until a test sets it; the supplier then hands CommandExecutor no token.
     */
    private var token: String? = null

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port; url() reports the address actually bound.
        server = StubServer.start(0)
        CommandExecutor.serverUrl = server.url()
        // The lambda captures the property, not its current value, so later assignments to token
        // reach every later request.
        CommandExecutor.authTokenSupplier = { token }
    }

    @After
    fun stopServer() {
        // CommandExecutor is reached statically and so outlives the test; the supplier is cleared
        // so it no longer reads this instance's token.
        CommandExecutor.authTokenSupplier = null
        server.stop()
    }

    /** Idles the main looper until one of the callbacks has fired. */
    private fun <T> await(call: (MNConsumer<T>, MNConsumer<CommandError>) -> Unit): Any {
        // Both callbacks write the same slot, so the caller casts to the success type or checks
        // for CommandError. A success value of null would look like no callback and run into the
        // timeout.
        var result: Any? = null
        call(MNConsumer { result = it }, MNConsumer { result = it })
        // The loop gives the server up to 10 s. Each pass idles the main looper so queued
        // callbacks run, then sleeps 10 ms so the request can progress.
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Fails the test when neither callback fired before the deadline.
        return result ?: throw AssertionError("no callback")
    }

    @Test
    fun answersAreParsedAndDeliveredOnTheMainThread() {
        // Destructuring takes the first two member ids; the token belongs to the first.
        val (me, other) = server.memberIds()
        token = server.tokenFor(me)

        val self = await<MemberData> { ok, err -> NetworkPresenter.getMember(null, me, ok, err) } as MemberData
        val someoneElse = await<MemberData> { ok, err -> NetworkPresenter.getMember(null, other, ok, err) } as MemberData
        assertTrue(self.isCurrentUser)
        assertFalse(someoneElse.isCurrentUser)

        val customer = await<CustomerData> { ok, err -> NetworkPresenter.getCustomerData(null, ok, err) } as CustomerData
        // With the same token, the customer's billing city matches the city in the member's
        // profile.
        assertEquals(self.location, customer.billingAddress.addressCity)
    }

    @Test
    fun aRefusedCallGivesACommandErrorWithTheStatus() {
        // A token the server does not know is answered 401, and that reaches the error callback as
        // a CommandError carrying the status.
        token = "not-a-token"
        val error = await<CustomerData> { ok, err -> NetworkPresenter.getCustomerData(null, ok, err) }
        assertTrue(error is CommandError && error.isStatus(401))
    }

    @Test
    fun signingOutEndsTheSessionOfTheToken() {
        val me = server.memberIds().first()
        val userToken = server.tokenFor(me)
        val network = server.networkId()

        val user = await<User> { ok, err -> NetworkPresenter.getCurrentUser(null, network, userToken, ok, err) } as User
        assertEquals(me, user.id)

        // signOut's success callback is adapted to accept Unit so await has a non-null result to
        // return.
        await<Unit> { ok, err -> NetworkPresenter.signOut(null, network, userToken, { ok.accept(Unit) }, err) }
        // The same token, once signed out, is refused with 401.
        val error = await<User> { ok, err -> NetworkPresenter.getCurrentUser(null, network, userToken, ok, err) }
        assertTrue(error is CommandError && error.isStatus(401))
    }

    @Test
    fun credentialsAreExchangedForATokenOnlyWhenTheyMatch() {
        val me = server.memberIds().first()
        val network = server.networkId()
        val user = await<User> { ok, err -> NetworkPresenter.getCurrentUser(null, network, server.tokenFor(me), ok, err) } as User
        // The password is the one StubServer derives from the member's first name.
        val credentials = ExternalUserCredentials().apply { email = user.email; password = StubServer.passwordOf(user.firstName) }

        val token = await<UserTokenData> { ok, err ->
            NetworkPresenter.userAccessToken(null, network, UserAccessTokenBody.createFromCredentials(credentials), ok, err) } as UserTokenData
        val signedIn = await<User> { ok, err -> NetworkPresenter.getCurrentUser(null, network, token.tokenString, ok, err) } as User
        assertEquals(me, signedIn.id)

        // The same credentials object is changed, and the body is rebuilt from it, so only the
        // password differs from the accepted attempt.
        credentials.password = "wrong password"
        val refused = await<UserTokenData> { ok, err ->
            NetworkPresenter.userAccessToken(null, network, UserAccessTokenBody.createFromCredentials(credentials), ok, err) }
        assertTrue(refused is CommandError && refused.isStatus(401))
    }

    @Test
    fun aNewUserSignsUpAndSavesChangesThroughTheRepository() {
        val network = server.networkId()
        val credentials = ExternalUserCredentials().apply { firstName = "Noor"; email = "noor@example.net"; password = "long enough" }
        val token = await<UserTokenData> { ok, err ->
            NetworkPresenter.registerNewUser(null, network, UserBody.create(credentials, null), ok, err) } as UserTokenData

        // The UserRepository calls are run inside runBlocking.
        runBlocking {
            val fetched = UserRepository.getUserBubbleErrors(network, token.tokenString)
            assertEquals("noor@example.net", (fetched as SimpleResult.Success).data.email)
            // saveUser is given no token, so it goes through the supplier; the new user's token
            // must be set first.
            this@NetworkPresenterTest.token = token.tokenString
            val saved = UserRepository.saveUser(mapOf("first_name" to "Noor H."))
            assertEquals("Noor H.", (saved as SimpleResult.Success).data.firstName)
            // A token passed explicitly is used as given, and the refusal comes back as a
            // SimpleResult.Failure with status 401.
            val refused = UserRepository.getUserBubbleErrors(network, "not-a-token")
            assertTrue((refused as SimpleResult.Failure).error.isStatus(401))
        }
    }

    @Test
    fun aTakenBackChatMessageTakesItsRepliesWithIt() {
        val me = server.memberIds().first()
        token = server.tokenFor(me)

        @Suppress("UNCHECKED_CAST")
        val conversations = await<ListData<ConversationData>> { ok, err ->
            NetworkPresenter.getConversations(null, server.networkId(), ok, err) } as ListData<ConversationData>
        val conversation = conversations.items.first().id
        val message = await<ChatMessageData> { ok, err ->
            NetworkPresenter.sendConversationMessage(null, conversation, "Hello", null, ok, err) } as ChatMessageData
        // Passing the first message's id as the last argument makes this message a reply to it.
        val reply = await<ChatMessageData> { ok, err ->
            NetworkPresenter.sendConversationMessage(null, conversation, "Hello again", message.id, ok, err) } as ChatMessageData

        await<Unit> { ok, err -> NetworkPresenter.deleteConversationMessage(null, conversation, message.id, { ok.accept(Unit) }, err) }
        // Reacting to the reply after its parent was deleted gets 404, so the reply was removed
        // along with the parent.
        val gone = await<Unit> { ok, err -> NetworkPresenter.addMessageReaction(null, conversation, reply.id, "\ud83d\udc4d", { ok.accept(Unit) }, err) }
        assertTrue(gone is CommandError && gone.isStatus(404))
    }

    @Test
    fun aPostMovesToASpaceItsHostPicks() {
        val host = server.memberIds().first()
        token = server.tokenFor(host)
        val postId = server.postIds().first()

        @Suppress("UNCHECKED_CAST")
        val targets = await<ListData<TagData>> { ok, err ->
            NetworkPresenter.getPostMoveTargets(null, postId, "", 1, 20, ok, err) } as ListData<TagData>
        // single fails unless exactly one offered target is named Events.
        val target = targets.items.single { it.name == "Events" }
        await<Unit> { ok, err -> NetworkPresenter.movePost(null, postId, target.id, { ok.accept(Unit) }, err) }

        // The post is fetched again so the check reads the server's state after the move, not the
        // move call's answer.
        val moved = await<PostData> { ok, err -> NetworkPresenter.getPost(null, postId, false, ok, err) } as PostData
        assertEquals(target.id, moved.spaceTag.id)
    }
}
