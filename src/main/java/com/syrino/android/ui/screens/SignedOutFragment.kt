package com.syrino.android.ui.screens

import android.content.Intent
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.SimpleComponentFragment
import dispatch.CallbackDispatcher
import timber.log.Timber

/**
 * Shown when the session ended (signed out elsewhere, or the token was refused): a message and a
 * Sign in button ([CallbackDispatcher] kind 19) that starts the app again, which without a
 * session opens the sign-in flow.
 */
class SignedOutFragment : SimpleComponentFragment() {

    override fun onSetupComponents() {
        addBodyComponent(
            TextComponent(
                TextModel()
                    .setText(MNString.fromStringRes(R.string.signed_out_message))
                    .setHorizontalAnchor(HorizontalAlignment.CENTER)
            ).withDefaultHorizontalMargins(),
            LegacyButtonComponent(
                LegacyButtonModel()
                    .setTitle(R.string.sign_in)
                    .setOnClickHandler(CallbackDispatcher(this, 19))
            ).setStyle(LegacyButtonStyle.FILL_NETWORK),
        )
    }

    companion object {
        @JvmStatic
        fun create(): SignedOutFragment = SignedOutFragment()

        /** The Sign in button: restarts the app from its launcher, dropping the current task. */
        @JvmStatic
        fun onButtonClicked(fragment: SignedOutFragment, model: LegacyButtonModel) {
            val activity = fragment.activity ?: return
            model.markBusy()
            val launch = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
            if (launch == null) {
                Timber.e("No launch intent to restart the app with")
                model.markIdle()
                activity.recreate()
                return
            }
            Timber.i("Restarting the app to sign in again")
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(launch)
            activity.finish()
        }
    }
}
