package batch

/**
 * One item of a realtime sync batch: the [value] to sync and what to tell when the batch is done
 * ([onComplete] gets true on success, false when the batch failed).
 */
class BatchCallback(
    val value: Any?,
    val onComplete: (Boolean) -> Unit,
)
