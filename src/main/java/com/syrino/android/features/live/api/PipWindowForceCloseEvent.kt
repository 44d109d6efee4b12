package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/**
 * Sent on the app event bus when the picture-in-picture live window must close, e.g. when the
 * session ends.
 */
class PipWindowForceCloseEvent : Event
