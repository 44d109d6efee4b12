package app.privacy

/**
 * Failure of committing the privacy-policy acceptance: case 0 of the settings four-value consumer
 * re-enables the button while the checkbox is checked and shows the error.
 */
typealias PrivacyCommitErrorConsumer = settings.callbacks.DispatchConsumer
