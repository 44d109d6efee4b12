package com.syrino.android.features.course.compose.models

import com.syrino.android.app.models.strings.MNString

/** What a course without visible content says instead of its table of contents. */
data class CourseNoContentModel(
    val title: MNString,
    val message: MNString,
)
