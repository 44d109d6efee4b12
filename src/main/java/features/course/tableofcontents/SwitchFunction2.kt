/*
 * Packs several unrelated two-argument callbacks into one function object, with the branch picked
 * by the case id given at construction. Cases 0, 4, 5 and the fallback act as lazy-layout key
 * selectors: they check that the first argument is an Int index, then return the id of the item in
 * the second argument. The other cases record a log count, start a personal-links fetch, launch an
 * app-scope coroutine, open a profile, or pair course progress with content. Each cast throws
 * ClassCastException when a caller passes types that don't match its chosen case.
 */
package features.course.tableofcontents

import app.callbacks4.ForwardingLaunchBlock
import app.callbacks4.InvokeAfterCompletionConsumer
import app.callbacks4.ResultForwardingConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.data.CourseProgressAndContent
import com.syrino.android.presenters.storage.DBPresenter
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackItem
import com.syrino.android.utils.sendNavigationCommand
import kotlinx.coroutines.launch
import timber.log.Timber

class SwitchFunction2(private val caseId: Int) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?): Any = when (caseId) {
        0 -> {
            arg1 as Int
            val item = arg2 as TableOfContentsItemModel
            item.id
        }
        // A null error means success; the count, which may itself be null, then replaces
        // DBPresenter.logCount. On error the stored count is left as it was and only a warning is
        // logged.
        1 -> {
            val count = arg1 as Int?
            val error = arg2 as Throwable?
            if (error == null) {
                Timber.d("Log count: $count")
                DBPresenter.logCount = count
            } else {
                Timber.w("Error getting log count: $error")
            }
            Unit
        }
        // The two callbacks are wrapped in consumer objects and handed to the current user's
        // fetch, together with the navigator's subscription handler.
        2 -> {
            val onSuccess = arg1 as () -> Unit
            val onError = arg2 as (Any?) -> Unit
            User.current().fetchPersonalLinks(
                FragmentNavigator.subscriptionHandler,
                InvokeAfterCompletionConsumer(onSuccess, 0),
                ResultForwardingConsumer(onError, 0)
            )
            Unit
        }
        3 -> {
            val onSuccess = arg1 as () -> Unit
            val onError = arg2 as (Any?) -> Unit
            MBApplication.scope.launch(block = ForwardingLaunchBlock(onError, onSuccess, null))
            Unit
        }
        4 -> {
            arg1 as Int
            val item = arg2 as AvatarStackItem
            item.id
        }
        5 -> {
            arg1 as Int
            val conversation = arg2 as Conversation
            conversation.id
        }
        // The AvatarBarModel cast only checks the type; navigation uses the id of the person
        // behind the tapped avatar.
        6 -> {
            arg1 as AvatarBarModel
            val avatar = arg2 as Avatar
            sendNavigationCommand(NavigateToProfile(avatar.person.id))
            Unit
        }
        7 -> {
            val progressData = arg1 as CourseProgressData
            val contentData = arg2 as ListData<*>
            CourseProgressAndContent(progressData, contentData)
        }
        else -> {
            // Any case id not listed above lands here, so an id of 8 or -1 treats the second
            // argument as a Tag and returns its id.
            arg1 as Int
            val tag = arg2 as Tag
            tag.id
        }
    }
}
