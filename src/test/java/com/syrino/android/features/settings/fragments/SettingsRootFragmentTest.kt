package com.syrino.android.features.settings.fragments

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.contexts.MainActivity
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.dialogs.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A member signs out from their settings: the server ends the session, the app forgets it and starts signed out. */
@RunWith(RobolectricTestRunner::class)
class SettingsRootFragmentTest : StandInServerTest() {

    /** The Compose nodes on screen that a tap reaches. */
    private fun nodes(): List<SemanticsNode> =
        composeRoots(activity!!.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }

    /** What a tap on [view] reaches: the view or the nearest parent that takes clicks (a button around its label). */
    private fun tappable(view: View): View = if (view.hasOnClickListeners()) view else tappable(view.parent as View)

    /** Starts the app signed in as [member] and opens their settings as they would: profile tab, then "Settings". */
    private fun openSettings(member: Long): SettingsRootFragment {
        signIn(member)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        this.activity = activity
        idleUntil { FragmentNavigator.isMainFragmentShowing() }
        val main = shown<MainFragment>(activity.supportFragmentManager)!!
        val profileTag = main.viewModel.profileTab.testTag
        idleUntil { nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == profileTag } }
        val tab = nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == profileTag }
        tap(tab.children.first { it.config.getOrNull(SemanticsActions.OnClick) != null })
        fun settingsAction() = nodes().firstOrNull {
            it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Settings" } == true &&
                it.config.getOrNull(SemanticsActions.OnClick) != null
        }
        idleUntil { settingsAction() != null }
        tap(settingsAction()!!)
        idleUntil { shown<SettingsRootFragment>(activity.supportFragmentManager)?.isResumed == true }
        return shown<SettingsRootFragment>(activity.supportFragmentManager)!!
    }

    /** The view a member taps to reach [text] on [fragment]'s screen. */
    private fun control(fragment: Fragment, text: String): View =
        tappable(views(fragment.requireView()).first { it is TextView && it.text.toString() == text })

    @Test
    fun aMemberSignsOutFromSettings() {
        val member = server.memberIds()[5]
        val token = server.tokenFor(member)
        val networkId = server.networkId()
        val settings = openSettings(member)
        val activity = this.activity as MainActivity
        assertEquals(token, AppSession.getUserToken(networkId))

        // "Sign out" at the foot of the settings.
        control(settings, "Sign out").performClick()
        idleUntil { !AppSession.hasUserToken(networkId) && FragmentNavigator.getCurrentFragmentNonDialog()?.javaClass?.simpleName == "ExternalSignUpFragment" }

        // The server ended the session; the app dropped its token and starts signed out.
        assertNull(server.tokenFor(member))
        assertFalse(AppSession.hasUserToken(networkId))
        val saved = RuntimeEnvironment.getApplication().getSharedPreferences("mn_shared_preferences", Context.MODE_PRIVATE)
            .getString("pref_user_token_v2", "")
        assertFalse(saved.orEmpty().contains(token))
        assertFalse(FragmentNavigator.isMainFragmentShowing())
        assertTrue(all(activity.supportFragmentManager).none { it is LoadingDialog })
        assertEquals("ExternalSignUpFragment", FragmentNavigator.getCurrentFragmentNonDialog()?.javaClass?.simpleName)
    }
}
