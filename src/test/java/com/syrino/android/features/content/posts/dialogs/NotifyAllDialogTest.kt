package com.syrino.android.features.content.posts.dialogs

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Tag
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The dialog hands the member's answer to the consumer it was made with. */
@RunWith(RobolectricTestRunner::class)
class NotifyAllDialogTest {

    @Test
    fun theAnswerGoesToTheConsumerTheDialogWasMadeWith() {
        val onDismiss = MNConsumer<Boolean> { }
        val dialog = NotifyAllDialog.create(Tag.create(), onDismiss)
        assertSame(onDismiss, dialog.onDismissConsumer.value)
    }
}
