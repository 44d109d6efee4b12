package com.syrino.android.features.onboarding.external.strategy.exit

/** An abort past which the user can't come back into the flow (reported as ABORT). */
class ExternalPointOfNoReturnStrategy : ExternalAbortStrategy()
