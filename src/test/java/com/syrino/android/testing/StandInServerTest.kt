package com.syrino.android.testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.graphics.ColorUtils
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.R
import android.widget.EditText
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.profile.screens.YourProfileFragment
import android.widget.ImageView
import kotlinx.coroutines.launch
import com.syrino.stubserver.StubServer
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import java.io.InterruptedIOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeSession
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * A test of the app against the stand-in server: one server per test class (the app reads its URL
 * once per process), members signed in as the app keeps them, screens found where the app shows them.
 */
abstract class StandInServerTest {

    companion object {
        lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer.start(0)
            System.setProperty(CommandExecutor.SERVER_URL_PROPERTY, server.url())
            System.setProperty(Realtime.REALTIME_URL_PROPERTY, server.realtimeUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    /** Keeps [member]'s session as the app saves it, so the next start opens the network signed in. */
    fun signIn(member: Long) {
        RuntimeEnvironment.getApplication().getSharedPreferences("mn_shared_preferences", Context.MODE_PRIVATE).edit()
            .putString("pref_user_token_v2", "{\"${server.networkId()}\":\"${server.tokenFor(member)}\"}").commit()
    }

    /** Posts [text] as the member holding [token], through the server's API; the new post's id. */
    fun post(token: String, text: String): Long {
        val connection = URL(server.url() + "networks/${server.networkId()}/posts").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer $token")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(JsonObject().apply { addProperty("text", text) }.toString().toByteArray()) }
        check(connection.responseCode == 201) { "post answered ${connection.responseCode}" }
        return server.postIds().last()
    }

    /** The activity whose Compose hosts [idleUntil] lays out. */
    var activity: Activity? = null

    /** The controller of the app that [start] started. */
    lateinit var controller: ActivityController<MainActivity>

    /** Starts the app signed in as [member], once its main screen shows. */
    fun start(member: Long): MainActivity {
        signIn(member)
        // A start is a new process: the session has no user until the boot fetches [member] (the
        // last test's user, kept by the JVM, would be refreshed in place with its RSVPs).
        AppSession.currentUser = User.empty()
        // A request still running as its case ends is interrupted when the app lets go of it, and RxJava has no one to
        // hand that InterruptedIOException to: it is dropped, not passed to the app's crash handler after the case
        // (twice a test JVM ended with exit code 1 right after one). Any other error goes on as RxJava sends it.
        RxJavaPlugins.setErrorHandler { error ->
            if (error !is UndeliverableException || error.cause !is InterruptedIOException) {
                error.printStackTrace()
                Thread.currentThread().let { it.uncaughtExceptionHandler?.uncaughtException(it, error) }
            }
        }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        this.activity = activity
        idleUntil { FragmentNavigator.isMainFragmentShowing() }
        return activity
    }

    /** The member leaves the app [start] started and comes back to it. */
    fun leaveAndComeBack() {
        controller.pause().stop().restart().start().resume()
    }

    /**
     * The network's feed of every space (its feature FEED), the main tab's first screen, once the
     * network's refresh has told the app her membership and role (a restored session keeps the
     * network as anyone sees it until then, and a card's menu reads them).
     */
    fun openNetworkFeed(activity: MainActivity): BaseFeedFragment {
        idleUntil { shown<BaseFeedFragment>(activity.supportFragmentManager)?.isResumed == true && Network.current().isMember }
        return shown<BaseFeedFragment>(activity.supportFragmentManager)!!
    }

    /** The first card of kind [T] in [feed], once the feed shows one. */
    inline fun <reified T> firstCard(feed: BaseFeedFragment): T {
        idleUntil { feed.feedModel.items.any { it is T } }
        return feed.feedModel.items.first { it is T } as T
    }

    /** Opens space [name] from the drawer (the feed's title bar button, then the space's row); its screen. */
    fun openSpace(activity: MainActivity, name: String): FlexSpaceFragment {
        // A space the member hasn't loaded is listed once the drawer has fetched it; until then a row of
        // that name may be a network feature's (Events).
        tapDrawerRow(activity, name) { shown<NavigationDrawerFragment>(activity.supportFragmentManager)?.viewModel?.state?.value?.collections.orEmpty().any { c -> c.spaces.any { it.name == name } } }
        idleUntil { shown<FlexSpaceFragment>(activity.supportFragmentManager)?.let { it.isResumed && it.spaceId == server.spaceId(name) } == true }
        return shown<FlexSpaceFragment>(activity.supportFragmentManager)!!
    }

    /** Taps the first button of the network feed's title bar (the drawer, or the home page with `mobile_home_nav`), once the feed shows. */
    fun tapFeedTitleButton(activity: MainActivity) {
        idleUntil { shown<GlobalFeedFragment>(activity.supportFragmentManager)?.isResumed == true }
        views(shown<GlobalFeedFragment>(activity.supportFragmentManager)!!.titleComponent.rootView).filterIsInstance<ImageView>().first().performClick()
    }

    /** Opens the drawer (the feed's title bar button) and taps its row [name] (a space or a network feature) once [ready] holds. */
    fun tapDrawerRow(activity: MainActivity, name: String, ready: () -> Boolean = { true }) {
        tapFeedTitleButton(activity)
        val row = {
            shown<NavigationDrawerFragment>(activity.supportFragmentManager)?.view?.let { composeRoots(it) }.orEmpty()
                .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
                .firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString("") == name && it.config.contains(SemanticsActions.OnClick) }
        }
        // A few frames after [ready], so that the drawer has drawn what it lists.
        var readyFrames = 0
        idleUntil { if (ready()) readyFrames++; readyFrames > 2 && row() != null }
        tap(row()!!)
    }

    /** Taps [space]'s tab named [name]. */
    fun openTab(space: FlexSpaceFragment, name: String) {
        val tabs = space.tabComponent.wrappedView
        tabs.getTabAt((0 until tabs.tabCount).first { tabs.getTabAt(it)!!.text.toString() == name })!!.view.performClick()
    }

    /**
     * Opens the member's only private conversation from the chat tab (the bottom bar's tab, then its
     * row), once its messages are in; its screen. [seen] is handed the list before the tap.
     */
    fun openPairConversation(activity: MainActivity, seen: (ConversationListFragment) -> Unit = {}): PairConversationDetailFragment {
        val main = shown<MainFragment>(activity.supportFragmentManager)!!
        main.lifecycleScope.launch { main.viewModel.switchToTab(main.viewModel.chatTab) }
        idleUntil { shown<ConversationListFragment>(main.childFragmentManager)?.let { it.isResumed && it.conversations.isNotEmpty() } == true }
        val list = shown<ConversationListFragment>(main.childFragmentManager)!!
        seen(list)
        list.rows.getValue(list.conversations.single().id).rootView.performClick()
        idleUntil { shown<PairConversationDetailFragment>(activity.supportFragmentManager)?.isLoaded == true }
        return shown<PairConversationDetailFragment>(activity.supportFragmentManager)!!
    }

    /** The messages of conversation [id] the server lists to the member holding [token], by text, newest first. */
    fun serverMessages(id: Long, token: String): Map<String, JsonObject> {
        val connection = URL(server.url() + "conversations/$id/messages").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $token")
        return JsonParser.parseString(connection.inputStream.bufferedReader().use { it.readText() }).asJsonObject
            .getAsJsonArray("items").map { it.asJsonObject }.associateBy { it.get("text").asString }
    }

    /** How many [emoji] reactions [message] has on the server (0: none). */
    fun reactionCount(message: JsonObject?, emoji: String): Int =
        message?.getAsJsonArray("reactions")?.map { it.asJsonObject }?.firstOrNull { it.get("base_emoji").asString == emoji }?.get("count")?.asInt ?: 0

    /** The component of [card]'s row in [feed], as the feed's adapter binds it. */
    inline fun <reified C> rowComponent(feed: BaseFeedFragment, card: FeedCard): C = cardRow(feed, card).getTag(R.id.component_adapter_row) as C

    /** Whether the app's realtime client is subscribed to the network's channel (the stand-in's events reach it). */
    fun realtimeSubscribed(): Boolean =
        Realtime.client().getPrivateChannel((Network.current() as NetworkImpl).data.channelName)?.isSubscribed == true

    /** [card]'s row as [feed]'s list makes it, on screen. */
    fun cardRow(feed: BaseFeedFragment, card: FeedCard): View {
        val activity = activity!!
        val adapter = feed.feedComponent.componentAdapter
        val position = adapter.firstDataItemIndex + feed.feedModel.items.indexOf(card)
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(holder.itemView)
        return holder.itemView
    }

    /** Taps the more button of [row] (a card's row or view). */
    fun tapMoreButton(row: View) = views(row).first {
        it is ImageView && it.visibility == View.VISIBLE && it.drawable != null && shadowOf(it.drawable).createdFromResId == R.drawable.ic_more_vert
    }.performClick()

    /**
     * Opens the more menu of the network feed's first event card, the weekly event's (the action
     * bar's button: the header's is hidden in feeds); the feed and that card.
     */
    fun openEventMenu(activity: MainActivity): Pair<BaseFeedFragment, EventCard> {
        val feed = openNetworkFeed(activity)
        val card = firstCard<EventCard>(feed)
        assertTrue(card.isRecurring)
        tapMoreButton(cardRow(feed, card))
        return feed to card
    }

    /** Taps the title of [card] (the network feed's first event card) in [feed]: the card and the event's detail screen, once shown. */
    fun openEventDetail(activity: MainActivity, feed: BaseFeedFragment = openNetworkFeed(activity), card: EventCard = firstCard<EventCard>(feed)): Pair<EventCard, PostDetailFragment> {
        val row = cardRow(feed, card)
        idleUntil { texts(row).any { it.text.toString() == card.event.title } }
        click(texts(row).first { it.text.toString() == card.event.title })
        idleUntil { shown<PostDetailFragment>(activity.supportFragmentManager)?.isResumed == true }
        return card to shown<PostDetailFragment>(activity.supportFragmentManager)!!
    }

    /**
     * Runs the main looper frame by frame until [done] holds (or 20 s pass). Robolectric draws no
     * frames, and a Compose host lays out the views it holds (the main screen's tabs) when it draws,
     * so each frame lays out [activity]'s Compose hosts here.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline && !done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            activity?.window?.decorView?.let { composeRoots(it) }?.forEach { it.measureAndLayoutForTest() }
            Thread.sleep(50)
        }
    }

    /**
     * Runs the frames this test left scheduled. Compose's main-thread dispatcher is shared by the
     * whole process and remembers that it has a frame scheduled, while Robolectric empties the main
     * looper after each test: a frame left over would never run, and Compose would wait for it in
     * every later test of the process.
     */
    fun runLastFrames() {
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
    }

    /**
     * The app this test started ends with it: a later test's commands (the navigation flow that
     * MainActivity collects while it lives) must reach only that test's app. Then its last frames run.
     */
    @After
    fun endTheApp() {
        if (::controller.isInitialized && !controller.get().isDestroyed) {
            val state = controller.get().lifecycle.currentState
            if (state.isAtLeast(Lifecycle.State.RESUMED)) controller.pause()
            if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop()
            controller.destroy()
        }
        // Its realtime client goes with it (the next test's start connects its own).
        RealtimeSession.unregisterSessionChannels()
        Realtime.clearAndStop()
        runLastFrames()
    }

    /** Taps the main screen's profile tab: the member's own profile, once it is on screen. */
    fun openProfileTab(activity: MainActivity): YourProfileFragment {
        val tag = shown<MainFragment>(activity.supportFragmentManager)!!.viewModel.profileTab.testTag
        idleUntil { nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == tag } }
        tap(nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.children.first { it.config.getOrNull(SemanticsActions.OnClick) != null })
        idleUntil { shown<YourProfileFragment>(activity.supportFragmentManager)?.let { it.isResumed && it.view != null } == true }
        return shown<YourProfileFragment>(activity.supportFragmentManager)!!
    }

    /**
     * Follows the broadcast screen that a tap started: [viewer] watches broadcast [live], titled
     * [title], as a viewer. Its room as the server lists it to the room's [host].
     */
    fun watchStartedBroadcast(live: Long, title: String, host: Long, viewer: Long): JsonObject {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LiveBroadcastActivity::class.java.name, intent.component?.className)
        val broadcast = Robolectric.buildActivity(LiveBroadcastActivity::class.java, intent).setup().get()
        activity = broadcast
        idleUntil { shown<LiveBroadcastFragment>(broadcast.supportFragmentManager)?.broadcastViewModel()?.meeting != null }
        val screen = shown<LiveBroadcastFragment>(broadcast.supportFragmentManager)!!
        assertEquals(title, broadcast.title.toString())
        assertEquals("meeting-$live", screen.broadcastViewModel().meeting!!.meetingId)
        assertFalse(screen.broadcastViewModel().isCaster)

        val connection = URL(server.url() + "networks/${server.networkId()}/live_spaces").openConnection()
        connection.setRequestProperty("Authorization", "Bearer ${server.tokenFor(host)}")
        val room = JsonParser.parseString(connection.getInputStream().bufferedReader().use { it.readText() }).asJsonObject
            .getAsJsonArray("items").map { it.asJsonObject }.single { it.get("id").asLong == live }
        assertEquals(listOf(viewer), room.getAsJsonArray("viewers").map { it.asJsonObject.get("id").asLong })
        return room
    }

    /** [view] and every view under it. */
    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    fun texts(view: View): List<TextView> = views(view).filterIsInstance<TextView>()

    /**
     * How far each of [items] stands out when [root] is drawn on [background] (native graphics): a text's colour
     * against the colour most of its box shows, an icon's pixel that differs most against the colour most of its
     * parent's box shows (what the icon is drawn on).
     */
    fun contrasts(root: View, background: Int, items: List<View>): List<Pair<View, Double>> {
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        Canvas(picture).apply { drawColor(background); root.draw(this) }
        val origin = IntArray(2).also { root.getLocationInWindow(it) }
        fun pixels(view: View): List<Int> {
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            return (at[0] - origin[0] until at[0] - origin[0] + view.width).filter { it in 0 until root.width }.flatMap { x ->
                (at[1] - origin[1] until at[1] - origin[1] + view.height).filter { it in 0 until root.height }.map { picture.getPixel(x, it) }
            }
        }
        return items.mapNotNull { item ->
            val inBox = pixels(item).ifEmpty { return@mapNotNull null }
            val under = pixels(if (item is TextView) item else item.parent as View).ifEmpty { return@mapNotNull null }.groupingBy { it }.eachCount().maxBy { it.value }.key
            val shown = if (item is TextView) listOf(item.currentTextColor) else inBox.distinct()
            item to shown.maxOf { ColorUtils.calculateContrast(ColorUtils.compositeColors(it, under), under) }
        }
    }

    /** The Compose hosts in [view]'s tree, outer ones first. */
    fun composeRoots(view: View): List<RootForTest> = views(view).filterIsInstance<RootForTest>()

    /** The Compose nodes on [activity]'s screen, unmerged, so that each tappable one shows. */
    fun nodes(): List<SemanticsNode> =
        composeRoots(activity!!.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }

    /** The tappable Compose node under [view] with a text that [matches], once [view]'s hosts are laid out. */
    @OptIn(ExperimentalComposeUiApi::class)
    fun clickable(view: View, matches: (String) -> Boolean): SemanticsNode? {
        composeRoots(view).forEach { it.measureAndLayoutForTest() }
        return composeRoots(view).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }.firstOrNull { node ->
            node.config.contains(SemanticsActions.OnClick) && node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { matches(it.text) }
        }
    }

    /** The text field titled [title] in [root] (the sign-up and sign-in forms). */
    fun field(root: View, title: String): EditText? =
        views(root).firstOrNull { it.id == R.id.field_title_float && (it as TextView).text.toString() == title }
            ?.let { t -> generateSequence(t.parent as View) { it.parent as? View }.firstNotNullOf { it.findViewById<EditText>(R.id.field_input) } }

    /** The button reading [label] in [root]. */
    fun button(root: View, label: String): View? =
        texts(root).firstOrNull { it.text.toString() == label && it.isShown }
            ?.let { t -> generateSequence(t as View) { it.parent as? View }.firstOrNull { it.id == R.id.button } }

    /** Starts the app signed out and taps "Sign in" on the sign-up screen; the sign-in screen, once its fields show. */
    fun openSignIn(): ExternalSignInFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        this.activity = activity
        val signInLabel = activity.getString(R.string.sign_in)
        var signUp: ExternalSignUpFragment? = null
        idleUntil { signUp = shown<ExternalSignUpFragment>(activity.supportFragmentManager); signUp?.view?.let { button(it, signInLabel) } != null }
        button(signUp!!.requireView(), signInLabel)!!.performClick()
        var signIn: ExternalSignInFragment? = null
        idleUntil { signIn = shown<ExternalSignInFragment>(activity.supportFragmentManager); signIn?.view?.let { field(it, activity.getString(R.string.onb_password)) } != null }
        return signIn!!
    }

    /**
     * Starts the app signed out; on the sign-up screen, "Sign in", then [firstName]'s email and
     * password and the form's action button.
     */
    fun signInFromSignUp(firstName: String): MainActivity {
        val signIn = openSignIn()
        field(signIn.requireView(), signIn.getString(R.string.onb_email))!!.setText("${firstName.lowercase()}@example.org")
        field(signIn.requireView(), signIn.getString(R.string.onb_password))!!.setText(StubServer.passwordOf(firstName))
        signIn.footerComponent.binding.actionButton.performClick()
        return activity as MainActivity
    }

    /** Whether a Compose node on screen shows [text]. */
    fun shows(text: String): Boolean =
        nodes().any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    /** The Compose nodes under [view], merged and laid out first (no frame lays out a dialog's window). */
    @OptIn(ExperimentalComposeUiApi::class)
    fun nodes(view: View): List<SemanticsNode> =
        composeRoots(view).onEach { it.measureAndLayoutForTest() }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    /** [node]'s texts and content descriptions. */
    fun words(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** The tappable Compose node under [view] labelled [label]. */
    fun labelled(view: View, label: String): SemanticsNode? =
        nodes(view).firstOrNull { it.config.contains(SemanticsActions.OnClick) && words(it).contains(label) }

    /** [token]'s member as the server answers `GET networks/{id}/me`. */
    fun serverMe(token: String): JsonObject = call("GET", "networks/${server.networkId()}/me", token)

    /** Sends [method] [path] (with the JSON [body], if any) to the server as [token]'s member; answers the JSON it gives back (an empty object for none). */
    fun call(method: String, path: String, token: String, body: String? = null): JsonObject =
        (URL(server.url() + path).openConnection() as HttpURLConnection).run {
            requestMethod = method
            setRequestProperty("Authorization", "Bearer $token")
            if (body != null) {
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
                outputStream.use { it.write(body.toByteArray()) }
            }
            JsonParser.parseString(inputStream.bufferedReader().use { it.readText() }.ifEmpty { "{}" }).asJsonObject
        }

    /** Clicks [view], or the nearest view above it that takes clicks. */
    fun click(view: View) = generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    /** The text on a screen (or dialog) [activity] shows now that reads [text] (with a down arrow after it or not). */
    fun shownText(activity: MainActivity, text: String): View? =
        all(activity.supportFragmentManager).filter { it.isResumed }.mapNotNull { it.view }
            .flatMap { views(it) }.firstOrNull { it is TextView && it.text.toString().removeSuffix(" \u25BE") == text }

    /** Waits until [activity] shows [text], then taps it. */
    fun tap(activity: MainActivity, text: String) {
        idleUntil { shownText(activity, text) != null }
        click(shownText(activity, text) ?: throw AssertionError("\"$text\" is not shown"))
    }

    fun tap(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Picks [emoji] in the emoji picker the screen opened. */
    @OptIn(ExperimentalComposeUiApi::class)
    fun pick(activity: MainActivity, emoji: String) {
        var picker: EmojiPickerDialog? = null
        fun inPicker(): SemanticsNode? = picker?.view?.let { view ->
            composeRoots(view).onEach { it.measureAndLayoutForTest() }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
                .firstOrNull { n -> n.config.contains(SemanticsActions.OnClick) && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == emoji } }
        }
        idleUntil {
            picker = shown<EmojiPickerDialog>(activity.supportFragmentManager)?.takeIf { it.isAdded }
            inPicker() != null
        }
        tap(inPicker()!!)
    }

    /** The screen of type [T] wherever the navigator put it (the main screen shows screens in its tabs). */
    inline fun <reified T> shown(manager: FragmentManager): T? = all(manager).firstNotNullOfOrNull { it as? T }

    fun all(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
}
