package com.syrino.android.features.invite.screens

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.utils.ToastUtil

/** Confirms something the member did on the level screen (e.g. copying the referral link). */
internal fun LevelDetailFragment.showSuccessToast(message: MNString) {
    ToastUtil.showSuccess(message.get(this))
}
