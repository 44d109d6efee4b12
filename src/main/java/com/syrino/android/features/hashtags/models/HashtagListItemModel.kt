package com.syrino.android.features.hashtags.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One hashtag row of a list: its text (without '#') and what a tap on it does. */
class HashtagListItemModel : BaseComponentModel<HashtagListItemModel>()
{
    var hashtagText: String = ""

    /** Receives the tapped hashtag with its leading '#'. */
    var onHashtagListItemClickedHandler: MNConsumer<String>? = null
}
