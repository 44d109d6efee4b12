/*
 * Initializes the Unicode emoji service with the activity's view context, suspending until that
 * call returns.
 */
package com.syrino.android.contexts

import com.syrino.android.features.reactions.services.UnicodeEmojiService

class InitEmojiServiceCoroutine(
    private val activity: MainActivity
) {
    suspend operator fun invoke() {
        UnicodeEmojiService.initialize(activity.viewContext)
    }
}
