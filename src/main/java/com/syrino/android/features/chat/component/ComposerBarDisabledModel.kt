package com.syrino.android.features.chat.component

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The notice shown in place of the composer when messages can't be sent here (e.g. private chat
 * turned off); the conversation screen shows it with [toggleVisible] and hides the composer.
 */
class ComposerBarDisabledModel(
    var message: MNString = MNString.EMPTY
) : BaseComponentModel<ComposerBarDisabledModel>()
