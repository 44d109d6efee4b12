/*
 * Acts as a one-argument function whose behaviour is chosen by kind, applying the stored string
 * value to the argument. Some kinds are predicates that compare an emoji or id with value and
 * return a Boolean. The others return Unit after setting Compose semantics, loading an image view,
 * switching an events tab, filling a dialog builder or queuing an image preload.
 */
package app.callbacks2

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.testTag
import coil.request.ImageRequest
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.utils.RemoteAssetPreloadImageListener
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.views.AsyncRoundedImageView

class SwitchFunction(private val value: String?, private val kind: Int) : Function1<Any?, Any?> {

    /**
     * The argument is cast to the type each kind expects, so passing a different type throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Against a null value this is true only when baseEmoji is also null.
        0 -> (p1 as CurrentUserEmojiReactionData).baseEmoji == value
        1 -> (p1 as CurrentUserEmojiReactionData).baseEmoji == value
        2 -> {
            (p1 as SemanticsPropertyReceiver).testTag = value as String
            Unit
        }
        3 -> {
            (p1 as AsyncRoundedImageView).load(value)
            Unit
        }
        // The lambda ends in an assignment, so this kind also yields Unit.
        4 -> (p1 as SemanticsPropertyReceiver).let { receiver ->
            receiver.contentDescription = value as String
            receiver.role = Role.Image
        }
        5 -> {
            (p1 as EventsFragment).switchToChild(value ?: "upcoming")
            Unit
        }
        // Compares the id's string form, so an id of 42 matches the value "42".
        6 -> (p1 as PromptData).id.toString() == value
        7 -> {
            (p1 as SmallDialogBuilder).apply {
                // value is passed to fromStringRes together with the message resource; kind 8 does
                // the same with a different message.
                withTitle(MNString.fromStringRes(R.string.dialog_select_restreaming_destination_message, value))
                withGutter(ActionWithTitle(R.string.dialog_ok))
            }
            Unit
        }
        8 -> {
            (p1 as SmallDialogBuilder).apply {
                withTitle(MNString.fromStringRes(R.string.dialog_purge_restreaming_destination_message, value))
                withGutter(ActionWithTitle(R.string.dialog_ok))
            }
            Unit
        }
        9 -> {
            // Preload the image at the given URL into the shared image loader
            MBApplication.imageLoader.enqueue(
                ImageRequest.Builder(MBApplication.context)
                    .data(p1 as String)
                    .listener(RemoteAssetPreloadImageListener(value, value, value, value))
                    .build()
            )
            Unit
        }
        // Reads the "id" key and compares it with ==, so a non-string id such as 42 never equals a
        // String value, and a missing key gives null, which matches only a null value.
        10 -> (p1 as HashMap<*, *>)["id"] == value
        else -> (p1 as HashMap<*, *>)["id"] == value
    }
}
