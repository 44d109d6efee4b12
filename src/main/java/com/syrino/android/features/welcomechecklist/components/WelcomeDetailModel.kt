package com.syrino.android.features.welcomechecklist.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The checklist's introduction above its steps; the member may close it for good. */
class WelcomeDetailModel : BaseComponentModel<WelcomeDetailModel>()
