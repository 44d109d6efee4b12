/*
 * Adapts a Consumer<Any> to one of two sinks chosen by kind: kind 0 passes a picked emoji to the
 * picker model's selection callback, and any other kind pushes window layout info into a channel.
 */
package app.reactions.emojipicker

import androidx.core.util.Consumer
import androidx.emoji2.emojipicker.EmojiViewItem
import androidx.window.layout.WindowLayoutInfo

import com.syrino.android.features.reactions.screens.DefaultEmojiPicker

import kotlinx.coroutines.channels.Channel

class EmojiPickedListener(val owner: Any?, val kind: Int) : Consumer<Any> {

    override fun accept(item: Any) {
        when (kind) {
            0 -> {
                (owner as DefaultEmojiPicker).model.onEmojiSelected.invoke((item as EmojiViewItem).emoji)
            }
            else -> {
                (owner as Channel<WindowLayoutInfo>).trySend(item as WindowLayoutInfo)
            }
        }
    }
}
