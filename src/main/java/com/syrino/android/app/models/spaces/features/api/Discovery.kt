package com.syrino.android.app.models.spaces.features.api

/** The discovery feature: the space's content collections. */
interface Discovery : Feature
