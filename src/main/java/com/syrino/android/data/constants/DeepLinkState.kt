package com.syrino.android.data.constants

enum class DeepLinkState
{
    UNINITIALIZED,
    PARSING,
    READY,
    BUSY,
    // Waiting for the session to be ready before handling the link
    BUSY_SESSION,
    // Handling is deferred until the app can show the destination
    BUSY_DEFERRED,
}
