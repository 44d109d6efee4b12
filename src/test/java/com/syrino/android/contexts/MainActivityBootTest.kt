package com.syrino.android.contexts

import android.content.Context
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.AppState
import com.syrino.android.app.network.CommandExecutor
import com.syrino.stubserver.StubServer
import com.syrino.android.app.realtime.Realtime
import org.junit.AfterClass
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app starts as Android starts it: the manifest's MBApplication, then MainActivity and its boot. */
@RunWith(RobolectricTestRunner::class)
class MainActivityBootTest {

    companion object {
        // One server for the class: the app reads its URL once per process (Config.serverUrl,
        // the realtime authorization end point), and Robolectric keeps the app's classes between tests.
        private lateinit var server: StubServer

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

    @Before
    fun pointAtServer() {
        CommandExecutor.serverUrl = server.url()
    }

    /** The screens MainActivity resumed, in order. */
    private val resumed = mutableListOf<String>()

    /** Launches MainActivity and runs its main looper until [done] holds (or 20 s pass). */
    private fun boot(done: (MainActivity) -> Boolean): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) { resumed += f.javaClass.simpleName }
        }, true)
        val activity = controller.setup().get()
        idleUntil { done(activity) }
        return activity
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline && !done()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun shownScreen(): String? = FragmentNavigator.getCurrentFragmentNonDialog()?.javaClass?.simpleName

    @Test
    fun signedOutBootLeadsPastTheSplashToSignUp() {
        val activity = boot { shownScreen() == "ExternalSignUpFragment" }
        assertTrue(activity.application is MBApplication)
        // Crashlytics started with its collection off, so it asks no settings server.
        assertFalse(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled)
        assertEquals(AppState.ONBOARDING, App.getCurrentState())
        assertEquals("ExternalSignUpFragment", shownScreen())
        // The single-tenant launch showed its splash first, and the sign-up took its place: back
        // from sign-up leaves the app (it went back to the spent splash, which crashed).
        assertEquals(listOf("ExternalSplashFragment", "ExternalSignUpFragment"), resumed.filter { it.startsWith("External") })
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ExternalSignUpFragment", shownScreen())
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun savedSessionBootOpensTheNetwork() {
        val member = server.memberIds()[0]
        RuntimeEnvironment.getApplication().getSharedPreferences("mn_shared_preferences", Context.MODE_PRIVATE).edit()
            .putString("pref_user_token_v2", "{\"${server.networkId()}\":\"${server.tokenFor(member)}\"}").commit()
        boot { FragmentNavigator.isMainFragmentShowing() }
        assertTrue(FragmentNavigator.isMainFragmentShowing())
        assertEquals(AppState.NORMAL, App.getCurrentState())
        assertEquals(member, AppSession.currentUser.id)
    }
}
