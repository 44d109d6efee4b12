/*
 * Mutable record of one view's loading start, duration and first-load flags.
 */
package app.viewtracking

data class ViewLoadingInfo(
    var loadingStart: Long?,
    var loadingTime: Long = 0L,
    var firstTimeLoading: Boolean = true,
    var finishedLoadingOnce: Boolean = false
)
