package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature

/** Whether the space teaches a course: a flex space with its course, or any space with a course tab. */
fun OwnableSpace.hasCourse(): Boolean =
    (this is FlexSpace && hasCourse) || isFeatureEnabled(OwnableSpaceFeature.COURSE_CONTENT)
