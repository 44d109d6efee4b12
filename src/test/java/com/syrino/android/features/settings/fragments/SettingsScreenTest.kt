package com.syrino.android.features.settings.fragments

import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import com.google.gson.JsonObject
import com.syrino.android.contexts.MainActivity
import com.syrino.android.testing.StandInServerTest

/** The way into the settings screens that their tests share. */
abstract class SettingsScreenTest : StandInServerTest() {

    /** What a tap on [view] reaches: the view or the nearest parent that takes clicks (a button around its label). */
    fun tappable(view: View): View = if (view.hasOnClickListeners()) view else tappable(view.parent as View)

    /**
     * Starts the app signed in as [member] and opens their settings as they would: profile tab, then
     * "Settings". [started] runs once the app has started.
     */
    fun openSettings(member: Long, started: (MainActivity) -> Unit = {}): SettingsRootFragment {
        val activity = start(member)
        started(activity)
        openProfileTab(activity)
        fun settingsAction() = nodes().firstOrNull {
            it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Settings" } == true &&
                it.config.getOrNull(SemanticsActions.OnClick) != null
        }
        idleUntil { settingsAction() != null }
        tap(settingsAction()!!)
        idleUntil { shown<SettingsRootFragment>(activity.supportFragmentManager)?.isResumed == true }
        return shown<SettingsRootFragment>(activity.supportFragmentManager)!!
    }

    /** The view a member taps to reach [text] on [fragment]'s screen (a label, not a switch of that title). */
    fun control(fragment: Fragment, text: String): View =
        tappable(views(fragment.requireView()).first { it is TextView && it !is Switch && it.text.toString() == text })

    /** The switch in the box or row titled [title]. */
    fun switchOf(fragment: Fragment, title: String): Switch {
        val label = views(fragment.requireView()).first { it is TextView && it !is Switch && it.text.toString() == title }
        var row = label.parent as View
        while (views(row).none { it is Switch }) row = row.parent as View
        return views(row).filterIsInstance<Switch>().single()
    }

    /** [view]'s distances from the left and the right edge of [fragment]'s screen, in pixels. */
    fun gaps(fragment: Fragment, view: View): Pair<Int, Int> {
        val x = IntArray(2).also { view.getLocationOnScreen(it) }[0] - IntArray(2).also { fragment.requireView().getLocationOnScreen(it) }[0]
        return x to fragment.requireView().width - x - view.width
    }

    /** Sends [method] [path] to the server as [token]'s member; the HTTP status. */
    fun send(method: String, path: String, token: String): Int =
        (URL(server.url() + path).openConnection() as HttpURLConnection).run {
            requestMethod = method
            setRequestProperty("Authorization", "Bearer $token")
            responseCode
        }

    /** The bundle [name] of [space], as the server lists it to [token]'s member. */
    fun bundle(space: String, name: String, token: String): JsonObject = call("GET", "bundles?space_ids=${server.spaceId(space)}", token)
        .getAsJsonArray("items").map { it.asJsonObject }.first { it.get("name").asString == name }

    /** The id of Events' Supporter bundle. */
    fun supporter(token: String): Long = bundle("Events", "Supporter", token).get("id").asLong

    /** [token]'s member buys [supporter]'s first plan (the server's own request); the payment stays unpaid (402). */
    fun buy(token: String, supporter: Long) {
        val plan = call("GET", "bundles/$supporter", token).getAsJsonObject("plans").getAsJsonArray("items")[0].asJsonObject.get("id").asLong
        assertEquals(402, send("POST", "bundles/$supporter/purchases?plan_id=$plan", token))
    }
}
