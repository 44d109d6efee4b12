package com.syrino.android.models.global

import com.syrino.android.models.utils.SharedPrefUtil

/** Which one-time hints (coachmarks, pulses) the user has already seen, by preference key. */
object CoachmarksModel {

    @JvmStatic
    fun hasCoachmarkBeenShown(key: String): Boolean = SharedPrefUtil.getBoolean(key, false)

    @JvmStatic
    fun markCoachmarkShown(key: String) = SharedPrefUtil.putBoolean(key, true)
}
