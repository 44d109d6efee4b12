package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DimenRes

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One item of a title bar gutter (left, center or right). [id] keys it in its gutter; the
 * coachmark toggle re-renders the item at once.
 */
abstract class BaseGutterModel<T : BaseGutterModel<T>> : BaseComponentModel<T>() {

    var id: String = javaClass.simpleName
        private set

    var isCoachmarkShown: Boolean = false
        private set

    @DimenRes
    var leftMarginRes: Int? = null
        private set
    @DimenRes
    var rightMarginRes: Int? = null
        private set

    var onClickHandler: MNConsumer<T>? = null
        private set

    fun setId(id: String): T = apply { this.id = id }.self

    fun setOnClickHandler(handler: MNConsumer<T>?): T = apply { onClickHandler = handler }.self

    fun signalClick() {
        if (isEnabled && !isBusy) onClickHandler?.accept(self)
    }


    fun setCoachmarkShown(shown: Boolean): T = apply { isCoachmarkShown = shown }.markDirty()


    fun setDefaultLeftMargin(): T = apply { leftMarginRes = R.dimen.margin_16 }.self

    fun setDefaultRightMargin(): T = apply { rightMarginRes = R.dimen.margin_16 }.self
}
