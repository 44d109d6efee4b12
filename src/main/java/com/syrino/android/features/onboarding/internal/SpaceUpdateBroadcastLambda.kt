/*
 * Announces a bundle change by sending one SpaceUpdatedEvent per product on the application event
 * bus, in the scope the caller passes.
 */
package com.syrino.android.features.onboarding.internal

import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.flexspaces.api.SpaceUpdatedEvent

import kotlinx.coroutines.CoroutineScope

class SpaceUpdateBroadcastLambda(
  private val data: BundleData
) {

  fun broadcast(coroutineScope: CoroutineScope) {
    // A bundle with no products sends nothing.
    data.products.forEach {
      MBApplication.getEventBus().send(SpaceUpdatedEvent(it), coroutineScope)
    }
  }
}
