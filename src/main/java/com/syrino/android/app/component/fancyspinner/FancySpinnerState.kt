package com.syrino.android.app.component.fancyspinner

/** Where a fancy spinner stands: spinning while work runs, then a check mark once it is done. */
enum class FancySpinnerState {
    SPINNING,
    CHECKED,
}
