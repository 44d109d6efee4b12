/*
 * Lets one two-argument function object stand for any of three calls by storing their arguments in
 * shared, loosely typed fields. Each constructor sets variant and a field layout, and invoke
 * branches on variant and casts every field back to what that constructor stored. Variant 0 builds
 * a Datadog log event from a context and a batch writer, with separate error detail strings, and
 * writes it through the handler. Variant 1 replays DatePickerContent and variant 2 replays Month,
 * and both take a Composer as the first argument.
 */
package datepicker.lambdas

import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.DatePickerFormatter
import androidx.compose.material3.DatePickerKt
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.SelectedRangeInfo
import androidx.compose.material3.internal.CalendarModel
import androidx.compose.material3.internal.CalendarMonth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import com.datadog.android.log.internal.logger.DatadogLogHandler
import com.datadog.android.v2.api.EventBatchWriter
import com.datadog.android.v2.api.context.DatadogContext
import kotlin.jvm.internal.Lambda
import kotlin.ranges.IntRange

/**
 * Shared two-argument lambda: variant 0 writes a Datadog log event with error details,
 * variant 1 re-invokes the date picker content and any other variant re-invokes a month.
 */
public class DatePickerMonthLambda : Lambda<Any>, Function2<Any?, Any?, Any>
{
   /**
    * Only the constructors set this, to 0, 1 or 2; invoke sends 0 and 1 to their own branches and
    * any other value to the Month branch.
    */
   val variant: Int

   val target: Any?

   val messageOrCallback: Any?

   val timeMillis: Long

   /**
    * Holds the error detail string in variant 0, the displayed month callback in variant 1, and
    * the nullable start date in millis in variant 2; the next two fields follow the same three-way
    * pattern.
    */
   val detailOrMonthCallbackOrStart: Any?

   val detailOrModelOrEnd: Any?

   val detailOrRangeInfo: Any?

   val threadNameOrFormatter: Any?

   val attributesOrDates: Any?

   val tagsOrColors: Any?

   val levelOrFlags: Int

   /**
    * Month form: todayMillis goes into timeMillis, and the nullable start and end dates are boxed
    * into Any? fields, which invoke casts back to Long?.
    */
   constructor(
      month: CalendarMonth?,
      onDateSelectionChange: Function1<*, *>?,
      todayMillis: Long,
      startDateMillis: Long?,
      endDateMillis: Long?,
      rangeSelectionInfo: SelectedRangeInfo?,
      dateFormatter: DatePickerFormatter?,
      selectableDates: SelectableDates?,
      colors: DatePickerColors?,
      changedFlags: Int
   ) : super(2) {
      this.variant = 2
      this.target = month
      this.messageOrCallback = onDateSelectionChange
      this.timeMillis = todayMillis
      this.detailOrMonthCallbackOrStart = startDateMillis
      this.detailOrModelOrEnd = endDateMillis
      this.detailOrRangeInfo = rangeSelectionInfo
      this.threadNameOrFormatter = dateFormatter
      this.attributesOrDates = selectableDates
      this.tagsOrColors = colors
      this.levelOrFlags = changedFlags
   }

   /**
    * Log form with three separate error strings; each of them may be null and is passed to
    * createLog_2 as String?.
    */
   constructor(
      handler: DatadogLogHandler?,
      level: Int,
      message: String?,
      errorDetail: String?,
      errorMessage: String?,
      errorStack: String?,
      attributes: Map<*, *>?,
      tags: Set<*>?,
      threadName: String?,
      timestamp: Long
   ) : super(2) {
      this.variant = 0
      this.target = handler
      this.levelOrFlags = level
      this.messageOrCallback = message
      this.detailOrMonthCallbackOrStart = errorDetail
      this.detailOrModelOrEnd = errorMessage
      this.detailOrRangeInfo = errorStack
      this.attributesOrDates = attributes
      this.tagsOrColors = tags
      this.threadNameOrFormatter = threadName
      this.timeMillis = timestamp
   }

   /**
    * Content form: the nullable selected date is stored in target, so in this variant invoke casts
    * target to Long? rather than to a handler or a month.
    */
   constructor(
      selectedDateMillis: Long?,
      displayedMonthMillis: Long,
      onDateSelectionChange: Function1<*, *>?,
      onDisplayedMonthChange: Function1<*, *>?,
      calendarModel: CalendarModel?,
      yearRange: IntRange?,
      dateFormatter: DatePickerFormatter?,
      selectableDates: SelectableDates?,
      colors: DatePickerColors?,
      changedFlags: Int
   ) : super(2) {
      this.variant = 1
      this.target = selectedDateMillis
      this.timeMillis = displayedMonthMillis
      this.messageOrCallback = onDateSelectionChange
      this.detailOrMonthCallbackOrStart = onDisplayedMonthChange
      this.detailOrModelOrEnd = calendarModel
      this.detailOrRangeInfo = yearRange
      this.threadNameOrFormatter = dateFormatter
      this.attributesOrDates = selectableDates
      this.tagsOrColors = colors
      this.levelOrFlags = changedFlags
   }

   @Suppress("UNCHECKED_CAST")
   public override fun invoke(p1: Any?, p2: Any?): Any {
      when(variant) {
         0 ->
         {
            val context = p1 as DatadogContext
            val writer = p2 as EventBatchWriter
            val threadName = threadNameOrFormatter as String
            val event = DatadogLogHandler.`_access$createLog_2`(
               target as DatadogLogHandler,
               levelOrFlags,
               context,
               messageOrCallback as String,
               detailOrMonthCallbackOrStart as String?,
               detailOrModelOrEnd as String?,
               detailOrRangeInfo as String?,
               attributesOrDates as Map<String, Any?>,
               tagsOrColors as Set<String>,
               threadName,
               timeMillis
            )
            // A null event means nothing is written; invoke returns Unit either way.
            if (event != null) {
               (target as DatadogLogHandler).`getWriter$dd_sdk_android_release`().write(writer, event)
            }
            return Unit
         }
         1 ->
         {
            // As in the other Compose branch, the int argument is converted and dropped; only the
            // stored flags matter.
            val composer = p1 as Composer
            (p2 as Number).toInt()
            // ORing 1 into the stored flags means that a stored 0 reaches updateChangedFlags as 1,
            // and a stored 4 as 5.
            val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(levelOrFlags or 1)
            DatePickerKt.`_access$DatePickerContent`(
               target as Long?,
               timeMillis,
               messageOrCallback as Function1<Any?, Unit>,
               detailOrMonthCallbackOrStart as Function1<Any?, Unit>,
               detailOrModelOrEnd as CalendarModel,
               detailOrRangeInfo as IntRange,
               threadNameOrFormatter as DatePickerFormatter,
               attributesOrDates as SelectableDates,
               tagsOrColors as DatePickerColors,
               composer,
               updateChangedFlags
            )
            return Unit
         }
         else ->
         {
            val composer = p1 as Composer
            (p2 as Number).toInt()
            val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(levelOrFlags or 1)
            // Start, end and range info are cast to nullable types, so nulls stored by the Month
            // constructor pass through unchanged.
            DatePickerKt.Month(
               target as CalendarMonth,
               messageOrCallback as Function1<Any?, Unit>,
               timeMillis,
               detailOrMonthCallbackOrStart as Long?,
               detailOrModelOrEnd as Long?,
               detailOrRangeInfo as SelectedRangeInfo?,
               threadNameOrFormatter as DatePickerFormatter,
               attributesOrDates as SelectableDates,
               tagsOrColors as DatePickerColors,
               composer,
               updateChangedFlags
            )
            return Unit
         }
      }
   }
}
