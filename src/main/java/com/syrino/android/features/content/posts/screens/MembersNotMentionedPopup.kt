package com.syrino.android.features.content.posts.screens

import android.view.Gravity
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TitleStyle
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.ui.dialogs.SmallDialogFragment

/**
 * Tells the writer that some mentioned members can't see the space, so their mention reaches
 * nobody.
 */
object MembersNotMentionedPopup
{
    /** Shows the notice naming [members] (people; other values are skipped) and returns the dialog. */
    @JvmStatic
    fun showAppropriateDialog(members: ArrayList<*>): SmallDialogFragment
    {
        val names = members.filterIsInstance<PersonTinyData>().joinToString(", ") { it.fullName }
        return SmallDialogFragment.create(
            MNString.fromStringRes(R.string.members_not_mentioned_title),
            TitleStyle.DEFAULT,
            MNString.fromStringRes(R.string.members_not_mentioned_message, names),
            Gravity.CENTER,
            true,
        ).also { it.show() }
    }
}
