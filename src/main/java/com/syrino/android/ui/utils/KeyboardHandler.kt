/*
 * Reports whether the soft keyboard seems open to a listener on each layout change of a view, with
 * the subscription tied to the handler through RxUtil.bindToLifecycle; the last result is kept in
 * keyboardVisible.
 */
package com.syrino.android.ui.utils

import android.view.View
import com.jakewharton.rxbinding3.view.layoutChanges
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

object KeyboardHandler {
    var keyboardVisible = false

    fun bindKeyboardListener(
        view: View,
        handler: SubscriptionHandler?,
        listener: MNConsumer<Boolean>,
    ) {
        view
            .layoutChanges()
            .compose(RxUtil.bindToLifecycle(handler))
            .subscribe {
                // A gap above 150 px counts as open; for example, a root of 2000 and a view of
                // 1200 give 800, so true.
                val diff = view.rootView.height - view.height
                keyboardVisible = (diff > 150)
                listener.invoke(keyboardVisible)
            }
    }
}
