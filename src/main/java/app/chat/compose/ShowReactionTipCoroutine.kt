/*
 * Builds and shows a tip with a confirm button, anchored at the point stored in anchorState. The
 * callback is a ReactionTipDismiss built from dismissState.
 */
package app.chat.compose

import android.content.Context
import android.graphics.Rect

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.overlays.tips.TipTarget
import com.syrino.android.ui.overlays.tips.TipWithButton

class ShowReactionTipCoroutine(
    private val context: Context,
    private val anchorState: MutableState<Offset>,
    private val dismissState: MutableState<Any?>
) {
    fun show() {
        // anchorState is read when show runs, so the tip uses the latest stored offset. The anchor
        // Rect has zero width and height, pinning the tip to one point, and toInt truncates: an
        // offset of (120.7, 300.2) becomes Rect(120, 300, 120, 300).
        TipWithButton.create(
            message = MNString.fromStringRes(R.string.marketplace_reaction_panel_tip_label),
            actionMessage = MNString.fromStringRes(R.string.got_it_uppercase),
            anchor = TipTarget.fromRect(
                context,
                Rect(
                    anchorState.value.x.toInt(),
                    anchorState.value.y.toInt(),
                    anchorState.value.x.toInt(),
                    anchorState.value.y.toInt()
                )
            ),
            theme = Network.current().theme,
            callback = ReactionTipDismiss(dismissState)
        ).show()
    }
}
