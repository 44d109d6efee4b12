package categoryselect

/**
 * Told how many categories are chosen on the network category screen; case 13 of the
 * (target, case) consumer in app.ui.actions2 switches the footer between Next and Skip.
 */
typealias CategoryFragmentCallback = app.ui.actions2.ActionConsumer
