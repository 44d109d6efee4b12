package com.syrino.android.app.models.spaces.features.api

/** The events feature: the space's calendar. */
interface Event : Feature
