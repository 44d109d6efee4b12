/*
 * A navigation command that carries a user id and a custom field id, with a no-op success callback
 * and no error callback by default.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class NavigateToBadgeList(
    val userId: Long,
    val customFieldId: Long,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<CommandError>? = null,
) : NavigationCommand(onSuccess, onError),
    NetworkNavigationCommand
