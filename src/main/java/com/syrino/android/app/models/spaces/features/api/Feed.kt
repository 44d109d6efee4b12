package com.syrino.android.app.models.spaces.features.api

/** The feed feature: the space's posts. */
interface Feed : Feature
