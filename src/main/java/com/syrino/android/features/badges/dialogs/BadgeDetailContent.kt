package com.syrino.android.features.badges.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.badges.components.models.BadgeDetailPopupModel
import com.syrino.android.models.utils.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The body of the badge detail popup inside a user scope: a spinner while [model] loads, then the
 * badge's name, how many members hold it and "See members" ([onSeeMembers]). A badge that can't be
 * found is reported and [onDismiss] closes the popup. [header], when given, is drawn above the name.
 */
@Composable
fun BadgeDetailContent(
    scope: MNUserScope,
    model: BadgeDetailPopupModel,
    coroutineScope: CoroutineScope,
    header: (@Composable () -> Unit)?,
    onSeeMembers: () -> Unit,
    onDismiss: () -> Unit,
) {
    LaunchedEffect(model.badgeNotFound) {
        if (model.badgeNotFound) {
            ToastUtil.showError(R.string.badge_not_found)
            onDismiss()
        }
    }
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (model.isLoading) {
            CircularProgressIndicator()
        } else if (!model.badgeNotFound) {
            header?.invoke()
            Text(text = model.name, color = MNTheme.colors.textPrimary)
            Text(
                text = pluralStringResource(R.plurals.badge_member_count, model.memberCount, model.memberCount),
                color = MNTheme.colors.textSecondary,
                modifier = Modifier.padding(top = 4.dp),
            )
            Text(
                text = stringResource(R.string.badge_see_members),
                color = MNTheme.colors.textPrimary,
                // Launched on the popup's scope so a tap after the popup closes does nothing.
                modifier = Modifier.padding(top = 16.dp).clickable { coroutineScope.launch { onSeeMembers() } },
            )
        }
    }
}
