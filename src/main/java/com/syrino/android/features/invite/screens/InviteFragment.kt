package com.syrino.android.features.invite.screens

import android.content.Intent
import android.os.Bundle
import app.callbacks.IndexedCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber

/**
 * Invites people to a space (the current network by default): the member's referral link, to copy
 * or to share. The space comes from the "space" argument.
 */
class InviteFragment : FullComponentFragment(), DisableSpaceContext {

    companion object {
        const val ARGUMENT_SPACE = "space"

        @JvmStatic
        fun createForSpace(spaceId: Long): InviteFragment = InviteFragment().apply {
            arguments = (arguments ?: Bundle()).apply { putLong(ARGUMENT_SPACE, spaceId) }
        }
    }

    /** The space invited to; the current network when the argument names no valid space. */
    val space: Space by lazy {
        OwnableSpace.get(getSpaceId()).takeIf { it.isValid() } ?: Network.current()
    }

    /** The "space" argument; the current network's id when there is none. */
    private val spaceIdLazy = lazy { (getArgumentSafe<Number>(ARGUMENT_SPACE, Network.current().id)).toLong() }

    fun getSpaceId(): Long = spaceIdLazy.value

    private val referralLinkComponent = ClipboardFieldComponent(ClipboardFieldModel())

    override fun isPopupNavigation(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The link arrives asynchronously; the field stays empty (and copies nothing) on failure.
        NetworkPresenter.getReferralLink(
            this,
            Network.current().id,
            IndexedCallback(referralLinkComponent, 14),
            MNConsumer { error -> Timber.w("Referral link not loaded: %s", error.message) }
        )
    }

    override fun onSetupComponents() {
        // Its title bar, as on the settings pages: the title and the back or close control.
        TitleComponent(TitleModel.createFor(this).setTitle(R.string.settings_invite_members)).attachToFragment(this)
        // The member's ambassador level; a tap opens the levels (RewardStatusModel's own click, ActionResultConsumer 24).
        if (Network.current().ambassadorLevels.any()) addBodyComponent(RewardStatusComponent(RewardStatusModel()))
        addBodyComponent(
            TextComponent(TextModel().setText(MNString.fromStringRes(R.string.invite_everyone_to_your_network))),
            referralLinkComponent,
            LegacyButtonComponent(
                LegacyButtonModel()
                    .setTitle(R.string.invite)
                    .setOnClickHandler(MNConsumer { shareLink() })
            )
        )
    }

    private fun shareLink() {
        val link = referralLinkComponent.model.textToCopy
        if (link.isNullOrBlank()) return
        startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, link)
                },
                getString(R.string.invite)
            )
        )
    }
}
