package com.syrino.android.app.models.spaces.features.api

/** The members feature: the space's member directory. */
interface MemberList : Feature
