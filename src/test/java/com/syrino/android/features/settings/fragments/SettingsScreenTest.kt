package com.syrino.android.features.settings.fragments

import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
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
}
