package com.syrino.android.app.messages

/** Anything sent over one of the app's buses (events, navigation commands). */
interface Message
