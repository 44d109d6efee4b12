package com.syrino.android.features.live.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The loading state shown over a live broadcast while it connects; the broadcast screen hides it
 * (gone) once the meeting is up.
 */
class LiveBroadcastLoadingModel : BaseComponentModel<LiveBroadcastLoadingModel>()
