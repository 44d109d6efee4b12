package com.syrino.android.features.live.logging.body

/** The invitee opened the screen that sets up their camera and microphone before going on stage. */
class UiViewPromotionSetupBody : LivestreamDebugBody("ui_view_promotion_setup")
