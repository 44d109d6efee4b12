/*
 * One function object whose kind picks among eight behaviours over the same Long value. Kinds 0, 6
 * and the default are predicates that compare value with an Avatar's person id, a Conversation's
 * messageId or a LiveAttendeeAvatar's id. Kinds 1, 2, 4 and 5 write a hex background color into
 * semantics, and kinds 2, 4 and 5 also set a test tag. Kind 3 draws two diagonal lines across the
 * canvas. The argument is cast without a check, so a value of the wrong type for the kind throws
 * ClassCastException.
 */
package app.callbacks

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.toHexString
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.ui.components.semantics.setSemanticBackgroundColor

// The meaning of value depends on kind: an id to match for 0, 6 and the default, a raw color otherwise.
class FilterLambda(@JvmField val value: Long, @JvmField val kind: Int) : (Any?) -> Any {

    override fun invoke(t: Any?): Any {
        return when (kind) {
            0 -> {
                val avatar = (t as Avatar)
                avatar.person.id == value
            }
            1 -> {
                val receiver = (t as SemanticsPropertyReceiver)
                // Color(ULong) takes the packed Compose color bits, so value must already hold
                // that packed form, not a plain ARGB int.
                receiver.setSemanticBackgroundColor(Color(value.toULong()).toHexString())
                Unit
            }
            2 -> {
                val receiver = (t as SemanticsPropertyReceiver)
                receiver.testTag = "Clickable Row"
                receiver.setSemanticBackgroundColor(Color(value.toULong()).toHexString())
                Unit
            }
            3 -> {
                // Draws a cross from corner to corner
                val scope = (t as DrawScope)
                val color = Color(value.toULong())
                // The first diagonal runs from the top-left origin to the bottom-right corner of
                // the current draw size.
                scope.drawLine(
                    color,
                    Offset.Zero,
                    Offset(scope.size.width, scope.size.height),
                    Dp(2f).value,
                )
                // The second diagonal runs from top-right to bottom-left, so the two lines
                // together form an X.
                scope.drawLine(
                    color,
                    Offset(scope.size.width, 0f),
                    Offset(0f, scope.size.height),
                    Dp(2f).value,
                )
                // Semantics and drawing branches return Unit, and predicate branches return a
                // Boolean, so every branch satisfies the Any return type.
                Unit
            }
            4 -> {
                val receiver = (t as SemanticsPropertyReceiver)
                receiver.testTag = "Number Activity Indicator"
                receiver.setSemanticBackgroundColor(Color(value.toULong()).toHexString())
                Unit
            }
            5 -> {
                val receiver = (t as SemanticsPropertyReceiver)
                receiver.testTag = "Navigation Header"
                receiver.setSemanticBackgroundColor(Color(value.toULong()).toHexString())
                Unit
            }
            6 -> {
                val conversation = (t as Conversation)
                value == conversation.messageId
            }
            else -> {
                val liveAttendeeAvatar = (t as LiveAttendeeAvatar)
                liveAttendeeAvatar.id == value
            }
        }
    }
}
