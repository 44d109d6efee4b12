package com.syrino.android.contexts

import android.os.Looper
import com.syrino.android.R
import com.syrino.android.app.managers.App
import com.syrino.android.data.constants.AppState
import com.syrino.android.app.network.CommandExecutor
import com.syrino.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app starts as Android starts it: the manifest's MBApplication, then MainActivity and its boot. */
@RunWith(RobolectricTestRunner::class)
class MainActivityBootTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(0)
        CommandExecutor.serverUrl = server.url()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun signedOutBootShowsOnboardingSplash() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 20_000
        var shown: String? = null
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = activity.supportFragmentManager.findFragmentById(R.id.container_layout)?.javaClass?.simpleName
            if (shown == "ExternalSplashFragment") break
            Thread.sleep(50)
        }
        assertTrue(activity.application is MBApplication)
        assertEquals(AppState.ONBOARDING, App.getCurrentState())
        assertEquals("ExternalSplashFragment", shown)
    }
}
