package com.syrino.android.ui.components.headers

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The header of a screen about a member or a space that shows its avatar; screens hand the model
 * to their click handlers, which tell the header apart by its type.
 */
class AvatarHeaderModel : BaseComponentModel<AvatarHeaderModel>()
