/*
 * A serializable success consumer for profile uploads and introduction-post creation. mode selects
 * how the incoming object is read and which pending entry in user.changes is settled. Each branch
 * updates the user first and then runs a ConversationDetailRunnable built from callback and a
 * fixed number, so that step sees the updated state.
 */
package app.actions4

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.IntroductionData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.User

import utils.FormatUtil

import java.io.Serializable

import timber.log.Timber

class UploadResultConsumer(
    val user: User,
    val callback: MessageFormats,
    val mode: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(consumedObject: Any?) {
        // Mode 0: avatar uploaded, 1: background uploaded, else: introduction post created.
        when (mode) {
            0 -> {
                Timber.d(FormatUtil.format(
                    (consumedObject as AssetData).id,
                    "Avatar Uploaded. Asset ID: "
                ))
                user.changes.remove("avatar-bitmap")
                // The cast in the log call above smart-casts consumedObject to AssetData, so id is
                // read here without a second cast. The pending bitmap entry gives way to the
                // uploaded asset id.
                user.changes["avatar_id"] = consumedObject.id
                MNCallback.safeInvoke(
                    ConversationDetailRunnable(
                        callback,
                        3
                    )
                )
            }
            1 -> {
                Timber.d(FormatUtil.format(
                    (consumedObject as AssetData).id,
                    "Background Uploaded. Asset ID: "
                ))
                // Mirrors the avatar branch: the pending background is cleared and the new asset
                // id is recorded under background_image_id.
                user.clearNewBackground()
                user.changes["background_image_id"] = consumedObject.id
                MNCallback.safeInvoke(
                    ConversationDetailRunnable(
                        callback,
                        5
                    )
                )
            }
            else -> {
                LegacyAnalytics.sendGAEvent(
                    "user_content_interaction",
                    "create_introduction",
                    null as String?
                )
                user.changes.remove("introduction")
                // Any mode other than 0 or 1 lands here and expects a PostData; the created post
                // becomes the user's introduction.
                user.userData.introduction = IntroductionData.fromPost(consumedObject as PostData)
                MNCallback.safeInvoke(
                    ConversationDetailRunnable(
                        callback,
                        2
                    )
                )
            }
        }
    }
}
