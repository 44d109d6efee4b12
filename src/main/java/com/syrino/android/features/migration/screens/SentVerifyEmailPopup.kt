/*
 * A popup that tells the member where the verification mail went and closes on OK. The address is
 * put into the fragment's arguments by create, read back into the model by the viewModels factory,
 * and shown in the body text, so it comes from the arguments again whenever the model is built
 * anew.
 */
package com.syrino.android.features.migration.screens

import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/** Tells the member that a verification link went to [SentVerifyEmailPopupModel.sentTo]. */
class SentVerifyEmailPopup : BaseComposeFragment<SentVerifyEmailPopup.SentVerifyEmailPopupModel>()
{
    class SentVerifyEmailPopupModel(val sentTo: String) : BaseComposeFragmentModel<SentVerifyEmailPopupModel>()
    {
        class Factory(private val sentTo: String) : ViewModelProvider.Factory
        {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = SentVerifyEmailPopupModel(sentTo) as T
        }
    }

    override val viewModel: SentVerifyEmailPopupModel by viewModels {
        // The key is ARG_SENT_TO, the one create writes; a fragment made without create has no
        // such argument, and the second argument is what is passed for that case.
        SentVerifyEmailPopupModel.Factory(getArgumentSafe(ARG_SENT_TO, ""))
    }

    override fun isPopupNavigation(): Boolean = true

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?)
    {
        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = stringResource(R.string.sent_verify_email_title),
                style = MNTheme.typography.heading3.style,
                color = MNTheme.colors.textPrimary,
            )
            // The body string takes the address as its format argument.
            Text(
                text = stringResource(R.string.sent_verify_email_body, viewModel.sentTo),
                style = MNTheme.typography.body.style,
                color = MNTheme.colors.textSecondary,
            )
            // Slot content from the caller sits between the text and the button.
            content?.invoke()
            // Closing goes through the navigator's back handling, the same path as the system back
            // key.
            Button(onClick = { FragmentNavigator.handleBackPressed() }, modifier = Modifier.fillMaxWidth()) {
                Text(text = stringResource(R.string.okay))
            }
        }
    }

    companion object
    {
        private const val ARG_SENT_TO = "sent_to"

        @JvmStatic
        fun create(sentTo: String): SentVerifyEmailPopup = SentVerifyEmailPopup().apply {
            // Keeps any arguments already on the new fragment and adds the address to them.
            arguments = (arguments ?: Bundle()).apply { putString(ARG_SENT_TO, sentTo) }
        }
    }
}
