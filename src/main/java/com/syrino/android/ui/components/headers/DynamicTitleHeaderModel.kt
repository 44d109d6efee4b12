package com.syrino.android.ui.components.headers

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A large screen title whose text follows the content (e.g. the name of what is being viewed),
 * with an optional subtitle. Changing either redraws the header at once.
 */
class DynamicTitleHeaderModel : BaseComponentModel<DynamicTitleHeaderModel>() {

    var title: MNString = MNString.EMPTY
        private set
    var subtitle: MNString = MNString.EMPTY
        private set

    fun setTitle(title: MNString): DynamicTitleHeaderModel = apply { this.title = title }.markDirty()

    fun setSubtitle(subtitle: MNString): DynamicTitleHeaderModel = apply { this.subtitle = subtitle }.markDirty()
}
