/*
 * Bundles four unrelated callbacks selected by switching_field, with target cast to a different
 * type in each. They collect resolved links from link editors into a list, flag a link editor
 * model as failed, forward a FOLLOW action to the current follow button state, and finish an SSO
 * profile dialog after a session result. A target or argument of the wrong type makes the cast
 * throw ClassCastException.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class ProfileActionConsumer(
    val target: Any?,
    val switching_field: Int
) : MNConsumer<Any?>, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(obj: Any?) {
        val obj2 = this.target
        when (this.switching_field) {
            0 -> {
                // Components without a resolved link are skipped, so the list gains one entry per
                // component that has one; that entry may still be null.
                val component = obj as LinkEditComponent
                if (component.model.hasResolvedLink) {
                    val resolvedLink: EmbeddedLinkData? = component.model.resolvedLink
                    (obj2 as ArrayList<EmbeddedLinkData?>).add(resolvedLink)
                }
            }
            1 -> {
                val model = (obj2 as LinkEditComponent).model
                // hasError is set before markIdle and markDirty, so anything reacting to those
                // calls already sees the error recorded.
                model.hasError = true
                model.markIdle()
                model.markDirty()
            }
            2 -> {
                // Any other key is ignored. While the state is Loading a tap does nothing, and
                // both the Following and NotFollowing states run their own onClick.
                if ((obj as String) == "FOLLOW") {
                    when (val followButtonState = obj2 as FollowButtonState) {
                        is FollowButtonState.Following -> followButtonState.onClick.invoke()
                        FollowButtonState.Loading -> {}
                        is FollowButtonState.NotFollowing -> followButtonState.onClick.invoke()
                    }
                }
            }
            else -> {
                // The loader is closed whether or not the session succeeded. On success the dialog
                // content runs a 200 ms fade-out with ProfileScreenCallback(dialog, 3) passed
                // along; on failure the original error is shown.
                val result = obj as AppSessionResult
                val dialog = obj2 as SSOProfileDialog
                LoadingDialog.close()
                if (result.isSuccess) {
                    AnimationHelper.runAnimation(dialog.contentView, ProfileScreenCallback(dialog, 3), R.anim.profile_dialog_fade_out, 200L)
                } else {
                    DialogUtil.showError(result.originalError)
                }
            }
        }
    }
}
