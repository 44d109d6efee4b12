/*
 * Handles the result of committing a DraftQuickPost, where mode 0 means a successful post and any
 * other value means an asset upload failed. On success the returned data updates the original
 * post, clears the draft and then reaches the consumer. On failure the consumer is called only
 * when the post has nothing left to publish.
 */
package app.callbacks2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PostData
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable
import timber.log.Timber

class QuickPostCommitCallback(val post: DraftQuickPost, val consumer: MNConsumer<Any?>, val mode: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(data: Any?) {
        when(mode){
            0->{
                val postData = data as PostData
                Timber.d("Post creation was successful!")
                // Only a non-empty original post is refreshed from the returned data.
                if (post.originalPost.isNotEmpty()) {
                    post.originalPost.updateFromPostData(postData)
                }

                if (!post.isEditing) {
                    // Drafts are deleted only when the post is not being edited; the call is told
                    // whether the draft had an attachment.
                    DraftQuickPost.deleteDraftQuickPost(post.attachment.isNotEmpty())
                }
                post.reset()

                consumer.accept(postData)
            }
            else ->{
                data as CommandError
                Timber.w("Failed to upload pending asset!")
                // When other content remains, the commit continues without the asset and the
                // consumer is not called; hasPendingImageAsset picks image or video wording for
                // the toast.
                if (post.hasContent()) {
                    Timber.w("Continuing commit without asset...")
                    if (post.hasPendingImageAsset) {
                        ToastUtil.showWarning(R.string.draft_image_upload_fail_message)
                    } else {
                        ToastUtil.showWarning(R.string.draft_video_upload_fail_message)
                    }
                } else {
                    Timber.e("Aborting commit. Without the attachment, there is nothing to actually post!")
                    // The CommandError itself goes to the consumer, so callers get PostData on
                    // success and a CommandError on abort.
                    consumer.accept(data)
                }
            }
        }
    }
}
