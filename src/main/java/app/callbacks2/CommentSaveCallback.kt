/*
 * Completes a comment save: the incoming payload is cast to CommentData and handed, with the
 * optional consumer, to the DraftComment's onSaved.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.CommentData
import com.syrino.android.features.content.shared.data.DraftComment
import java.io.Serializable
import timber.log.Timber

class CommentSaveCallback(val comment: DraftComment, val consumer: MNConsumer<CommentData>?, val mode: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(data: Any?) {
        // Any payload other than CommentData throws ClassCastException here; this local name
        // shadows the draft property, so the draft is reached through this.comment below.
        val comment = data as CommentData

        // mode only picks the log line: 0 for an update, 1 for a child comment, any other value
        // for a root comment; every branch makes the same onSaved call.
        when (mode) {
            0 -> {
                Timber.d("Comment Updated!")
                this.comment.onSaved(comment, consumer)
            }

            1 -> {
                Timber.d("New Child Comment Posted!")
                this.comment.onSaved(comment, consumer)
            }

            else -> {
                Timber.d("New Root Comment Posted!")
                this.comment.onSaved(comment, consumer)
            }
        }
    }
}
