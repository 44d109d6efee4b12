/*
 * Adapts results and errors from asynchronous calls before forwarding them to a wrapped consumer,
 * with the construction-time index deciding how acceptThrows casts and converts its argument. Some
 * branches transform the value: a ListData is unwrapped to its items, event and post data become
 * PostCards that are also stored in the Feed, and a string becomes a text-file bug attachment.
 * Others log a CommandError, close the loading dialog, or swap an error for an empty list. The
 * rest only cast and pass the value on, some through consumer.accept and some through
 * MNCallback.safeInvoke.
 */
package app.about.consumers

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.jira.JiraProjectListData
import com.syrino.android.features.debug.bugreporter.data.BugAttachment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

/**
 * consumer is the downstream receiver for every branch. Each acceptThrows call forwards exactly
 * one value to it.
 */
class ResultRelayConsumer(
    @JvmField val index: Int,
    @JvmField val consumer: MNConsumer<Any>
) : MNConsumer<Any>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(param: Any) {
        // Each cast throws ClassCastException when the delivered value does not match the type
        // expected for this index. For example, index 0 given a CommandError throws.
        when (index) {
            0 -> {
                // Only the items are forwarded, which matches the list shape that index 1 sends on
                // failure.
                val listData: ListData<*> = param as ListData<*>
                consumer.accept(listData.items)
            }
            1 -> {
                // A failed host and moderator lookup is logged as a warning and replaced by an
                // empty ArrayList, so the continuation goes on with no entries.
                val commandError: CommandError = param as CommandError
                Timber.w("Could not obtain host and moderator list: %s", commandError.message)
                consumer.accept(ArrayList<Any>())
            }
            2 -> {
                val commandError: CommandError = param as CommandError
                // The loading dialog is closed before the error is forwarded, so the receiver runs
                // with it already gone.
                LoadingDialog.close()
                consumer.accept(commandError)
            }
            3 -> {
                val commandError: CommandError = param as CommandError
                LoadingDialog.close()
                consumer.accept(commandError)
            }
            4 -> {
                val eventData: EventData = param as EventData
                // Event data becomes a PostCard that is stored in the Feed with false as the
                // second argument and then forwarded. Index 5 does the same for post data.
                val eventCard: PostCard = PostCard.create(eventData)
                Feed.storeCard(PostCard.create(eventData), false)
                consumer.accept(eventCard)
            }
            5 -> {
                val postData: PostData = param as PostData
                val postCard: PostCard = PostCard.create(postData)
                Feed.storeCard(PostCard.create(postData), false)
                consumer.accept(postCard)
            }
            6 -> {
                val commandError: CommandError = param as CommandError
                // Indices 6 to 8 log at error level with a message naming the post operation, then
                // forward the same CommandError.
                Timber.e("Failed to delete post: " + commandError.message)
                MNCallback.safeInvoke(consumer, commandError)
            }
            7 -> {
                val commandError: CommandError = param as CommandError
                Timber.e("Could not remove saved post: " + commandError.message)
                MNCallback.safeInvoke(consumer, commandError)
            }
            8 -> {
                val commandError: CommandError = param as CommandError
                Timber.e("Could not save post: " + commandError.message)
                MNCallback.safeInvoke(consumer, commandError)
            }
            9 -> {
                val jiraProjectListData: JiraProjectListData = param as JiraProjectListData
                // Indices 9 and 10 pass the value through HackUtil.magicCast before forwarding it.
                MNCallback.safeInvoke(consumer, HackUtil.magicCast(jiraProjectListData))
            }
            10 -> {
                val list: List<*> = param as List<*>
                MNCallback.safeInvoke(consumer, HackUtil.magicCast(list))
            }
            11 -> {
                // Indices 11 to 23 each cast to one gutter model type and forward it unchanged.
                // Several indices share a type, so the index alone picks the branch.
                val gutterModel: BadgeGutterModel = param as BadgeGutterModel
                MNCallback.safeInvoke(consumer, gutterModel)
            }
            12 -> {
                val gutterModel: AvatarGutterModel = param as AvatarGutterModel
                MNCallback.safeInvoke(consumer, gutterModel)
            }
            13 -> {
                val gutterModel: PersonGutterModel = param as PersonGutterModel
                MNCallback.safeInvoke(consumer, gutterModel)
            }
            14 -> {
                val gutterModel: IconGutterModel = param as IconGutterModel
                MNCallback.safeInvoke(consumer, gutterModel)
            }
            15 -> {
                val gutterModel: ButtonGutterModel = param as ButtonGutterModel
                MNCallback.safeInvoke(consumer, gutterModel)
            }
            16 -> {
                val gutterModel: IconGutterModel = param as IconGutterModel
                MNCallback.safeInvoke(consumer, gutterModel)
            }
            17 -> {
                val gutterModel: ButtonGutterModel = param as ButtonGutterModel
                MNCallback.safeInvoke(consumer, gutterModel)
            }
            18 -> {
                val gutterModel: IconGutterModel = param as IconGutterModel
                MNCallback.safeInvoke(consumer, gutterModel)
            }
            19 -> {
                val gutterModel: IconGutterModel = param as IconGutterModel
                MNCallback.safeInvoke(consumer, gutterModel)
            }
            20 -> {
                val gutterModel: IconGutterModel = param as IconGutterModel
                MNCallback.safeInvoke(consumer, gutterModel)
            }
            21 -> {
                val gutterModel: TextGutterModel = param as TextGutterModel
                MNCallback.safeInvoke(consumer, gutterModel)
            }
            22 -> {
                val gutterModel: TextGutterModel = param as TextGutterModel
                MNCallback.safeInvoke(consumer, gutterModel)
            }
            23 -> {
                val gutterModel: TextGutterModel = param as TextGutterModel
                MNCallback.safeInvoke(consumer, gutterModel)
            }
            24 -> {
                val str: String = param as String
                // The string becomes the content of a text-file attachment named DB_Logs.txt.
                consumer.accept(BugAttachment.createTextFile("DB_Logs.txt", str))
            }
            25 -> {
                val commandError: CommandError = param as CommandError
                Timber.w("Could not mark notifications as read: " + commandError.message)
                MNCallback.safeInvoke(consumer, commandError)
            }
            26 -> {
                // BundleData is forwarded as is. Indices 27, 28 and every other index expect a
                // CommandError and pass it to accept directly, without logging or closing the
                // dialog.
                val bundleData: BundleData = param as BundleData
                consumer.accept(bundleData)
            }
            27 -> {
                val commandError: CommandError = param as CommandError
                consumer.accept(commandError)
            }
            28 -> {
                val commandError: CommandError = param as CommandError
                consumer.accept(commandError)
            }
            else -> {
                // This branch takes every index outside 0 to 28, negative ones included, and
                // treats the argument as a CommandError.
                val commandError: CommandError = param as CommandError
                consumer.accept(commandError)
            }
        }
    }
}
