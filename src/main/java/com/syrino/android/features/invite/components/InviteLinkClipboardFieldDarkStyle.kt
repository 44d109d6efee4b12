package com.syrino.android.features.invite.components

import com.syrino.android.app.models.colors.MNColor

/** The invite link field on a dark card: light text and button on a dark field. */
class InviteLinkClipboardFieldDarkStyle : ClipboardFieldStyle {
    override val fieldBackgroundColor: MNColor = MNColor.grey_2
    override val textColor: MNColor = MNColor.white
    override val buttonTextColor: MNColor = MNColor.white
}
