package com.syrino.android.features.profile.screens

/** Suspending no-op. */
suspend fun passThrough() {
}
