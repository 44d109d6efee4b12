package handlers

/**
 * The name the first commit's SmallDialogFragment gives its Cancel button's handler (kind 16, when
 * the dialog has no gutter actions of its own): dispatch.CallbackDispatcher, whose case 16 closes
 * the dialog's host.
 */
typealias DismissClickHandler = dispatch.CallbackDispatcher
