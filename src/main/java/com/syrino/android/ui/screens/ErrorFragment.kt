package com.syrino.android.ui.screens

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * A full screen error with one button; the button resolves the error the way its
 * [ResolutionAction] says (for a failed boot: relaunch the app).
 */
class ErrorFragment : MBFragment() {

    /** What the error screen's button does. */
    enum class ResolutionAction {
        /** Starts the app again from its launcher activity, dropping the current task. */
        RELAUNCH,
    }

    /** Not kept across re-creation; a re-created screen shows the generic error. */
    private var message: MNString? = null

    private val resolution: ResolutionAction
        get() = getArgumentSafe(ARGUMENT_RESOLUTION, ResolutionAction.RELAUNCH)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                text = message?.get(context) ?: context.getString(R.string.error_generic)
            })
            addView(Button(context).apply {
                setText(R.string.button_try_again)
                setOnClickListener { onResultReceived() }
            })
        }
    }

    /** Resolves the error; called when the user taps the screen's button. */
    fun onResultReceived() {
        when (resolution) {
            ResolutionAction.RELAUNCH -> relaunch()
        }
    }

    private fun relaunch() {
        val activity = activity ?: return
        val launch = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
        if (launch == null) {
            Timber.e("No launch intent to relaunch the app with")
            activity.recreate()
            return
        }
        Timber.i("Relaunching the app after an error")
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(launch)
        activity.finish()
    }

    companion object {
        private const val ARGUMENT_RESOLUTION = "resolution"

        @JvmStatic
        fun create(message: MNString, resolution: ResolutionAction): ErrorFragment =
            ErrorFragment().also {
                it.message = message
                it.arguments = Bundle().apply { putSerializable(ARGUMENT_RESOLUTION, resolution) }
            }
    }
}
