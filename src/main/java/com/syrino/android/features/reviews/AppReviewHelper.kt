package com.syrino.android.features.reviews

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory
import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.models.utils.SharedPrefUtil
import java.time.Duration
import java.time.Instant
import java.util.Date
import timber.log.Timber

/**
 * Asks for a store review now and then: at most once per [PROMPT_INTERVAL], counted from the
 * last time the prompt was shown (stored as an ISO 8601 timestamp).
 */
object AppReviewHelper
{
    const val PREF_LAST_REVIEW_PROMPT = "pref_app_last_review_prompt_timestamp"

    @JvmField
    val PROMPT_INTERVAL: Duration = Duration.ofDays(90)

    /** Whether the interval since the last prompt (or no prompt yet) has passed at [now]. */
    @JvmStatic
    fun isPromptDue(now: Instant = Instant.now()): Boolean
    {
        val last = TimeKeeper.parseInstant(SharedPrefUtil.getString(PREF_LAST_REVIEW_PROMPT)) ?: return true
        return !last.plus(PROMPT_INTERVAL).isAfter(now)
    }

    /**
     * Starts the store's review flow over [activity] when a prompt is due; the time is recorded
     * once the flow has started, so a failed request is tried again next time.
     */
    @JvmStatic
    fun showPromptForReviewIfNecessary(activity: Activity)
    {
        if (!isPromptDue()) return
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (!request.isSuccessful) {
                Timber.d("Review flow request failed: %s", request.exception)
                return@addOnCompleteListener
            }
            manager.launchReviewFlow(activity, request.result).addOnCompleteListener { launch ->
                if (!launch.isSuccessful) {
                    Timber.d("Start Review Flow failed, exception: %s", launch.exception)
                    return@addOnCompleteListener
                }
                val now = TimeKeeper.formatDate(DateTimeFormat.Fixed.ISO_8601, Date())
                Timber.d("Review Prompt shown at '%s'", now)
                SharedPrefUtil.putString(PREF_LAST_REVIEW_PROMPT, now)
                Analytics.logEvent(
                    EventLogBody(
                        "app_review_prompt_requested",
                        Action.VIEW.action,
                        ObjectType.MODAL.type,
                        "app_review_prompt",
                    )
                )
            }
        }
    }
}
