package com.syrino.android.testing

import android.content.Context
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.network.CommandExecutor
import com.syrino.stubserver.StubServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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

    /** Runs the main looper until [done] holds (or 20 s pass). */
    open fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline && !done()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** The screen of type [T] wherever the navigator put it (the main screen shows screens in its tabs). */
    inline fun <reified T> shown(manager: FragmentManager): T? = all(manager).firstNotNullOfOrNull { it as? T }

    fun all(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
}
