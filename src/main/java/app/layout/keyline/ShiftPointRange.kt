package app.layout.keyline;

/** Represents an interpolated location between two steps (defined as keylines) */
internal data class ShiftPointRange(
    val fromStepIndex: Int,
    val toStepIndex: Int,
    /** A fractional position in the range [fromStepIndex, toStepIndex]. */
    val steppedInterpolation: Float,
)
