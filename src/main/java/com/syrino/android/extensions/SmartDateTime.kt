package com.syrino.android.extensions

import android.content.Context
import com.syrino.android.app.models.strings.MNString
import java.time.ZonedDateTime

/**
 * The short date and time, e.g. "Today, 3:05 PM" or "Mon, Jan 5, 3:05 PM" (the year only when it
 * is not this year); [withZone] adds the time zone, e.g. "3:05 PM PST".
 */
fun ZonedDateTime.formatSmartDateTimeShort(context: Context, withZone: Boolean = false): MNString =
    MNString.fromString("${formatSmartDateMedium(context)}, ${formatStandardTime(context, withZone)}")
