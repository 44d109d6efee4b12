/*
 * Shows NotifyAllFragment as the dialog's content: a bold title, a description, the count badge
 * and two footer buttons. The space and the answer consumer travel in the arguments and are read
 * lazily through NotifyAllArgumentSupplier 0 and 1. The fragment marks the badge busy and asks
 * NetworkPresenter for the space's remaining count, with NotifyAllResultConsumer 0 and 1 taking
 * the outcome. The confirm and decline buttons run NotifyAllDismissAction on the dialog with 1 and
 * 0.
 */
package com.syrino.android.features.content.posts.dialogs

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.dialogs.BaseContainerDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import notifyall.NotifyAllArgumentSupplier
import notifyall.NotifyAllDismissAction
import notifyall.NotifyAllResultConsumer

/**
 * Asks the member, before a post goes out to a space, whether everyone in the space should be
 * notified of it; shows how many notify-all posts they have left. The answer goes to the
 * "onDismiss" consumer: true to notify everyone, false not to.
 */
class NotifyAllDialog : BaseContainerDialog()
{
    /** The space the post goes to (NotifyAllArgumentSupplier 0). */
    val space: Tag by lazy { NotifyAllArgumentSupplier(this, 0).invoke() as Tag }

    /** Told the member's answer (NotifyAllArgumentSupplier 1). */
    @Suppress("UNCHECKED_CAST")
    val onDismissConsumer: Lazy<MNConsumer<Boolean>> =
        lazy { NotifyAllArgumentSupplier(this, 1).invoke() as MNConsumer<Boolean> }

    init
    {
        // Set at construction, so the content fragment is in place before any lifecycle call.
        startFragment = NotifyAllFragment()
    }

    /**
     * A tap outside leaves the dialog open, keeping the member on the question.
     */
    override fun dismissOnOutsideClick(): Boolean = false

    /** The dialog's screen: the question, the remaining count and the two answers. */
    class NotifyAllFragment : FullComponentFragment()
    {
        val badgeComponent = NotifyAllCountComponent(NotifyAllCountModel())

        /**
         * Read on each use; requireParentFragment throws while the fragment has no parent, and the
         * cast fails under any parent that is not a NotifyAllDialog.
         */
        private val notifyAllDialog: NotifyAllDialog
            get() = requireParentFragment() as NotifyAllDialog

        override fun onSetupComponents()
        {
            addBodyComponent(TextComponent(TextModel().apply {
                text = MNString.fromStringRes(R.string.notify_all_title)
                styleResourceId = R.style.BodyBoldTypography
            }).withHorizontalMarginsRes(R.dimen.margin_16))
            addBodyComponent(TextComponent(TextModel().apply {
                text = MNString.fromStringRes(R.string.notify_all_description)
            }).withHorizontalMarginsRes(R.dimen.margin_16))
            addBodyComponent(badgeComponent.withHorizontalMarginsRes(R.dimen.margin_16))

            addFooterComponent(LegacyButtonComponent(LegacyButtonModel()
                .setTitle(R.string.notify_all_confirm)
                .setOnClickHandler { NotifyAllDismissAction(notifyAllDialog, 1).run() }
            ).withHorizontalMarginsRes(R.dimen.margin_16))
            addFooterComponent(LegacyButtonComponent(LegacyButtonModel()
                .setTitle(R.string.notify_all_decline)
                .setOnClickHandler { NotifyAllDismissAction(notifyAllDialog, 0).run() }
            ).apply { setStyle(LegacyButtonStyle.TEXT_SPACE) }.withHorizontalMarginsRes(R.dimen.margin_16))

            // Busy first, so the badge shows the ellipsis until a result arrives.
            badgeComponent.model.markBusy()
            // space is lazy, so reading it here resolves the argument if nothing read it before.
            NetworkPresenter.getNotifyAllCount(this, notifyAllDialog.space.id,
                NotifyAllResultConsumer(this, 0), NotifyAllResultConsumer(this, 1))
        }
    }

    companion object
    {
        @JvmStatic
        fun create(space: Tag, onDismiss: MNConsumer<Boolean>): NotifyAllDialog =
            NotifyAllDialog().apply {
                arguments = Bundle().apply {
                    putSerializable("space", space)
                    // The consumer is stored as a Serializable, so it is serialized, with
                    // everything it captures, whenever the arguments are parceled.
                    putSerializable("onDismiss", onDismiss)
                }
            }
    }
}
