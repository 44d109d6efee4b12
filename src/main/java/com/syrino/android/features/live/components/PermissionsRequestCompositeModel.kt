package com.syrino.android.features.live.components

import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The device permissions a live screen asks for, in the order they are requested: each
 * permission maps to the title and subtitle string resources shown while it is being asked.
 */
class PermissionsRequestCompositeModel(
    val permissionList: Map<DevicePermissionHandler.Permission, Pair<Int, Int>>,
) : BaseComponentModel<PermissionsRequestCompositeModel>()
{
    /** Runs when the member skips the request (button or image). */
    var onSkipHandler: MNAction? = null

    /** Runs once every permission has had its turn and all are granted. */
    var onPermissionsGranted: MNAction? = null
}
