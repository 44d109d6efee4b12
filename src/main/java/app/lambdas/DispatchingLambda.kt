/*
 * Packs many unrelated single-argument callbacks into one function object and picks the body by
 * the integer given at construction. Each branch casts the untyped argument to the type it
 * expects, so an argument of another type throws ClassCastException. Some branches act, for
 * example by showing a badge popup, launching a video, handling a link or starting a pulse
 * animation. Others return a derived value such as an id, a message or a string, and several only
 * cast and return Unit. Branch 15 fills a notification list and creates a second instance with
 * type 16 to supply its item keys.
 */
package app.lambdas

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

import com.google.devtools.ksp.symbol.KSAnnotated
import com.google.devtools.ksp.symbol.KSValueArgument
import com.google.devtools.ksp.validate
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.models.LogcatEntry
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.VideoSource
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveInteger
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.badges.dialogs.BadgeDetailPopup
import com.syrino.android.features.gamification.data.GiftTransactionData
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.notifications.screens.NotificationItemContent
import com.syrino.android.features.notifications.screens.NotificationsEmptyState
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItemModel

import timber.log.Timber

import pl.bclogic.pulsator4droid.library.PulsatorLayout

/**
 * Single-argument callback whose behaviour is selected by [type].
 */
class DispatchingLambda(
    private val type: Int
) : (Any?) -> Any {
    /**
     * Action branches return Unit and value branches return what they compute. Because the return
     * type is the non-null Any, every branch must yield a non-null value.
     */
    override fun invoke(p1: Any?): Any {
        // Any type outside 0 to 28 falls to the final branch. For example, 29 or -1 treats the
        // argument as a CommandError.
        return when (type) {
            // Branches 0 and 1 both take a Person and branch 2 takes a Long. Each of them only
            // casts and returns Unit.
            0 -> { // ProfilePreviewScreen
                p1 as Person
                Unit
            }
            1 -> { // ProfilePreviewScreen
                p1 as Person
                Unit
            }
            2 -> { // ProfilePreviewScreen
                p1 as Long
                Unit
            }
            3 -> { // ProfilePreviewScreen
                // Both this branch and branch 9 open the badge detail popup. Here the id comes
                // from the bar item, while branch 9 receives the id directly.
                BadgeDetailPopup.create((p1 as BadgeBarItemModel).badgeId).show()
                Unit
            }
            // Returns the Boolean result of KSP's validate for the annotated symbol.
            4 -> { // SensitiveFieldsProcessor
                (p1 as KSAnnotated).validate()

            }
            5 -> { // SensitiveFieldsProcessor
                (p1 as KSValueArgument).toString()

            }
            // Converts any non-null argument to its string. A null argument throws
            // NullPointerException at the !! operator.
            6 -> {
                p1!!.toString()

            }
            7 -> {
                p1 as Boolean
                Unit
            }
            8 -> { // PageableComposeRecyclerModel
                p1 as CommandError
                Unit
            }
            9 -> {
                BadgeDetailPopup.create(p1 as Long).show()
                Unit
            }
            10 -> {
                p1 as Long
                Unit
            }
            11 -> {
                (p1 as LogcatEntry).message

            }
            12 -> { // NotificationManager
                p1 as PageLoadResult
                Unit
            }
            // Starts the pulse animation on an existing layout and returns the result of start().
            13 -> { // BottomTabView
                (p1 as PulsatorLayout).start()

            }
            14 -> { // CommandVideo
                // The launch context is always the application's main activity, never something
                // taken from the argument.
                VideoManager.launch(
                        MBApplication.mainActivity,
                        p1 as VideoSource
                )
                Unit
            }
            15 -> { // NotificationFragment
                // The empty-state item is added only when there are no notifications. In that case
                // the following items call adds nothing, so the list shows only the placeholder.
                val scope = p1 as LazyListScope
                val model = NotificationManager
                if (model.items.isEmpty()) {
                    scope.item { NotificationsEmptyState() }
                }
                // Rows are keyed by notification id through a type-16 instance, so they keep their
                // identity when the list changes. Ids must be unique, because Compose rejects
                // duplicate keys.
                scope.items(model.items, key = DispatchingLambda(16)) { notification ->
                    NotificationItemContent(notification)
                }
                Unit
            }
            16 -> { // NotificationFragment
                (p1 as NotificationData).id

            }
            17 -> { // TextModel
                UrlUtil.handleUrl((p1 as LinkInfo).url)
                Unit
            }
            18 -> { // GiftTransactionsPageableModel
                p1 as PageLoadResult
                Unit
            }
            // Branches 19 to 24 each only cast the argument to EmojiReactionData and return Unit.
            19 -> {
                p1 as EmojiReactionData
                Unit
            }
            20 -> {
                p1 as EmojiReactionData
                Unit
            }
            21 -> {
                p1 as EmojiReactionData
                Unit
            }
            22 -> {
                p1 as EmojiReactionData
                Unit
            }
            23 -> {
                p1 as EmojiReactionData
                Unit
            }
            24 -> {
                p1 as EmojiReactionData
                Unit
            }
            // Sets a fixed test tag on the semantics receiver so that UI tests can locate the
            // element.
            25 -> {
                (p1 as SemanticsPropertyReceiver).testTag = "Coachmark Indicator"
                Unit
            }
            26 -> {
                // Builds a new pulse layout from the context and sets its count, duration and
                // interpolator from values that resolveInteger looks up by fixed ids. It then
                // starts the layout and returns the layout itself, not Unit.
                val layout = PulsatorLayout(p1 as Context)
                layout.setCount(layout.resolveInteger(2131427406))
                layout.setDuration(layout.resolveInteger(2131427407))
                layout.setInterpolator(layout.resolveInteger(2131427408))
                // ifDarkLight selects between the two colour ids, and resolveColor then resolves
                // the chosen one.
                layout.setColor(layout.resolveColor(ifDarkLight(2131100635, 2131100642)))
                layout.start()
                layout
            }
            // Returns the gift transaction's id, in the same way that branch 16 returns a
            // notification id.
            27 -> { // GiftTransactionsFragment
                (p1 as GiftTransactionData).id

            }
            28 -> { // GiftTransactionsFragment
                p1 as LazyListScope
                Unit
            }
            else -> {
                // Shows the exception's message as an error toast, falling back to a fixed string
                // resource when the message is null. It then logs the exception through Timber.
                val exception = p1 as CommandError
                ToastUtil.showError(
                        exception.message?.toMNString()
                                ?: MNString.fromStringRes(2131886706)
                )
                Timber.e(exception)
                Unit
            }
        }
    }
}
