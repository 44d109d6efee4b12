/*
 * Writes a post card's location and time into a string builder when invoked as a function.
 * showHours picks between a long smart date and a relative time, both taken from the card's
 * created-or-edited timestamp. Mode 1, used by the three-argument constructor, writes only the
 * time and capitalises a relative time's first letter. Mode 0 first adds the location and then the
 * bare time; other modes add the location and then wrap the time in a created or last-edited
 * string resource.
 */
package app.ui.actions2

import android.content.Context
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNStringBuilder
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.StringUtil
import java.util.Locale

/**
 * Appends a post card's time text; modes other than 1 also append the location.
 */
class PostCardTimeTextBuilder(
    val card: PostCard,
    val showHours: Boolean,
    val context: Context,
    val mode: Int
) : (MNStringBuilder) -> Unit {

    /**
     * Defaults to mode 1 and reorders the arguments for the primary constructor.
     */
    constructor(
        context: Context,
        card: PostCard,
        showHours: Boolean
    ) : this(card, showHours, context, 1)

    override fun invoke(stringBuilder: MNStringBuilder) {
        when (mode) {
            0 -> {
                    // Append location and edited time
                    if (card.locationEnabled) {
                        // The location is added only when the card enables it, and is cut to 25
                        // characters with an ellipsis before filling the location string resource.
                        stringBuilder.append(
                            R.string.post_options_location,
                            StringUtil.truncateTextWithEllipsis(card.location, 25),
                            String.empty()
                        )
                    }

                    if (showHours) {
                        stringBuilder.append(TimeWizard.formatSmart(card.createdOrEditedAt, TimeFormat.Smart.LongDate, context))
                    } else {
                        stringBuilder.append(TimeWizard.formatRelative(card.createdOrEditedAt, context = context))
                    }
                }
            1 -> {
                    if (showHours) {
                        stringBuilder.append(TimeWizard.formatSmart(card.createdOrEditedAt, TimeFormat.Smart.LongDate, context))
                    } else {
                        stringBuilder.append(TimeWizard.formatRelative(card.createdOrEditedAt, context = context)
                            .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() })
                    }
                }
            else -> {
                    // Append location and edited time
                    if (card.locationEnabled) {
                        stringBuilder.append(
                            R.string.post_options_location,
                            StringUtil.truncateTextWithEllipsis(card.location, 25),
                            String.empty()
                        )
                    }

                    if (showHours) {
                        stringBuilder.append(
                            if (card.wasEditedShortlyAfterCreation) R.string.time_last_edited_full_from
                            else R.string.time_created_full_from,
                            TimeWizard.formatSmart(card.createdOrEditedAt, TimeFormat.Smart.LongDate, context)
                        )
                    } else {
                        stringBuilder.append(
                            if (card.wasEditedShortlyAfterCreation) R.string.time_last_edited_full_from
                            else R.string.time_created_full_from,
                            TimeWizard.formatRelative(card.createdOrEditedAt, context = context)
                        )
                    }
                }
        }
    }
}
