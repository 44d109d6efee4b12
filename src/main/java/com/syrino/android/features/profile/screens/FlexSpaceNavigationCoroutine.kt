package com.syrino.android.features.profile.screens

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.flexspaces.data.FlexSpaceMicroWithRoleData

// Sends a command on the app's navigation bus to open the given flex space.
suspend fun navigateToFlexSpace(flexSpaceMicro: FlexSpaceMicroWithRoleData) {
  // Only the space id goes on the bus; role data is not sent.
  MBApplication.navigationBus.send(NavigateToSpace(flexSpaceMicro.id))
}
