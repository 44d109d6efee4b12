package app.privacy

/**
 * Success of committing the privacy-policy acceptance from the strict privacy popup: case 0 of the
 * settings (target, argument, case) action releases the button and closes the popup.
 */
typealias PrivacyCommitAction = settings.callbacks.DispatchAction
