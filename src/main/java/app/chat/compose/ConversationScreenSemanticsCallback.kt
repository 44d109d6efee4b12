/*
 * Runs one of many small Compose and app actions through a single Function1 entry point, chosen by
 * the selector fixed at construction. The actions set semantics test tags, build a vertical slide
 * transition, map slide offsets, log a video analytics event, handle a URL, log a command error
 * and start a live broadcast for the current network. invoke casts its untyped argument to the
 * type the chosen branch expects, so an argument of the wrong type throws ClassCastException. The
 * result comes back as Any?, which is Unit for the tag and handler branches.
 */
package app.chat.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.syrino.android.app.analytics.video.ViewVideoAnalyticsEventModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import timber.log.Timber

class ConversationScreenSemanticsCallback(val selector: Int) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // Each selector maps to one branch. 17 to 20 share a handler, as do 23 and 24, and 25 to
        // 28. Any value not listed, including negatives and anything above 28, reaches the cover
        // photo dialog tag in the else branch.
        return when (selector) {
            0 -> tagConversationStarterButton(p1 as SemanticsPropertyReceiver)
            1 -> tagRepliesButton(p1 as SemanticsPropertyReceiver)
            2 -> tagChatMessage(p1 as SemanticsPropertyReceiver)
            // The cast makes the compiler pick the typed invoke overload, so this calls the
            // transition builder below instead of recursing into this method.
            3 -> invoke(p1 as AnimatedContentTransitionScope<String>)
            // Vertical slide offsets
            4 -> -(p1 as Int)
            // Selector 5 passes the offset through unchanged while 4 and 6 negate it, so a height
            // of 40 becomes -40 for those two.
            5 -> p1 as Int
            6 -> -(p1 as Int)
            7 -> tagNavigationDrawer(p1 as SemanticsPropertyReceiver)
            8 -> tagNetworkDetailsItem(p1 as SemanticsPropertyReceiver)
            9 -> tagPersonalSettingsItem(p1 as SemanticsPropertyReceiver)
            10 -> tagAdminItem(p1 as SemanticsPropertyReceiver)
            11 -> tagGoLiveItem(p1 as SemanticsPropertyReceiver)
            12 -> tagOverlayTopIndicator(p1 as SemanticsPropertyReceiver)
            13 -> tagOverlayBottomIndicator(p1 as SemanticsPropertyReceiver)
            14 -> invoke(p1 as VideoSource)
            15 -> openUrl(p1 as String)
            16 -> invoke(p1 as CommandError)
            17, 18, 19, 20 -> invoke(p1 as PageLoadResult)
            21 -> invoke(p1 as IconGutterModel)
            22 -> invoke(p1 as String?)
            23, 24 -> invoke(p1 as CustomField)
            25, 26, 27, 28 -> invoke(p1 as ProfileEditScrollTarget)
            else -> tagCoverPhotoDialog(p1 as SemanticsPropertyReceiver)
        }
    }

    fun tagConversationStarterButton(it: SemanticsPropertyReceiver) {
        it.testTag = "Chat Conversation Starter Button"
    }

    fun tagRepliesButton(it: SemanticsPropertyReceiver) {
        it.testTag = "Chat Replies Button"
    }

    fun tagChatMessage(it: SemanticsPropertyReceiver) {
        it.testTag = "Chat Message"
    }

    /**
     * Compares the target and initial strings lexicographically. When the target sorts after the
     * initial state, for example "b" after "a", the new content enters from above and the old
     * content leaves downward. Equal or earlier targets take the else branch and slide the
     * opposite way.
     */
    fun invoke(it: AnimatedContentTransitionScope<String>): ContentTransform {
        return when {
            it.targetState.compareTo(it.initialState) > 0 -> {
                // Inside these offset lambdas it is the content's full height, not the scope, so
                // -it starts the entering content one full height above its final position.
                slideInVertically(initialOffsetY = { -it }) togetherWith slideOutVertically(targetOffsetY = { it })
            }

            else -> {
                slideInVertically(initialOffsetY = { it }) togetherWith slideOutVertically(targetOffsetY = { -it })
            }
        }

    }

    fun tagNavigationDrawer(it: SemanticsPropertyReceiver): Unit {
        it.testTag = "FlexSpace Navigation Drawer"
    }

    fun tagNetworkDetailsItem(it: SemanticsPropertyReceiver): Unit {
        it.testTag = "See Network Details Item"
    }

    fun tagPersonalSettingsItem(it: SemanticsPropertyReceiver): Unit {
        it.testTag = "Personal Settings Item"
    }

    fun tagAdminItem(it: SemanticsPropertyReceiver): Unit {
        it.testTag = "Admin Item"
    }

    fun tagGoLiveItem(it: SemanticsPropertyReceiver): Unit {
        it.testTag = "Go Live in the Network Item"
    }

    fun tagOverlayTopIndicator(it: SemanticsPropertyReceiver): Unit {
        it.testTag = "Overlay Top Indicator"
    }

    fun tagOverlayBottomIndicator(it: SemanticsPropertyReceiver): Unit {
        it.testTag = "Overlay Bottom Indicator"
    }

    fun invoke(it: VideoSource) {
        ViewVideoAnalyticsEventModel(it).logEvent()
    }

    fun openUrl(url: String) {
        UrlUtil.handleUrl(url)
    }

    /**
     * Logs at error level through Timber, embedding the error's string form in the message.
     */
    fun invoke(it: CommandError) {
        Timber.e("Error fetching conversation starter: $it")
    }

    fun invoke(
        result: PageLoadResult,
    ): Unit {
    }

    /**
     * The gutter model is not read; the broadcast starts for whatever Network.current() returns at
     * click time.
     */
    fun invoke(it: IconGutterModel) {
        LiveBroadcastActivity.startForCaster(Network.current())
    }

    fun invoke(feedId: String?) {
    }

    fun invoke(it: CustomField) {
    }

    fun invoke(it: ProfileEditScrollTarget) {
    }

    fun tagCoverPhotoDialog(it: SemanticsPropertyReceiver): Unit {
        it.testTag = "Cover Photo Dialog"
    }
}
