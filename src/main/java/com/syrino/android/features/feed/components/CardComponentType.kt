package com.syrino.android.features.feed.components

/** The parts a post card is built from; a card keeps each built part under its type. */
enum class CardComponentType
{
    ATTRIBUTION_TITLE,
    SPACE_AND_LOCATION_TEXT,
    LOCATION_AND_DATE_TEXT,
    HERO_MEDIA,
    STORY,
    MEDIA_COMPOSITE,
    TAGS,
    PROGRESS,
    REACTIONS_BAR,
    ACTION_BAR,
    REACT_AND_COMMENT_ACTION_BAR,
}
