package runnables

/**
 * The UI-thread steps of app.image.internal (case 27: sign in again after the password-sent
 * alert, ...), under the name the feed screens use.
 */
typealias LegacyConversationRunnable = app.image.internal.LegacyConversationRunnable
