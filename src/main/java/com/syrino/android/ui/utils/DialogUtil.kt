/*
 * Builds and shows the app's small modal dialogs and action menus: confirmations, error and info
 * notices, media and file choosers, and the more-menus for posts, comments, spaces, members and
 * conversations. Most methods create a fresh SmallDialogBuilder, often wrapped around a
 * LegacySmallDialog kept in a local so that dismiss listeners and gutter lambdas can reach it.
 * They then add a title, a subtitle, gutter buttons and list actions, and call show last. Results
 * go back only through the MNAction, MNConsumer and MNResult callbacks passed in, or through
 * FragmentNavigator, User.current() and AppUtil calls made from the tapped action. Several menus
 * keep a local flag that a button sets before the dialog dismisses, so the shared dismiss listener
 * can tell a button choice from a plain cancel.
 */
package com.syrino.android.ui.utils

import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import app.callbacks3.ResultCallbackAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import app.callbacks.adapters.PostMenuAction
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.BlacklistTypes
import com.syrino.android.data.constants.MediaType
import com.syrino.android.data.constants.MimeType
import com.syrino.android.data.constants.RepeatEventAction
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.webui.JSConfirmDialogData
import com.syrino.android.data.json.webui.JSMultiItemMenuData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.flexspaces.api.GreenRoom
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.dialogs.compose.SmallDialog
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import timber.log.Timber

object DialogUtil
{

    // region Public
    // ******************************************************************************************
    // PUBLIC
    // ******************************************************************************************

    @JvmStatic
    fun showCommentDeleteConfirm(
        onConfirm: MNAction
    )
    {
        // The dialog is created before the builder and kept in a local so the Cancel gutter can
        // call dismiss on it directly; the Delete gutter only runs onConfirm.
        val dialog = LegacySmallDialog()
        val builder = SmallDialogBuilder(dialog)
        builder.withTitle(R.string.comment_delete_confirm)
        builder.withGutters(
            ActionWithTitle(
                R.string.button_cancel,
                MNAction { dialog.dismiss() }
            ),
            ActionWithTitle(
                R.string.button_delete,
                MNAction { onConfirm.run() }
            )
        )
        Timber.d("Showing Comment Delete Confirmation...")
        builder.show()
    }

    // Builds the comment menu in a fixed order: Share, Edit, Reply, Delete, Report. Edit and
    // Delete need the viewer to host or moderate the card's owning space, or to have written the
    // comment. Report appears only on other people's comments, so the viewer's own comment shows
    // Share, Edit, Reply and Delete. Share and Reply are always present, and context is used only
    // by the share path.
    fun showCommentMoreDialog(
        context: Context,
        card: PostCard,
        comment: Comment,
        onEdit: MNAction,
        onReply: MNAction,
        onDelete: MNAction
    ): Unit
    {
        val dialog = LegacySmallDialog()
        val builder = SmallDialogBuilder(dialog)
        val isAdminOrOwner = card.owningSpaceTag.isHostOrModerator || comment.isUserComment
        builder.addAction(
            ActionWithTitle(
                R.string.button_share,
                MNAction { showShareConfirmationDialog(context, comment) }
            )
        )
        if (isAdminOrOwner)
        {
            builder.addAction(
                ActionWithTitle(
                    R.string.button_edit,
                    MNAction { onEdit.run() }
                )
            )
        }
        builder.addAction(
            ActionWithTitle(
                R.string.comment_dropdown_reply,
                MNAction { onReply.run() }
            )
        )
        if (isAdminOrOwner)
        {
            builder.addAction(
                ActionWithTitle(
                    R.string.button_delete,
                    MNAction { onDelete.run() }
                )
            )
        }
        if (!comment.isUserComment)
        {
            builder.addAction(
                ActionWithTitle(
                    R.string.button_report,
                    MNAction { FragmentNavigator.showReportComment(comment) }
                )
            )
        }
        Timber.d("Showing Comment More Dialog...")
        builder.show()
    }

    // Maps a web confirm request onto a two-gutter dialog. The title and the message are each
    // skipped when isNotBlankOrNull rejects them, so a request with neither shows only the
    // buttons.
    @JvmStatic
    fun showConfirmationDialog(
        menuData: JSConfirmDialogData,
        onSelection: MNConsumer<Boolean>
    )
    {
        val dialog = LegacySmallDialog()
        val builder = SmallDialogBuilder(dialog)

        if (menuData.title.isNotBlankOrNull())
        {
            // Only the title goes through HtmlUtil.stripHtml; any markup in the message reaches
            // withSubtitle unchanged.
            builder.withTitle(HtmlUtil.stripHtml(menuData.title))
        }
        if (menuData.message.isNotBlankOrNull())
        {
            builder.withSubtitle(menuData.message)
        }

        // When the given titles are blank, the confirm button (which reports true) shows OK and
        // the reject button (which reports false) shows Cancel.
        val confirmTitle: MNString = if (menuData.confirmTitle.isNotBlank())
        {
            MNString.fromString(menuData.confirmTitle)
        }
        else
        {
            MNString.fromStringRes(R.string.ok)
        }

        val rejectTitle: MNString = if (menuData.rejectTitle.isNotBlank())
        {
            MNString.fromString(menuData.rejectTitle)
        }
        else
        {
            MNString.fromStringRes(R.string.button_cancel)
        }

        // Confirm is the first gutter and reject the second, and each tap reports one Boolean
        // through onSelection. No dismiss listener is attached, so closing the dialog without a
        // tap reports nothing.
        builder.withGutters(
            ActionWithTitle(
                confirmTitle,
                MNAction { onSelection.accept(true) }
            ),
            ActionWithTitle(
                rejectTitle,
                MNAction { onSelection.accept(false) }
            )
        )
        Timber.d("Showing Confirmation Dialog...")
        builder.show()
    }

    // Keep editing sits in the first gutter and discard in the second. Each only forwards to its
    // callback, and closing the dialog any other way calls neither.
    @JvmStatic
    fun showDraftDirtyDiscardDialog(
        onDiscard: MNAction,
        onKeep: MNAction
    )
    {
        val dialog = LegacySmallDialog()
        val builder = SmallDialogBuilder(dialog)
        builder.withTitle(R.string.unsaved_changes)
        builder.withGutters(
            ActionWithTitle(R.string.keep_editing, MNAction { onKeep.run() }),
            ActionWithTitle(
                R.string.discard_changes,
                MNAction { onDiscard.run() }
            )
        )
        builder.show()
    }

    @JvmStatic
    @JvmOverloads
    fun showError(@StringRes stringResId: Int, onDismiss: MNAction? = null)
    {
        // Resolves the resource into an MNString and defers to the MNString overload, so the
        // blank-message fallback applies here too.
        showError(MNString.fromStringRes(stringResId), onDismiss)
    }

    @JvmStatic
    @JvmOverloads
    fun showError(error: CommandError, onDismiss: MNAction? = null)
    {
        // A null or blank server message shows no dialog at all, but onDismiss still runs at once,
        // so callers waiting on the dismissal still get their callback. In the else branch
        // isNullOrBlank has returned false, so the message was non-null when it was checked.
        if (error.message.isNullOrBlank())
        {
            // Don't display anything just call onDismiss
            MNCallback.safeInvoke(onDismiss)
        }
        else
        {
            showError(error.message!!, onDismiss)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun showError(message: String = "", onDismissed: MNAction? = null)
    {
        // Wraps the raw text in an MNString and defers to the MNString overload, which owns the
        // layout and the blank fallback.
        showError(MNString.fromString(message), onDismissed)
    }

    /**
     * Shows an error dialog
     *
     * @param message       The error message to display. A blank message falls back to the generic error message
     * @param onDismissed   The callback to run after the user dismisses the dialog
     */
    @JvmStatic
    @JvmOverloads
    fun showError(message: MNString, onDismissed: MNAction? = null)
    {
        val dialog = LegacySmallDialog()
        // The listener is attached before show so that onDismissed fires however the dialog
        // closes, including after the OK gutter, which carries no action of its own.
        dialog.addOnDismissListener { MNCallback.safeInvoke(onDismissed) }
        val builder = SmallDialogBuilder(dialog)

        builder.withGutter(ActionWithTitle(R.string.ok))
        builder.withTitle(R.string.oops)

        // takeIf keeps a non-blank message and turns a blank one into null, so the elvis
        // substitutes the generic text. Example: a blank message yields R.string.oops as the title
        // over something_went_wrong_try_again_later.
        val errorValue = message.takeIf { it.isNotBlank() }
            ?: MNString.fromStringRes(R.string.something_went_wrong_try_again_later)
        builder.withSubtitle(errorValue)

        builder.show()
    }

    @JvmStatic
    @JvmOverloads
    fun showInfo(
        @StringRes titleResId: Int,
        @StringRes subtitleResId: Int = R.string.empty_string,
        leftGutter: ActionWithTitle,
        rightGutter: ActionWithTitle? = null,
        onDismissed: MNAction? = null
    )
    {
        // The resource-id variant with explicit gutters. Both ids are resolved to MNStrings and
        // handed to the gutter overload, which applies the blank check.
        showInfo(MNString.fromStringRes(titleResId), MNString.fromStringRes(subtitleResId), leftGutter, rightGutter, onDismissed)
    }

    @JvmStatic
    @JvmOverloads
    fun showInfo(
        @StringRes titleResId: Int = R.string.empty_string,
        @StringRes subtitleResId: Int = R.string.empty_string,
        onDismissed: MNAction? = null
    )
    {
        // The resource-id variant with a single gutter. It forwards to the MNString overload with
        // R.string.ok as the gutter text.
        showInfo(
            MNString.fromStringRes(titleResId),
            MNString.fromStringRes(subtitleResId),
            MNString.fromStringRes(R.string.ok),
            onDismissed
        )
    }

    @JvmStatic
    @JvmOverloads
    fun showInfo(
        title: MNString,
        subtitle: MNString = MNString.EMPTY,
        gutterText: MNString = MNString.fromStringRes(R.string.ok),
        onDismissed: MNAction? = null
    )
    {
        // Returns before building anything when both title and subtitle are blank. In that case no
        // dialog appears and onDismissed is never called, so callers cannot count on it for
        // cleanup.
        if (title.isBlank() && subtitle.isBlank()) return

        val dialog = LegacySmallDialog()
        dialog.addOnDismissListener { MNCallback.safeInvoke(onDismissed) }
        val builder = SmallDialogBuilder(dialog)
        builder.withTitle(title)
        builder.withSubtitle(subtitle)
        // The single gutter is built from text alone and has no callback, so the dismiss listener
        // with onDismissed is the only hook.
        builder.withGutter(ActionWithTitle(gutterText))
        builder.show()
    }

    @JvmStatic
    @JvmOverloads
    fun showInfo(
        title: MNString = MNString.EMPTY,
        subtitle: MNString = MNString.EMPTY,
        leftGutter: ActionWithTitle,
        rightGutter: ActionWithTitle? = null,
        onDismissed: MNAction? = null
    )
    {
        // Same early return as the single-gutter overload: blank title and subtitle mean no dialog
        // and no onDismissed.
        if (title.isBlank() && subtitle.isBlank()) return

        val dialog = LegacySmallDialog()
        dialog.addOnDismissListener { MNCallback.safeInvoke(onDismissed) }
        val builder = SmallDialogBuilder(dialog)
        builder.withTitle(title)
        builder.withSubtitle(subtitle)
        // With a right gutter, both buttons are set through withGutters. Without one, the elvis
        // falls through to a single left gutter.
        rightGutter
            ?.let { builder.withGutters(leftGutter, it) }
            ?: builder.withGutter(leftGutter)
        builder.show()
    }

    /**
     * Alternative to [DialogUtil.showError] that will never call dismiss on the dialog, i.e. you
     * can only choose from one of the given gutter options and only when you click on them
     */
    @JvmStatic
    @JvmOverloads
    fun showUndismissableError(
        title: MNString,
        error: CommandError,
        leftGutterTitle: MNString,
        rightGutterTitle: MNString,
        onLeftGutter: MNAction = MNAction { },
        onRightGutter: MNAction = MNAction { }
    )
    {
        // Dismiss is disabled on the dialog and outside taps are turned off on the builder. Each
        // gutter calls dismiss explicitly and then runs its callback.
        val dialog = LegacySmallDialog()
        dialog.enableDismiss(false)
        val builder = SmallDialogBuilder(dialog)
        builder.withTitle(title)
        builder.withAutoDismissOnOutsideClick(false)
        // Only a null message falls back to the generic text. Unlike showError, an empty or blank
        // non-null message is shown as it is.
        val subtitle = error.message?.let { MNString.fromString(it) }
            ?: MNString.fromStringRes(R.string.something_went_wrong_try_again_later)
        builder.withSubtitle(subtitle)
        builder.withGutters(
            ActionWithTitle(
                leftGutterTitle,
                MNAction {
                    dialog.dismiss()
                    onLeftGutter.run()
                }
            ),
            ActionWithTitle(
                rightGutterTitle,
                MNAction {
                    dialog.dismiss()
                    onRightGutter.run()
                }
            ))
        builder.show()
    }

    // The chooser result goes to onDismiss when gallery or camera returns, and an empty MNOptional
    // goes to it when the dialog closes without a button having set the flag.
    @JvmStatic
    fun showImageChooserDialog(
        onDismiss: MNConsumer<MNOptional<LocalFileInfo>>
    )
    {
        val dialog = LegacySmallDialog()
        val builder = SmallDialogBuilder(dialog)
        // A plain local var captured by both lambdas. Kotlin boxes it, so a write in the chooser
        // callback is visible to the dismiss listener.
        var isDismissTriggeredByButton = false
        dialog.addOnDismissListener {
            if (!isDismissTriggeredByButton)
            {
                onDismiss.accept(MNOptional.empty())
            }
        }
        // The flag is set before dismiss(), so the listener, whenever it runs, sees true and skips
        // the empty report. With the order reversed, the caller could first get an empty result
        // and then the real one.
        val chooserCallback = MNConsumer<MNOptional<LocalFileInfo>> { result ->
            isDismissTriggeredByButton = true
            dialog.dismiss()
            onDismiss.accept(result)
        }
        // The dialog is handed to ExternalServiceHelper together with chooserCallback, which
        // receives the picked file.
        builder
            .addAction(ActionWithTitle(R.string.gallery, MNAction { ExternalServiceHelper.openImageGallery(dialog, chooserCallback) }, false))
            .addAction(ActionWithTitle(R.string.photo, MNAction { ExternalServiceHelper.openCamera(dialog, chooserCallback) }, false))
            .show()
    }

    // Uses the same flag-before-dismiss pattern as the image chooser, with a third file-picker
    // action. mimeTypes defaults to all types and is passed to the gallery and to the file
    // chooser, but not to the camera.
    @JvmStatic
    fun showMediaChooserDialog(
        mimeTypes: Array<String> = arrayOf("*/*"),
        onDismiss: MNConsumer<MNOptional<LocalFileInfo>>
    )
    {
        val dialog = LegacySmallDialog()
        val builder = SmallDialogBuilder(dialog)
        var isDismissTriggeredByButton = false
        dialog.addOnDismissListener {
            if (!isDismissTriggeredByButton)
            {
                onDismiss.accept(MNOptional.empty())
            }
        }
        val chooserCallback = MNConsumer<MNOptional<LocalFileInfo>> { result ->
            isDismissTriggeredByButton = true
            dialog.dismiss()
            onDismiss.accept(result)
        }
        builder
            .addAction(ActionWithTitle(R.string.gallery, MNAction { ExternalServiceHelper.openMediaGallery(mimeTypes, dialog, chooserCallback) }, false))
            .addAction(ActionWithTitle(R.string.photo_video, MNAction { ExternalServiceHelper.openCamera(dialog, chooserCallback) }, false))
            .addAction(ActionWithTitle(R.string.pick_a_file, MNAction { showFileChooser(dialog, mimeTypes, chooserCallback) }, false))
            .show()
    }

    /** @param mimeTypes an array of mimetypes to include in the suggestions. use '* / *' to include all file types */
    @JvmStatic
    fun showFileChooser(dialog: MBDialog, mimeTypes: Array<String>, onDismiss: MNConsumer<MNOptional<LocalFileInfo>>)
    {
        // Delegates to the media gallery only when the list is non-empty and
        // MimeType.isImageOrVideoType accepts every entry. A single rejected entry sends the whole
        // request to the system picker. The isNotEmpty check is needed because all on an empty
        // array returns true, which would otherwise send an empty list to the gallery.
        if (mimeTypes.isNotEmpty() && mimeTypes.all { MimeType.isImageOrVideoType(it) })
        {
            ExternalServiceHelper.openMediaGallery(mimeTypes, dialog, onDismiss)
            return
        }
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            if (mimeTypes.isNotEmpty() && mimeTypes.first() != "*/*")
            {
                putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            }
        }
        // A fresh request code ties this launch to its result. The handler ignores results with
        // any other code, so other launches through the same dialog never reach onDismiss.
        val requestCode = IdFactory.generateActivityResultRequestCode()
        // The handler is installed before startActivityForResult, so it is already in place when
        // the result comes back.
        dialog.setActivityResultHandler { resultRequestCode, resultCode, data ->
            if (resultRequestCode == requestCode)
            {
                // getLocalFileResult turns the result code and the returned intent into the
                // optional file passed to onDismiss.
                onDismiss.accept(ExternalServiceHelper.getLocalFileResult(dialog, resultCode, data))
            }
        }
        dialog.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    @JvmOverloads
    fun showJoinViaAboutPageOfOwningSpaceDialog(
        spaceId: Long,
        spaceName: MNString,
        isAccessGated: Boolean,
        isJoinable: Boolean,
        routeToNetworkAbout: Boolean = false,
        onSuccess: () -> Unit = { },
        onError: MNConsumer<CommandError> = MNConsumer { showError(it) }
    )
    {
        // Uses the compose SmallDialog rather than the legacy one. A space that is neither
        // access-gated nor joinable gets only a private-group notice with Cancel. Any other
        // combination gets the join prompt. Example: isAccessGated false and isJoinable true gives
        // the join prompt.
        if (!isAccessGated && !isJoinable)
        {
            SmallDialog.showInfo(
                MNString.fromStringRes(R.string.group_private_prompt_title),
                MNString.fromStringRes(R.string.group_private_prompt_subtitle, spaceName),
                MNString.fromStringRes(R.string.button_cancel),
                { }
            )
        }
        else
        {
            SmallDialog.showInfo(
                MNString.fromStringRes(R.string.join_group_prompt_title),
                MNString.fromStringRes(R.string.join_group_prompt_message, spaceName),
                MNString.fromStringRes(R.string.button_cancel),
                { },
                MNString.fromStringRes(R.string.button_join),
                {
                    // routeToNetworkAbout opens the network about page, which receives none of
                    // spaceId, onSuccess or onError. The space about page receives all three.
                    if (routeToNetworkAbout)
                    {
                        FragmentNavigator.showNetworkAbout()
                    }
                    else
                    {
                        FragmentNavigator.showSpaceAbout(spaceId, onSuccess, onError)
                    }
                }
            )
        }
    }

    /** Instructs the user on how to join the space of the post the menu data came from */
    @kotlin.Deprecated(
        level = DeprecationLevel.WARNING,
        message =
            "TODO P&P: Remove this when removing the P&P feature flag as it is no longer needed." +
                " See [DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog] for the replacement."
    )
    // Takes the space's name, type and id and passes them to the join confirm, whose Join gutter
    // calls User.joinSpace with onSuccess.
    @JvmStatic
    fun legacyShowJoinOwningSpaceDialog(space: OwnableSpace, onSuccess: MNAction)
    {
        showJoinSpaceConfirmDialog(
            MNString.fromString(space.name),
            space.type,
            space.id,
            onSuccess
        )
    }

    /** Instructs the user on how to join the space of the given tag */
    @kotlin.Deprecated(
        level = DeprecationLevel.WARNING,
        message =
            "TODO P&P: Remove this when removing the P&P feature flag as it is no longer needed." +
                " See [DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog] for the replacement."
    )
    // Same as the space overload, with the space type taken from tag.toSpaceType().
    @JvmStatic
    fun legacyShowJoinOwningSpaceDialog(tag: Tag, onSuccess: MNAction)
    {
        showJoinSpaceConfirmDialog(
            tag.name,
            tag.toSpaceType(),
            tag.id,
            onSuccess
        )
    }

    /**
     * Shows the dialog that fits the status of a failed boost command.
     */
    @JvmStatic
    fun showBoostContextualError(
        error: CommandError,
        suppressDefaultError: Boolean = false,
        onDismiss: MNAction? = null,
        onPreUpgradeNavigation: MNResult<Boolean>? = null
    )
    {
        // Dispatches on error.status. Status 402 goes to the host boost-limit dialog, and 422
        // shows the server message under the boost error title. Any other status takes the generic
        // showError path unless suppressDefaultError is set.
        when (error.status)
        {
            402 -> showBoostReachedLimitToHost(error, onDismiss, onPreUpgradeNavigation)
            422 -> {
                val dialog = LegacySmallDialog()
                dialog.addOnDismissListener { MNCallback.safeInvoke(onDismiss) }
                val builder = SmallDialogBuilder(dialog)
                builder.withTitle(R.string.boost_error_title)
                // error.message goes straight to withSubtitle; this branch applies no generic
                // fallback.
                builder.withSubtitle(error.message)

                builder.withGutter(ActionWithTitle(R.string.ok))
                builder.show()
            }
            else -> {
                // With suppressDefaultError nothing is shown, but onDismiss still runs at once, so
                // the caller gets the same completion signal as after a dismissed dialog.
                if (!suppressDefaultError)
                {
                    showError(error, onDismiss)
                }
                else
                {
                    onDismiss?.run()
                }
            }
        }
    }

    // The second gutter's label depends on whether the current network can upgrade its billing
    // plan. Either label runs AppUtil.launchUpgradePlan with onPreUpgradeNavigation. Maybe later
    // has no action, and onDismiss runs from the dismiss listener whenever the dialog closes.
    fun showBoostReachedLimitToHost(
        error: CommandError,
        onDismiss: MNAction? = null,
        onPreUpgradeNavigation: MNResult<Boolean>? = null
    )
    {
        val dialog = LegacySmallDialog()
        dialog.addOnDismissListener { MNCallback.safeInvoke(onDismiss) }
        val builder = SmallDialogBuilder(dialog)
        builder.withTitle(R.string.live_boosts)
        builder.withSubtitle(error.message)
        builder.withGutters(
            ActionWithTitle(R.string.maybe_later),
            ActionWithTitle(
                if (Network.current().canUpgradeBillingPlan) R.string.upgrade_plan else R.string.contact_support,
                MNAction { AppUtil.launchUpgradePlan(onPreUpgradeNavigation) }
            )
        )
        builder.show()
    }

    // Here the server message is the title and the fixed limit text is the subtitle, the reverse
    // of the host variant.
    @JvmStatic
    fun showBoostReachedLimitForMemberJoin(error: CommandError, onDismiss: MNAction? = null)
    {
        val dialog = LegacySmallDialog()
        dialog.addOnDismissListener { MNCallback.safeInvoke(onDismiss) }
        val builder = SmallDialogBuilder(dialog)
        builder.withTitle(error.message)
        builder.withSubtitle(R.string.boost_limit_exceeded_msg)
        builder.withGutter(ActionWithTitle(R.string.ok))
        builder.show()
    }

    fun showChatBlockedMemberWarning(
        member: PersonThinData,
        onUnblock: MNAction? = null,
        onCancel: MNAction? = null
    )
    {
        val dialog = LegacySmallDialog()
        // onCancel runs once on every dismiss, Cancel's included. It also runs after Yes: the
        // caller is freed even when the unblock fails, as unblockMember reports no failure back.
        dialog.addOnDismissListener { MNCallback.safeInvoke(onCancel) }
        // The message is formatted with the member's full name. The Cancel gutter carries no
        // action of its own.
        SmallDialogBuilder(dialog)
            .withTitle(R.string.chat_blocked_member_title)
            .withSubtitle(MNString.fromStringRes(R.string.chat_blocked_member_message, member.fullName))
            .withGutters(
                ActionWithTitle(R.string.button_cancel),
                ActionWithTitle(R.string.button_yes, MNAction { User.current().unblockMember(member, onUnblock) })
            )
            .show()
    }

    @JvmStatic
    fun showMultiItemMenuDialog(
        menuData: JSMultiItemMenuData,
        onSelection: MNConsumer<String>,
        onCancel: MNAction
    )
    {
        // Two flags decide what the dismiss listener reports. After Cancel, canceled is true, so
        // onCancel runs. After an item tap, itemTapped is true and canceled is false, so only
        // onSelection runs. After an outside dismiss, both are false, so onCancel runs.
        var isCanceledTriggeredByButton = false
        var isItemTappedTriggeredByButton = false
        val dialog = LegacySmallDialog()
        dialog.addOnDismissListener {
            if (isCanceledTriggeredByButton || !isItemTappedTriggeredByButton)
            {
                onCancel.run()
            }
        }
        val builder = SmallDialogBuilder(dialog)

        if (!menuData.title.isBlank())
        {
            builder.withTitle(menuData.title)
        }
        if (!menuData.description.isBlank())
        {
            builder.withSubtitle(menuData.description)
        }

        // Without allowCancel there is no Cancel gutter, so onCancel can only come from a dismiss
        // that no item tap caused.
        if (menuData.allowCancel)
        {
            builder.withGutter(
                ActionWithTitle(R.string.button_cancel, MNAction { isCanceledTriggeredByButton = true })
            )
        }
        else
        {
            builder.withCancelIfGutterEmpty(false)
        }

        // Items are added in the order given, and each reports its id string rather than its
        // display text.
        for (item in menuData.items)
        {
            builder.addAction(
                ActionWithTitle(
                    item.text,
                    MNAction {
                        isItemTappedTriggeredByButton = true
                        onSelection.accept(item.id)
                    }
                )
            )
        }
        Timber.d("Showing Multi-Item Menu Dialog...")
        builder.show()
    }

    fun showLeaveLivestreamConfirm(
        onConfirmed: MNAction
    )
    {
        // Built without an explicit LegacySmallDialog, so there is no dismiss hook; only Yes
        // reaches onConfirmed.
        val builder = SmallDialogBuilder()
        builder.withTitle(R.string.confirm_leave_video)
        builder.withSubtitle(R.string.scheduled_video_confirm_leave_message)
        builder.withGutters(ActionWithTitle(R.string.button_cancel), ActionWithTitle(R.string.button_yes, MNAction { onConfirmed.run() }))
        builder.show()
    }

    // The title comes from RepeatEventAction.getDisplayString(action). For action 2 the
    // single-instance option is listed first, and the all-events option always has the down arrow.
    // For any other action, this-and-future comes first and both options get the arrow unless
    // isTerminalAction. Example: action 2 with isTerminalAction true gives single without an arrow
    // and all with one.
    @JvmStatic
    fun showSingleVsAllInstanceDialog(
        action: Int,
        isTerminalAction: Boolean,
        onSingleEventClickHandler: MNAction,
        onAllEventsClickHandler: MNAction
    )
    {
        val dialog = SmallDialogBuilder()
        dialog.withTitle(RepeatEventAction.getDisplayString(action))

        if (action == 2)
        {
            dialog.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.event_attend_single)
                        .withConditionalDownArrow(!isTerminalAction),
                    onSingleEventClickHandler
                )
            )
            dialog.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.event_attend_all).withConditionalDownArrow(true),
                    onAllEventsClickHandler
                )
            )
        }
        else
        {
            dialog.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.this_and_all_future_events)
                        .withConditionalDownArrow(!isTerminalAction),
                    onAllEventsClickHandler
                )
            )
            dialog.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.event_attend_single)
                        .withConditionalDownArrow(!isTerminalAction),
                    onSingleEventClickHandler
                )
            )
        }

        dialog.show()
    }

    // Hide and snooze make the same dismissPrompt call and differ only in its Boolean: false for
    // hide and true for snooze. Success goes to onDismissed and failures go to showError.
    @JvmStatic
    fun showPromptDismissDialog(
        handler: SubscriptionHandler,
        promptId: String,
        onDismissed: MNAction
    )
    {
        val menu = SmallDialogBuilder()
        val onError = MNConsumer<CommandError> { showError(it) }

        menu.addAction(
            ActionWithTitle(
                R.string.prompt_hide,
                MNAction { User.current().dismissPrompt(handler, promptId, false, onDismissed, onError) }
            )
        )
        menu.addAction(
            ActionWithTitle(
                R.string.prompt_snooze,
                MNAction { User.current().dismissPrompt(handler, promptId, true, onDismissed, onError) }
            )
        )
        menu.show()
    }

    @JvmStatic
    fun showProfileEventsListMoreMenu(
        person: Person
    )
    {
        val menu = SmallDialogBuilder()
        val subscribe = ActionWithTitle(
            R.string.calendar_subscribe_title,
            MNAction { FragmentNavigator.showCalendarSubscription() }
        )
        // The label depends on whether the person is the current user, using the first name for
        // anyone else. Either way the tap calls toggleEventBlacklist on that person.
        val blockOrUnblock = ActionWithTitle(
            when
            {
                person.isCurrentUser ->
                    MNString.fromStringRes(R.string.block_my_calendar)
                else ->
                    MNString.fromStringRes(R.string.block_calendar_items_by_member, person.firstName)
            },
            MNAction { User.current().toggleEventBlacklist(person) }
        )
        menu.addAction(subscribe)
        menu.addAction(blockOrUnblock)
        menu.withCancelIfGutterEmpty(true)
        menu.show()
    }

    @JvmStatic
    fun showShareConfirmationDialog(
        context: Context,
        card: PostCard,
        shareSingleInstance: Boolean
    )
    {
        // The PRIVACY_BREAKDOWN flag decides shareability. With the flag on, both the network and
        // the owning space must be explorable; with it off, both must be public. A shareable card
        // launches the share at once.
        val canShare = if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN))
        {
            Network.current().isExplorable && card.owningSpaceTag.isExplorable
        }
        else
        {
            Network.current().isPublic && card.owningSpaceTag.isPrivacy(SpacePrivacy.PUBLIC)
        }

        if (canShare)
        {
            if (shareSingleInstance)
            {
                // When shareSingleInstance is true the card must be an EventCard, or the cast
                // throws ClassCastException.
                AppUtil.launchShareEventInstanceCard(context, card as EventCard)
            }
            else
            {
                AppUtil.launchShareCard(context, card)
            }
        }
        else
        {
            // A card that is not shareable gets a dialog naming the owning space, and its Share
            // gutter still launches the same share as the direct path.
            val dialog = LegacySmallDialog()
            val builder = SmallDialogBuilder(dialog)
            builder.withTitle(R.string.cannot_share_card_title)
            builder.withSubtitle(MNString.fromStringRes(R.string.cannot_share_card_subtitle, card.owningSpaceTag.name))
            builder.withGutters(
                ActionWithTitle(
                    R.string.button_cancel,
                    MNAction { dialog.dismiss() }
                ),
                ActionWithTitle(
                    R.string.button_share,
                    MNAction {
                        if (shareSingleInstance)
                        {
                            AppUtil.launchShareEventInstanceCard(context, card as EventCard)
                        }
                        else
                        {
                            AppUtil.launchShareCard(context, card)
                        }
                    }
                )
            )
            builder.show()
        }
    }

    @JvmStatic
    fun showShareConfirmationDialog(
        context: Context,
        comment: Comment
    )
    {
        // Comments use the explorable check whatever the PRIVACY_BREAKDOWN flag says, applied to
        // the space that owns the comment's card.
        if (Network.current().isExplorable && comment.card.owningSpaceTag.isExplorable)
        {
            AppUtil.launchShareCard(context, comment)
        }
        else
        {
            val dialog = LegacySmallDialog()
            val builder = SmallDialogBuilder(dialog)
            builder.withTitle(R.string.cannot_share_card_title)
            builder.withSubtitle(MNString.fromStringRes(R.string.cannot_share_card_subtitle, comment.card.owningSpaceTag.name))
            builder.withGutters(
                ActionWithTitle(
                    R.string.button_cancel,
                    MNAction { dialog.dismiss() }
                ),
                ActionWithTitle(
                    R.string.button_share,
                    MNAction { AppUtil.launchShareCard(context, comment) }
                )
            )
            builder.show()
        }
    }

    @JvmStatic
    fun showProcessingPostMoreMenu(
        card: PostCard,
        onDismiss: MNConsumer<MoreMenuResult>
    )
    {
        // Each of the four actions reports one MoreMenuResult. With no dismiss listener, closing
        // the menu without a choice reports nothing, unlike the other post menus here, which send
        // CANCELED. The block and delete labels are formatted with the card's friendly post type.
        val dialog = LegacySmallDialog()
        val builder = SmallDialogBuilder(dialog)
        builder.addAction(
            ActionWithTitle(
                R.string.show_more,
                MNAction { onDismiss.accept(MoreMenuResult.SHOW_MORE) }
            )
        )
        builder.addAction(
            ActionWithTitle(
                MNString.fromStringRes(R.string.block_post_type, card.postTypeFriendly),
                MNAction { onDismiss.accept(MoreMenuResult.BLACKLIST_POST) }
            )
        )
        builder.addAction(
            ActionWithTitle(
                MNString.fromStringRes(R.string.delete_by_member, card.postTypeFriendly),
                MNAction { onDismiss.accept(MoreMenuResult.DELETE) }
            )
        )
        builder.addAction(
            ActionWithTitle(
                R.string.report_content,
                MNAction { onDismiss.accept(MoreMenuResult.REPORT_POST) }
            )
        )
        builder.show()
    }

    /** Shows the additional items of the more card menu */
    @JvmStatic
    fun showAdditionalMoreMenu(
        card: PostCard,
        feedContext: Int,
        onDismiss: MNConsumer<MoreMenuResult>
    )
    {
        // feedContextIsValid gates only the feed-help entry.
        val feedContextIsValid = FeedContext.isValidContext(feedContext)
        // The AtomicInteger is a mutable flag shared by the dismiss listener and the action
        // lambdas. At 0 a dismiss reports CANCELED, and actions that deliver their own result set
        // it to 1 first.
        val isDismissTriggeredByButton = AtomicInteger(0)
        val dialog = LegacySmallDialog()
        dialog.addOnDismissListener {
            if (isDismissTriggeredByButton.get() == 0)
            {
                onDismiss.accept(MoreMenuResult.CANCELED)
            }
        }
        val menu = SmallDialogBuilder(dialog)

        if (card.canCurrentUserDelete)
        {
            // Delete gets the down arrow only for recurring event cards.
            val deleteTitle = MNString.fromStringRes(R.string.delete_by_member, card.postTypeFriendly)
                .withConditionalDownArrow(card is EventCard && card.isRecurring)
            menu.addAction(
                ActionWithTitle(
                    deleteTitle,
                    MNAction {
                        isDismissTriggeredByButton.set(1)
                        onDismiss.accept(MoreMenuResult.DELETE)
                    }
                )
            )
        }

        // The three isCurrentUserPost checks are identical, so post-blacklist, creator-blacklist
        // and report-member appear together on other people's posts, in that order.
        if (!card.isCurrentUserPost)
        {
            menu.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.block_by_member, card.postTypeFriendly),
                    MNAction {
                        // The flag is set only inside the blacklist success callback, so it stays
                        // 0 until togglePostBlacklist reports success, and a dismiss before then
                        // reports CANCELED.
                        showPostBlacklistToggleDialog(card, BlacklistTypes.POST, MNAction { isDismissTriggeredByButton.set(1) }, onDismiss)
                    }
                )
            )
        }

        if (!card.isCurrentUserPost)
        {
            menu.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.block_content_member, card.creator.firstName),
                    MNAction {
                        showPostBlacklistToggleDialog(card, BlacklistTypes.CREATOR, MNAction { isDismissTriggeredByButton.set(1) }, onDismiss)
                    }
                )
            )
        }

        if (!card.isCurrentUserPost)
        {
            // Report member wraps the creator in a Person and passes the post id with the literal
            // feed context Post. It never touches the flag.
            addReportMemberAction(menu, Person.create(card.creator), card.postId, "Post")
        }

        if (!card.isCurrentUserPost && feedContextIsValid)
        {
            menu.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.how_do_the_feeds_work, card.postTypeFriendly),
                    MNAction {
                        isDismissTriggeredByButton.set(1)
                        onDismiss.accept(MoreMenuResult.FEED_HELP)
                    }
                )
            )
        }

        // Copy link is always present and leaves the flag alone, so it produces no MoreMenuResult
        // of its own.
        menu.addAction(
            ActionWithTitle(
                MNString.fromStringRes(R.string.copy_link_to_post, card.postTypeFriendly),
                MNAction { AppUtil.copyPostLink(card) }
            )
        )

        menu.show()
    }

    @JvmStatic
    fun showRootMoreMenu(
        context: Context,
        card: PostCard,
        feedContext: Int,
        onDismiss: MNConsumer<MoreMenuResult>
    )
    {
        // Non-members of the owning space get a join prompt instead of the menu, and the method
        // returns. Under PRIVACY_BREAKDOWN the prompt routes to the network about page when
        // CTA_NAVIGATION_FLOWS is on and the space lacks about-page plan access, and to the
        // space's page otherwise. Without the flag, the legacy join dialog reopens this same menu
        // once joinSpace reports success.
        if (!card.owningSpaceTag.isMember)
        {
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN))
            {
                showJoinViaAboutPageOfOwningSpaceDialog(
                    spaceId = card.owningSpaceTag.id,
                    spaceName = card.owningSpaceTag.name,
                    isAccessGated = card.owningSpaceTag.isAccessGated,
                    isJoinable = card.owningSpaceTag.isJoinable,
                    routeToNetworkAbout = Network.current()
                        .isFeatureFlagEnabled(TransitionalFeatureFlag.CTA_NAVIGATION_FLOWS)
                        && !card.owningSpaceTag.hasSpaceAboutPlanAccess,
                    onSuccess = { },
                    onError = MNConsumer { showError(it) }
                )
            }
            else
            {
                legacyShowJoinOwningSpaceDialog(
                    card.owningSpaceTag,
                    MNAction { showRootMoreMenu(context, card, feedContext, onDismiss) }
                )
            }
            return
        }

        // As in showAdditionalMoreMenu, a dismiss reports CANCELED while the flag is 0. The flag
        // is handed only to the PostMenuAction entries, and no other action here changes it.
        val isDismissTriggeredByButton = AtomicInteger(0)
        val dialog = LegacySmallDialog()
        dialog.addOnDismissListener {
            if (isDismissTriggeredByButton.get() == 0)
            {
                onDismiss.accept(MoreMenuResult.CANCELED)
            }
        }
        val builder = SmallDialogBuilder(dialog)

        //Reactions dialog option
        if (!card.isCourseItem && card.reactingEnabled)
        {
            // Reactions are listed only for non-course posts that have reacting enabled.
            builder.addAction(
                ActionWithTitle(
                    R.string.member_reactions,
                    MNAction { onDismiss.accept(MoreMenuResult.SHOW_REACTIONS) }
                )
            )
        }

        // Non-course posts always get View full post, while a course item needs to be a
        // CourseItemCard lesson with comments enabled. Example: a course lesson with comments off
        // gets no entry. Navigation happens before onDismiss hears VIEW_FULL_POST.
        if (!card.isCourseItem || (card is CourseItemCard && card.isCourseLesson && card.commentsEnabled))
        {
            builder.addAction(
                ActionWithTitle(
                    R.string.view_full_post,
                    MNAction {
                        FragmentNavigator.showFullPost(card, feedContext)
                        onDismiss.accept(MoreMenuResult.VIEW_FULL_POST)
                    }
                )
            )
        }

        if (card is EventCard)
        {
            val event = card.event
            // Add to calendar acts on the card's event and shows the down arrow for recurring
            // events.
            builder.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.add_to_calendar)
                        .withConditionalDownArrow(event.isRecurring),
                    MNAction { AppUtil.launchAddToCalendar(event) }
                )
            )
        }

        //Bookmarking options
        builder.addAction(
            ActionWithTitle(
                MNString.fromStringRes(
                    if (card.hasCurrentUserBookmarked) R.string.remove_bookmarks else R.string.bookmark_type,
                    if (card.isCourseItem)
                        FlexSpace.get(card.owningSpaceId).courseFeature.getPostSiloPart(
                            card.post.promptType,
                            SiloData.SiloPart.SINGULAR
                        )
                    else card.postTypeFriendly
                ),
                PostMenuAction(isDismissTriggeredByButton, card, onDismiss as MNConsumer<Any?>, 3)
            )
        )

        // Mute is offered only for non-course posts, and its label flips with hasCurrentUserMuted.
        // The bookmark entry above is always present; it names course items by the course
        // feature's singular silo part instead of the friendly post type.
        if (!card.isCourseItem)
        {
            builder.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(
                        if (card.hasCurrentUserMuted) R.string.unmute_type else R.string.mute_type,
                        card.postTypeFriendly
                    ),
                    PostMenuAction(isDismissTriggeredByButton, card, onDismiss as MNConsumer<Any?>, 4)
                )
            )
        }

        // Blocking another's author asks first (the first commit's PostMenuAction 0).
        if (!card.isCurrentUserPost)
        {
            // Shown only on other people's posts, labelled with the creator's first name.
            builder.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.block_member, card.creator.firstName),
                    PostMenuAction(isDismissTriggeredByButton, card, onDismiss as MNConsumer<Any?>, 0)
                )
            )
        }

        // Message attendees option
        if (card is EventCard && card.canCurrentUserMessage && card.event.rsvpEnabled)
        {
            // Needs an event card whose viewer may message attendees and whose event has RSVP
            // enabled.
            builder.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.message_rsvps)
                        .withConditionalDownArrow(card.event.isRecurring),
                    MNAction { FragmentNavigator.showMessageRsvps(card) }
                )
            )
        }

        // Edit RSVP option
        if (card is EventCard && card.canCurrentUserEditSettings)
        {
            builder.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.edit_rsvp)
                        .withConditionalDownArrow(card.event.isRecurring),
                    MNAction { FragmentNavigator.showEditRsvp(card) }
                )
            )
        }

        //Edit option
        if (card.canCurrentUserEdit)
        {
            // withDownArrow is computed once, used for the label, and passed on to showEditPost
            // together with onDismiss.
            val withDownArrow = (card is EventCard)
                && (card.event.isRecurring)

            builder.addAction(
                ActionWithTitle(
                    MNString
                        .fromStringRes(R.string.button_edit)
                        .withConditionalDownArrow(withDownArrow),
                    MNAction { FragmentNavigator.showEditPost(card, withDownArrow, onDismiss) }
                )
            )
        }

        //Delete option
        if (card.canCurrentUserEdit && card.postType != "space_page" && card.postType != "event_page" && card.postType != "introduction")
        {
            // Delete reuses the edit permission but excludes the space_page, event_page and
            // introduction post types.
            builder.addAction(
                ActionWithTitle(
                    R.string.delete_type,
                    MNAction { FragmentNavigator.showDeletePost(card, onDismiss) }
                )
            )
        }

        //Share option
        if ((((card as? CourseItemCard)?.isCourseLesson) != true) && (card.canCurrentUserShare))
        {
            // Course lessons never get a share entry here. Recurring events get their own label
            // and share a single instance, which meets the EventCard cast in
            // showShareConfirmationDialog. All other cards share the whole card.
            if ((card is EventCard) && card.isRecurring)
            {
                builder.addAction(ActionWithTitle(R.string.share_recurring_event, MNAction { showShareConfirmationDialog(context, card, true) }))
            }
            else
            {
                val action = MNAction { showShareConfirmationDialog(context, card, false) }
                builder.addAction(ActionWithTitle(R.string.button_share, action))
            }
        }

        //Report option
        if (!card.isCourseItem)
        {
            builder.addAction(
                ActionWithTitle(
                    R.string.button_report,
                    MNAction {
                        // Navigation to the report screen happens first, then onDismiss hears
                        // REPORT_POST.
                        FragmentNavigator.showReportPost(card, feedContext)
                        onDismiss.accept(MoreMenuResult.REPORT_POST)
                    }
                )
            )
        }

        builder.show()
    }

    fun showSpaceMoreMenu(space: OwnableSpace)
    {
        val spaceId: Long = space.id
        val menu = SmallDialogBuilder(LegacySmallDialog())
        // A GreenRoom gets only View info. Other spaces get Share, then invite, go live, chat
        // mute, invite friends and group management, each behind its own permission or membership
        // check.
        if (space is GreenRoom)
        {
            menu.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.view_info),
                    MNAction { FragmentNavigator.showSpaceInfo(space, spaceId) }
                )
            )
        }
        else
        {
            menu.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.share_group),
                    MNAction { AppUtil.launchShareSpace(space) }
                )
            )
            if (space.canInvite())
            {
                menu.addAction(
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.invitation_member),
                        MNAction { FragmentNavigator.showInviteMembers(spaceId) }
                    )
                )
            }
            if (space.canCurrentUserGoLive)
            {
                menu.addAction(
                    ActionWithTitle(
                        R.string.go_live,
                        MNAction { FragmentNavigator.showGoLive(space) }
                    )
                )
            }
            // The chat toggle needs a FlexSpace with an enabled chat feature.
            val chatFeature = (space as? FlexSpace)?.chatFeature
            if (chatFeature != null && chatFeature.isEnabled)
            {
                val conversation = Conversations.findConversationById(spaceId)
                // Mute state comes from the loaded conversation when one exists, and from the
                // user's stored setting otherwise. It is captured now, so the label and the stored
                // new value reflect the state when the menu was built. Example: isMuted false
                // gives mute_chats, and onMuteToggled stores true.
                val isMuted = conversation?.isMuted ?: User.current().hasMutedSpaceChatConversation(spaceId)
                val title: Int = when {
                    isMuted -> R.string.unmute_chats
                    else    -> R.string.mute_chats
                }
                val onMuteToggled = MNAction { User.current().setMutedSpaceChatConversation(spaceId, !isMuted) }
                // With a loaded conversation, the conversation toggles itself; otherwise the
                // user-level call receives the current state. Both paths receive onMuteToggled,
                // which writes the flipped value back on the user.
                val chatToggle = MNAction {
                    if (conversation != null)
                    {
                        conversation.toggleMute(onMuteToggled)
                    }
                    else
                    {
                        User.current().toggleSpaceChatMute(spaceId, isMuted, onMuteToggled)
                    }
                }
                menu.addAction(
                    ActionWithTitle(MNString.fromStringRes(title, chatFeature.name), chatToggle, true)
                )
            }
            if (space.isMember)
            {
                menu.addAction(
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.invitation_friend),
                        MNAction { FragmentNavigator.showInviteFriends(spaceId) }
                    )
                )
            }
            if (space.isHostOrModerator)
            {
                menu.addAction(
                    ActionWithTitle(
                        space.groupManagementTitle,
                        MNAction { FragmentNavigator.showGroupManagement(space) }
                    )
                )
            }
        }
        menu.show()
    }

    @JvmStatic
    fun showMemberMoreOptions(
        person: Person,
        spaceContextId: Long,
        onSelectionTapped: MNConsumer<String>
    )
    {
        // Follow or unfollow comes first, then direct message when chat is allowed, then view
        // profile for anyone other than the current user, and Report always. spaceContextId only
        // reaches the report screen.
        val menu = SmallDialogBuilder()

        addFollowMemberAction(person, menu, onSelectionTapped)

        if (person.canChatWithCurrentUser())
        {
            menu.addAction(
                ActionWithTitle(
                    R.string.direct_message,
                    MNAction { FragmentNavigator.showConversationWith(person) }
                )
            )
        }

        if (!person.isCurrentUser)
        {
            menu.addAction(
                ActionWithTitle(
                    R.string.view_profile,
                    MNAction { FragmentNavigator.showProfile(person) }
                )
            )
        }

        menu.addAction(
            ActionWithTitle(
                R.string.button_report,
                MNAction { FragmentNavigator.showReportMember(person, spaceContextId, onSelectionTapped) }
            )
        )

        menu.withCancelIfGutterEmpty(true)

        menu.show()
    }

    @JvmStatic
    fun showPairConversationMoreMenu(
        person: Person,
        conversationId: Long,
        isMuted: Boolean,
        onSelectionTapped: MNConsumer<String>
    )
    {
        val menu = SmallDialogBuilder()
        val conversation = Conversations.findConversationById(conversationId)
        val isMuteConversationFeatureEnabled = Network.current().isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)
        // A conversation counts as valid only when it is found and not empty. Mute (behind
        // CONVERSATION_MUTING), transcript and archive need a valid conversation, and transcript
        // and archive also need a non-negative id. Block is listed only while the person is not
        // blacklisted, so this menu never offers unblock. Report is always present.
        val isValidConversation = conversation != null && !conversation.isEmpty

        addFollowMemberAction(person, menu, onSelectionTapped)
        if (isValidConversation)
        {
            if (isMuteConversationFeatureEnabled)
            {
                addMuteConversationAction(conversationId, isMuted, menu, onSelectionTapped)
            }
            // A negative id gets no transcript entry, matching the id check inside
            // addMuteConversationAction.
            if (conversationId >= 0) menu.addAction(
                ActionWithTitle(
                    R.string.view_transcript,
                    MNAction { FragmentNavigator.showConversationTranscript(conversationId, onSelectionTapped) }
                )
            )
        }
        menu.addAction(
            ActionWithTitle(
                R.string.button_report,
                MNAction { FragmentNavigator.showReportConversationMember(person, onSelectionTapped, conversationId) }
            )
        )
        // Archive and block answer "ARCHIVE" and "BLOCK", which the chat's menu handler carries out.
        if (isValidConversation && conversationId >= 0) menu.addAction(ActionWithTitle(R.string.archive_chat, ResultCallbackAction(9, onSelectionTapped as MNConsumer<Any>)))
        if (!User.current().hasBlacklistedMember(person.id)) menu.addAction(
            ActionWithTitle(R.string.block_member_confirm, MNAction { User.current().toggleMemberBlacklist(person, onSelectionTapped) })
        )
        menu.addAction(
            ActionWithTitle(
                R.string.people_in_conversation,
                MNAction { FragmentNavigator.showNewGroupFromPair() }
            )
        )

        menu.withCancelIfGutterEmpty(true)

        menu.show()
    }

    @JvmStatic
    fun showGroupConversationMoreMenu(
        conversationId: Long,
        isMuted: Boolean,
        onSelectionTapped: MNConsumer<String>
    )
    {
        val menu = SmallDialogBuilder()

        // Same validity rule as the pair menu, but only mute and transcript depend on it; People
        // in conversation always opens the group peek.
        val conversation = Conversations.findConversationById(conversationId)
        val isMuteConversationFeatureEnabled = Network.current().isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)
        val shouldDisplayMenuItems = conversation != null && !conversation.isEmpty

        if (shouldDisplayMenuItems)
        {
            if (isMuteConversationFeatureEnabled)
            {
                addMuteConversationAction(conversationId, isMuted, menu, onSelectionTapped)
            }
            if (conversationId >= 0) menu.addAction(
                ActionWithTitle(
                    R.string.view_transcript,
                    MNAction { FragmentNavigator.showConversationTranscript(conversationId, onSelectionTapped) }
                )
            )
        }
        menu.addAction(
            ActionWithTitle(
                R.string.people_in_conversation,
                MNAction { FragmentNavigator.showGroupPeek() }
            )
        )

        menu.withCancelIfGutterEmpty(true)

        menu.show()
    }

    @JvmStatic
    fun showAllMemberChatConversationMoreMenu(
        conversationId: Long,
        isMuted: Boolean,
        onSelectionTapped: MNConsumer<String>
    )
    {
        // No conversation lookup is made here. Only the CONVERSATION_MUTING flag and the id check
        // in addMuteConversationAction decide whether mute appears.
        val isMuteConversationFeatureEnabled = Network.current().isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)
        val menu = SmallDialogBuilder()

        if (isMuteConversationFeatureEnabled)
        {
            addMuteConversationAction(conversationId, isMuted, menu, onSelectionTapped)
        }
        menu.addAction(
            ActionWithTitle(
                R.string.people_in_conversation,
                MNAction { FragmentNavigator.showMembersDirectory() }
            )
        )

        menu.withCancelIfGutterEmpty(true)

        menu.show()
    }

    @JvmStatic
    fun showThreadConversationMoreMenu(
        conversationId: Long,
        isMuted: Boolean,
        onSelectionTapped: MNConsumer<String>
    )
    {
        val dialog = SmallDialogBuilder()

        // Thread menus add the mute entry without checking CONVERSATION_MUTING; only a negative id
        // hides it.
        addMuteConversationAction(conversationId, isMuted, dialog, onSelectionTapped)
        dialog.addAction(
            ActionWithTitle(
                R.string.people_in_conversation,
                MNAction { FragmentNavigator.showThreadMembers() }
            )
        )

        dialog.withCancelIfGutterEmpty(true)

        dialog.show()
    }

    @JvmStatic
    fun showRsvpMembersListMoreMenu(
        card: EventCard,
        preSelectedOption: RsvpResponse,
        onShowFilteredCalendar: MNConsumer<String>
    )
    {
        val menu = SmallDialogBuilder()
        // History is always listed. Message RSVPs needs messaging permission and carries
        // preSelectedOption. Recurring events add an entry that hands the event title to
        // onShowFilteredCalendar.
        val seeHistoryAction = ActionWithTitle(
            R.string.view_recurring_rsvp_history,
            MNAction { FragmentNavigator.showRsvpHistory(card) }
        )

        menu.addAction(seeHistoryAction)
        if (card.canCurrentUserMessage)
        {
            menu.addAction(
                ActionWithTitle(
                    R.string.message_rsvps,
                    MNAction { FragmentNavigator.showMessageRsvps(card, preSelectedOption) }
                )
            )
        }

        if (card.isRecurring)
        {
            val messagingAction = ActionWithTitle(
                R.string.message_recurring_rsvps,
                MNAction { onShowFilteredCalendar.accept(card.event.title) }
            )

            menu.addAction(messagingAction)
        }

        menu.withCancelIfGutterEmpty(true)
        menu.show()
    }

    fun displayContentReplacementAlertDialog(
        existingMediaType: Int,
        newMediaType: Int,
        onCancel: MNAction,
        onRemoveAndContinue: MNAction
    )
    {
        val builder = SmallDialogBuilder()
        // The title describes the media already attached. The subtitle combines the new media type
        // with the existing type's text, both from MediaType lookups on the two ints.
        builder.withTitle(MediaType.getAlertTitleFromMediaType(existingMediaType))
        builder.withSubtitle(
            MediaType.getAlertSubTitleFromMediaType(
                newMediaType,
                MediaType.getExistingMediaTypeText(existingMediaType)
            )
        )
        builder.withGutters(
            ActionWithTitle(R.string.button_cancel, MNAction { onCancel.run() }),
            ActionWithTitle(R.string.remove_and_continue, MNAction { onRemoveAndContinue.run() })
        )
        builder.show()
    }

    fun showAddWalletDialog(onDismiss: MNConsumer<WalletProvider>)
    {
        val builder = SmallDialogBuilder()
        builder.withSubtitle(R.string.add_wallet_subtitle)
        // Each provider reports itself through onDismiss; closing the dialog without a choice
        // reports nothing.
        builder.addAction(ActionWithTitle(R.string.wallet_provider_metamask, MNAction { onDismiss.accept(WalletProvider.METAMASK) }))
        builder.addAction(ActionWithTitle(R.string.wallet_provider_wallet_connect, MNAction { onDismiss.accept(WalletProvider.WALLET_CONNECT) }))
        builder.show()
    }

    fun showAppAlreadyDownloadedDialog()
    {
        // The close label is uppercased through MNString.withUpperCase.
        SmallDialogBuilder(LegacySmallDialog())
            .withTitle(R.string.app_already_downloaded)
            .withGutter(ActionWithTitle(MNString.fromStringRes(R.string.button_close).withUpperCase()))
            .show()
    }

    fun showCreatePollMenuDialog(
        draftPost: DraftPost<out PostCard>,
        onTypeChoiceListener: MNConsumer<Int>
    )
    {
        val dialog = LegacySmallDialog()
        val builder = SmallDialogBuilder(dialog)
        // Offers only the poll types the draft does not already have, and a draft that is not a
        // DraftPoll gets all three. The casts are reached only when isPoll is true, because ||
        // short-circuits. Example: a DraftPoll with pollType continuous offers list and
        // percentage.
        val isPoll = draftPost is DraftPoll
        if (!isPoll || (draftPost as DraftPoll).pollType != "list")
        {
            builder.addAction(
                ActionWithTitle(R.string.poll_type_list, MNAction {
                    // Each choice dismisses first and then reports its own string resource id as
                    // the chosen type.
                    dialog.dismiss()
                    onTypeChoiceListener.accept(R.string.poll_type_list)
                })
            )
        }
        if (!isPoll || (draftPost as DraftPoll).pollType != "continuous")
        {
            builder.addAction(
                ActionWithTitle(R.string.poll_type_continuous, MNAction {
                    dialog.dismiss()
                    onTypeChoiceListener.accept(R.string.poll_type_continuous)
                })
            )
        }
        if (!isPoll || (draftPost as DraftPoll).pollType != "percentage")
        {
            builder.addAction(
                ActionWithTitle(R.string.poll_type_percentage, MNAction {
                    dialog.dismiss()
                    onTypeChoiceListener.accept(R.string.poll_type_percentage)
                })
            )
        }
        // Nothing is shown when no action was added.
        if (!builder.hasActions()) return
        builder.show()
    }

    fun showCreatePostMenuDialog(
        draftPost: DraftPost<out PostCard>,
        onTypeChoiceListener: MNConsumer<Int>
    )
    {
        val owningSpaceTagWithFallback = draftPost.owningSpaceTagWithFallback
        val dialog = LegacySmallDialog()
        val builder = SmallDialogBuilder(dialog)
        // Each type is offered only if User.canCreate allows it for the draft's owning space tag
        // with fallback. Tip is hidden for a tip draft, poll is hidden for a DraftPoll whose
        // pollType is empty, and survey shares the poll permission.
        if (draftPost.postType != "tip" && User.current().canCreate(owningSpaceTagWithFallback, "tip"))
        {
            builder.addAction(
                ActionWithTitle(R.string.post_type_tip, MNAction {
                    dialog.dismiss()
                    onTypeChoiceListener.accept(R.string.post_type_tip)
                })
            )
        }
        if ((draftPost !is DraftPoll || draftPost.pollType != "")
            && User.current().canCreate(owningSpaceTagWithFallback, "poll"))
        {
            builder.addAction(
                ActionWithTitle(R.string.post_type_poll, MNAction {
                    dialog.dismiss()
                    onTypeChoiceListener.accept(R.string.post_type_poll)
                })
            )
        }
        if (User.current().canCreate(owningSpaceTagWithFallback, "event"))
        {
            builder.addAction(
                ActionWithTitle(R.string.post_type_event, MNAction {
                    dialog.dismiss()
                    onTypeChoiceListener.accept(R.string.post_type_event)
                })
            )
        }
        if (User.current().canCreate(owningSpaceTagWithFallback, "article"))
        {
            builder.addAction(
                ActionWithTitle(R.string.post_type_article, MNAction {
                    dialog.dismiss()
                    onTypeChoiceListener.accept(R.string.post_type_article)
                })
            )
        }
        if (User.current().canCreate(owningSpaceTagWithFallback, "poll"))
        {
            builder.addAction(
                ActionWithTitle(R.string.post_type_survey, MNAction {
                    dialog.dismiss()
                    onTypeChoiceListener.accept(R.string.post_type_survey)
                })
            )
        }
        if (!builder.hasActions()) return
        builder.show()
    }

    fun showExpiringNetworkSubscriptionDialog(
        bundle: BundleThinData,
        plan: PlanData,
        onResult: MNConsumer<Boolean>
    )
    {
        val builder = SmallDialogBuilder()
        // Title and subtitle are both formatted with PaymentUtils.getSubscribeToOrPurchase and the
        // bundle name. The subtitle also shows the current user's subscription end date as month,
        // day and year.
        builder.withTitle(
            MNString.fromStringRes(
                R.string.expiring_subscription_title,
                PaymentUtils.getSubscribeToOrPurchase(plan),
                bundle.name
            )
        )
        builder.withSubtitle(
            MNString.fromStringRes(
                R.string.expiring_subscription_message,
                TimeKeeper.formatMonthDayYear(User.current().cancelingNetworkSubscriptionEndDate),
                PaymentUtils.getSubscribeToOrPurchase(plan),
                bundle.name
            )
        )
        // Cancel reports false and the buy gutter reports true; closing the dialog otherwise
        // reports nothing.
        builder.withGutters(
            ActionWithTitle(R.string.button_cancel, MNAction { onResult.accept(false) }),
            ActionWithTitle(PaymentUtils.getBuyButtonShortDefinitive(plan), MNAction { onResult.accept(true) })
        )
        builder.show()
    }

    fun showFailedReconnectLivestream(onNext: MNAction, onCancel: MNAction)
    {
        val builder = SmallDialogBuilder()
        builder.withTitle(R.string.livestream_reconnect_failed_title)
        builder.withSubtitle(R.string.livestream_reconnect_failed_message)
        // Cancel runs onCancel and Reconnect runs onNext; a plain dismiss runs neither.
        builder.withGutters(
            ActionWithTitle(R.string.button_cancel, MNAction { onCancel.run() }),
            ActionWithTitle(R.string.button_reconnect, MNAction { onNext.run() })
        )
        builder.show()
    }

    fun showImportContactsAcknowledgeDialog(onSuccess: MNAction)
    {
        // Only OK runs onSuccess; Cancel and any other dismiss do nothing.
        SmallDialogBuilder()
            .withTitle(R.string.import_contacts_title)
            .withSubtitle(R.string.import_contacts_message)
            .withGutters(ActionWithTitle(R.string.button_cancel), ActionWithTitle(R.string.ok, onSuccess))
            .show()
    }

    fun showNoPlanToggleDuringTrialDialog(oppositePlan: PlanData)
    {
        val builder = SmallDialogBuilder()
        builder.withTitle(R.string.no_plan_toggle_during_trial_title)
        // The opposite plan's interval text is lowercased before it fills the message.
        builder.withSubtitle(
            MNString.fromStringRes(
                R.string.no_plan_toggle_during_trial_message,
                oppositePlan.intervalText.withLowerCase()
            )
        )
        builder.withGutter(ActionWithTitle(R.string.ok))
        builder.show()
    }

    fun showPushNotificationsDisabledDialog()
    {
        val builder = SmallDialogBuilder()
        builder.withTitle(R.string.push_notifications_disabled)
        // Go to settings opens the notification settings through AppUtil; Cancel has no action.
        builder.withGutters(
            ActionWithTitle(R.string.button_cancel),
            ActionWithTitle(R.string.go_to_settings, MNAction { AppUtil.launchNotificationSettings() })
        )
        builder.show()
    }

    fun showSaveOrRevertPostDraftDialog(draftPost: DraftQuickPost, onNext: MNConsumer<Boolean>)
    {
        val builder = SmallDialogBuilder()
        builder.withTitle(R.string.save_or_revert_draft_title)
        // New drafts can be saved (saveDraft, then true) or discarded, while drafts being edited
        // only get revert. Discard and revert both clear the draft and report false. Example:
        // isEditing true gives one action labelled revert_changes.
        if (!draftPost.isEditing)
        {
            builder.addAction(ActionWithTitle(R.string.save_draft, MNAction {
                draftPost.saveDraft()
                onNext.accept(true)
            }))
        }
        builder.addAction(
            ActionWithTitle(
                if (draftPost.isEditing) R.string.revert_changes else R.string.discard_post,
                MNAction {
                    draftPost.clearDraft()
                    onNext.accept(false)
                }
            )
        )
        builder.show()
    }

    fun showUnableStartLivestream(onSuccess: MNAction, onCancel: MNAction)
    {
        val builder = SmallDialogBuilder()
        builder.withTitle(R.string.unable_start_livestream)
        // Cancel runs onCancel and Try again runs onSuccess; a plain dismiss runs neither.
        builder.withGutters(
            ActionWithTitle(R.string.button_cancel, MNAction { onCancel.run() }),
            ActionWithTitle(R.string.button_try_again, MNAction { onSuccess.run() })
        )
        builder.show()
    }

    fun showUnlinkWalletDialog(isActiveWallet: Boolean, onSuccess: MNAction, onCancel: MNAction)
    {
        val dialog = LegacySmallDialog()
        // onCancel runs once: from the Cancel gutter, or on a dismiss that no gutter caused.
        var isDismissTriggeredByButton = false
        dialog.addOnDismissListener { if (!isDismissTriggeredByButton) MNCallback.safeInvoke(onCancel) }
        // The subtitle is left empty unless the wallet is the active one.
        SmallDialogBuilder(dialog)
            .withTitle(R.string.unlink_wallet_title)
            .withSubtitle(
                if (isActiveWallet) MNString.fromStringRes(R.string.unlink_active_wallet_message)
                else MNString.EMPTY
            )
            .withGutters(
                ActionWithTitle(R.string.button_cancel, MNAction {
                    isDismissTriggeredByButton = true
                    onCancel.run()
                }),
                ActionWithTitle(R.string.button_disconnect, MNAction {
                    // Disconnect sets the flag too, so the dismiss that follows does not also call
                    // onCancel.
                    isDismissTriggeredByButton = true
                    onSuccess.run()
                })
            )
            .show()
    }

    // endregion

    // region Private
    // ******************************************************************************************
    // PRIVATE
    // ******************************************************************************************

    private fun addFollowMemberAction(
        person: Person,
        menu: SmallDialogBuilder,
        onSelectionTapped: MNConsumer<String>
    )
    {
        // Both branches call toggleMemberFollow; only the label differs, chosen by whether the
        // current user already follows the person.
        if (User.current().hasFollowedMember(person.id))
        {
            menu.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.unfollow_member, person.firstName),
                    MNAction { User.current().toggleMemberFollow(person, onSelectionTapped) }
                )
            )
        }
        else
        {
            menu.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.follow_member, person.firstName),
                    MNAction { User.current().toggleMemberFollow(person, onSelectionTapped) }
                )
            )
        }
    }

    internal fun addBlockMemberAction(
        person: Person,
        menu: SmallDialogBuilder,
        onSelectionTapped: MNConsumer<String>
    )
    {
        // Mirrors the follow helper for blocking: the label follows hasBlacklistedMember, and
        // either tap calls toggleMemberBlacklist.
        if (User.current().hasBlacklistedMember(person.id))
        {
            menu.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.unblocked_member, person.firstName),
                    MNAction { User.current().toggleMemberBlacklist(person, onSelectionTapped) }
                )
            )
        }
        else
        {
            menu.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.block_member, person.firstName),
                    MNAction { User.current().toggleMemberBlacklist(person, onSelectionTapped) }
                )
            )
        }
    }

    private fun addMuteConversationAction(
        conversationId: Long,
        isMuted: Boolean,
        menu: SmallDialogBuilder,
        onSelectionTapped: MNConsumer<String>
    )
    {
        // A negative conversation id adds nothing, which lets callers pass any id without checking
        // it themselves.
        if (conversationId >= 0)
        {
            // Muting and unmuting share one handler that toggles the current state
            menu.addAction(
                ActionWithTitle(
                    if (isMuted) R.string.unmute_chat else R.string.mute_chat,
                    MNAction { onSelectionTapped.accept("toggle_mute") }
                )
            )
        }
    }

    internal fun addReportMemberAction(
        menu: SmallDialogBuilder,
        member: Person,
        cardId: Long?,
        feedContext: String // string based feed context
    )
    {
        // Tapping opens the reason picker rather than reporting at once; cardId is passed there as
        // the post id.
        menu.addAction(
            ActionWithTitle(
                MNString.fromStringRes(R.string.report_member, member.firstName),
                MNAction { showReportReasonDialog(member, cardId, feedContext) }
            )
        )
    }

    internal fun showPostBlacklistToggleDialog(
        card: PostCard,
        types: BlacklistTypes,
        action: MNAction,
        callback: MNConsumer<MoreMenuResult>
    )
    {
        // Shows the dark loading dialog, then asks to toggle the post's blacklist entry for the
        // given type. On success, action runs before callback hears BLACKLISTED, so a caller's
        // flag is set before the result is delivered. Failures go to showError.
        LoadingDialog.showDark()
        User.current().togglePostBlacklist(
            FragmentNavigator.subscriptionHandler,
            card.postId,
            types,
            true,
            {
                action.run()
                callback.accept(MoreMenuResult.BLACKLISTED)
            },
            MNConsumer<CommandError> { showError(it) }
        )
    }

    private fun showJoinSpaceConfirmDialog(
        spaceName: MNString,
        spaceType: String,
        spaceId: Long,
        onSuccess: MNAction
    )
    {
        val menu = SmallDialogBuilder()
        menu.withTitle(R.string.join_group_prompt_title)
        menu.withSubtitle(
            MNString.fromStringRes(
                R.string.the_content_of_this_post_is_in_a_different_group_message,
                spaceName
            )
        )
        // Join calls User.joinSpace with the type and id, and onSuccess is handed only to that
        // call; Cancel has no action.
        menu.withGutters(
            ActionWithTitle(R.string.button_cancel),
            ActionWithTitle(R.string.button_join, MNAction { User.current().joinSpace(spaceType, spaceId, onSuccess) })
        )
        menu.show()
    }

    private fun showMemberConfirmDialog(
        member: Person,
        cardId: String?, // string id
        postId: Long?, // int id
        feedContext: String? // feed context
    )
    {
        val dialog = SmallDialogBuilder()
        dialog.withTitle(MNString.fromStringRes(R.string.confirm_block_member, member.firstName))
        dialog.withGutters(
            ActionWithTitle(
                R.string.button_no,
                MNAction { User.current().reportMember(member, postId, feedContext, false) }
            ),
            ActionWithTitle(
                R.string.button_confirm,
                MNAction { User.current().reportAndBlockMember(member, cardId, postId, feedContext) }
            )
        )
        dialog.show()
    }

    internal fun showReportReasonDialog(member: Person, postId: Long?, feedContext: String?)
    {
        // Four fixed reasons, each passing its own string resource id as the reason to
        // reportMember, along with the post id and feed context.
        val dialog = SmallDialogBuilder()
        dialog.withTitle(MNString.fromStringRes(R.string.report_reason, member.firstName))
        dialog.addAction(
            ActionWithTitle(
                R.string.report_reason_spam,
                MNAction { User.current().reportMember(member, postId, feedContext, R.string.report_reason_spam) }
            )
        )
        dialog.addAction(
            ActionWithTitle(
                R.string.report_reason_hate_speech,
                MNAction { User.current().reportMember(member, postId, feedContext, R.string.report_reason_hate_speech) }
            )
        )
        dialog.addAction(
            ActionWithTitle(
                R.string.report_reason_violence,
                MNAction { User.current().reportMember(member, postId, feedContext, R.string.report_reason_violence) }
            )
        )
        dialog.addAction(
            ActionWithTitle(
                R.string.report_reason_other,
                MNAction { User.current().reportMember(member, postId, feedContext, R.string.report_reason_other) }
            )
        )
        dialog.show()
    }

    // endregion
}
