package com.syrino.android.features.notifications.screens

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.actions.NavigationAction
import app.lambdas.DispatchingLambda
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * The notifications tab's list: NotificationManager's notifications (DispatchingLambda kind 15 fills
 * the list, or its empty state). The list is fetched again each time the screen resumes and redrawn
 * whenever NotificationManager announces a change.
 */
class NotificationFragment : BaseComposeFragment<NotificationFragment.Model>()
{
    /** The list itself is NotificationManager's; the screen keeps no state of its own. */
    class Model : BaseComposeFragmentModel<Model>()

    override val viewModel: Model by viewModels()

    private var version by mutableIntStateOf(0)

    private val updates = object : BroadcastReceiver()
    {
        override fun onReceive(context: Context, intent: Intent)
        {
            version++
        }
    }

    override fun onResume()
    {
        super.onResume()
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(updates, IntentFilter(NotificationManager.BROADCAST_NOTIFICATION_UPDATE))
        NotificationManager.refresh()
    }

    override fun onPause()
    {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updates)
        super.onPause()
    }

    /** Mark-all-read (the first commit's CallbackAction 18 on success) and the notification settings (NavigationAction 27). */
    @Composable
    override fun TitleComponentSlot()
    {
        // In the title's own text colour (the title component's default style), light or dark.
        MNTheme { Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            val colors = ButtonDefaults.textButtonColors(contentColor = MNTheme.colors.textPrimary)
            TextButton(onClick = { NotificationManager.markAllAsRead() }, colors = colors) { Text(stringResource(R.string.notifications_mark_all_read)) }
            TextButton(onClick = { NavigationAction(27).run() }, colors = colors) { Text(stringResource(R.string.notifications_settings)) }
        } }
    }

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?)
    {
        key(version) {
            MNTheme { LazyColumn(Modifier.fillMaxSize()) { DispatchingLambda(15).invoke(this) } }
        }
    }
}
