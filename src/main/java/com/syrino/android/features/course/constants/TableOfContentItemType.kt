package com.syrino.android.features.course.constants

/** The kinds of rows a course's table of contents holds. */
enum class TableOfContentItemType
{
    OVERVIEW,
    SECTION,
    LESSON,
    QUIZ,
}
