/*
 * Routes events from the personal links editor by switching_field. Value 0 handles leaving the
 * screen; 1, 2 and any other value call iterateItems on the fragment after a false Boolean or an
 * IME action of 6. The leave path scans the list twice with LinkItemCheck, each scan writing into
 * its own BooleanRef. It then either dismisses at once or shows a loading dialog and waits for the
 * list to go idle.
 */
package com.syrino.android.features.profile.screens

import callbacks.IdleAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import kotlin.jvm.internal.Ref

class PersonalLinksEditCallback(
    val fragment: PersonalLinksEditFragment,
    val switching_field: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(obj: Any?) {
        val personalLinksEditFragment = this.fragment
        when (this.switching_field) {
            0 -> {
                val onDismiss = PersonalLinksEditJavaCallback(personalLinksEditFragment, 2)
                val containsValidLinks = Ref.BooleanRef()
                // The first scan sets the ref when any item matches check 0; in that case only a
                // neutral toast is shown and the dismiss action never runs.
                personalLinksEditFragment.listCreator.iterateOnItems(LinkItemCheck(containsValidLinks, 0))
                if (containsValidLinks.element) {
                    ToastUtil.showNeutral(2131886671)
                } else {
                    val consumer = Ref.BooleanRef()
                    personalLinksEditFragment.listCreator.iterateOnItems(LinkItemCheck(consumer, 1))
                    val hasFocus = consumer.element
                    // Dismiss immediately only when every item is already idle and no item matched
                    // check 1. Otherwise iterateItems runs first, but only if check 1 matched, and
                    // the dismiss action goes to waitForIdle so it runs after the list settles.
                    if (personalLinksEditFragment.listCreator.areAllItemsIdle() && !hasFocus) {
                        onDismiss.invoke()
                    } else {
                        if (hasFocus) {
                            personalLinksEditFragment.iterateItems()
                        }
                        LoadingDialog.showDark()
                        personalLinksEditFragment.listCreator.waitForIdle(IdleAction(personalLinksEditFragment, onDismiss, 27))
                    }
                }
            }
            // Value 1 and the fallback branch behave the same: only a false Boolean triggers
            // iterateItems.
            1 -> {
                if (!(obj as Boolean)) {
                    personalLinksEditFragment.iterateItems()
                }
            }
            2 -> {
                // 6 is the IME "done" action
                if ((obj as Int) == 6) {
                    personalLinksEditFragment.iterateItems()
                }
            }
            else -> {
                if (!(obj as Boolean)) {
                    personalLinksEditFragment.iterateItems()
                }
            }
        }
    }
}
