/*
 * Holds the string names under which SharedPrefUtil stores the live-stream toggles, the sticky
 * navigation destination and post drafts. Each name is exposed twice: a static function for Java
 * callers and a Kotlin property that just calls it. Renaming a string orphans any value already
 * saved under the old name.
 */
package com.syrino.android.models.configs

/** Names of the shared-preference entries the app keeps (see SharedPrefUtil). */
class SharedPrefsConfig {
    companion object {
        @JvmStatic
        fun getLiveFrontCameraMirroringEnabledKey(): String = "pref_live_front_camera_mirroring_enabled"

        /**
         * The property's getter would compile to getLiveFrontCameraMirroringEnabledKey(), the same
         * JVM signature as the function above; the JvmName rename avoids that clash, and the same
         * pattern repeats for each pair below.
         */
        @get:JvmName("liveFrontCameraMirroringEnabledKeyValue")
        val liveFrontCameraMirroringEnabledKey: String
            get() = getLiveFrontCameraMirroringEnabledKey()

        @JvmStatic
        fun getLiveBackCameraMirroringEnabledKey(): String = "pref_live_back_camera_mirroring_enabled"

        @get:JvmName("liveBackCameraMirroringEnabledKeyValue")
        val liveBackCameraMirroringEnabledKey: String
            get() = getLiveBackCameraMirroringEnabledKey()

        @JvmStatic
        fun getLiveBackgroundBlurEnabledKey(): String = "pref_live_background_blur_enabled"

        @get:JvmName("liveBackgroundBlurEnabledKeyValue")
        val liveBackgroundBlurEnabledKey: String
            get() = getLiveBackgroundBlurEnabledKey()

        @JvmStatic
        fun getLiveMicrophonePreviewEnabledKey(): String = "pref_live_microphone_preview_enabled"

        @get:JvmName("liveMicrophonePreviewEnabledKeyValue")
        val liveMicrophonePreviewEnabledKey: String
            get() = getLiveMicrophonePreviewEnabledKey()

        @JvmStatic
        fun getLiveCameraPreviewEnabledKey(): String = "pref_live_camera_preview_enabled"

        @get:JvmName("liveCameraPreviewEnabledKeyValue")
        val liveCameraPreviewEnabledKey: String
            get() = getLiveCameraPreviewEnabledKey()

        @JvmStatic
        fun getLiveVoiceFocusEnabledKey(): String = "pref_live_voice_focus_enabled"

        @get:JvmName("liveVoiceFocusEnabledKeyValue")
        val liveVoiceFocusEnabledKey: String
            get() = getLiveVoiceFocusEnabledKey()

        @JvmStatic
        fun getLiveNotifyMembersEnabledKey(): String = "pref_live_notify_members_enabled"

        @get:JvmName("liveNotifyMembersEnabledKeyValue")
        val liveNotifyMembersEnabledKey: String
            get() = getLiveNotifyMembersEnabledKey()

        @JvmStatic
        fun getLiveRecordLivestreamEnabledKey(): String = "pref_live_record_livestream_enabled"

        @get:JvmName("liveRecordLivestreamEnabledKeyValue")
        val liveRecordLivestreamEnabledKey: String
            get() = getLiveRecordLivestreamEnabledKey()

        @JvmStatic
        fun getStickyNavigationDestinationKey(): String = "pref_sticky_navigation_destination"

        @get:JvmName("stickyNavigationDestinationKeyValue")
        val stickyNavigationDestinationKey: String
            get() = getStickyNavigationDestinationKey()

        /** Drafts with and without attachments are kept under separate keys. */
        @JvmStatic
        fun getDraftPostKey(hasAttachments: Boolean): String =
            if (hasAttachments) "pref_draft_post_with_attachments" else "pref_draft_post"
    }
}
