/*
 * Packs the arguments of one of two calls into shared fields so that a single two-argument
 * function object can carry either call. The constructor that is used fixes variant, and invoke
 * casts each field back to the type that constructor stored. Variant 0 treats the arguments as a
 * Datadog context and a batch writer, builds a log event through the handler and writes it.
 * Variant 1 treats them as a Composer and an int and replays YearPicker. Every field is a val, so
 * nothing changes after construction.
 */
package datepicker.lambdas

import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.DatePickerKt
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.internal.CalendarModel
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.ui.Modifier
import com.datadog.android.log.internal.logger.DatadogLogHandler
import com.datadog.android.v2.api.EventBatchWriter
import com.datadog.android.v2.api.context.DatadogContext
import kotlin.jvm.internal.Lambda
import kotlin.ranges.IntRange

/**
 * Shared two-argument lambda: variant 0 writes a Datadog log event,
 * any other variant re-invokes the year picker composable.
 */
public class DatePickerLogLambda : Lambda<Any>, Function2<Any?, Any?, Any>
{
   /**
    * Set to 0 by the log handler constructor and to 1 by the year picker constructor; invoke sends
    * any value other than 0 to the picker branch.
    */
   val variant: Int

   val target: Any?

   val timeMillis: Long

   /**
    * Each field holds the log value in variant 0 and the picker value in variant 1, so a cast in
    * invoke only succeeds for the variant that stored it.
    */
   val messageOrCallback: Any?

   val threadNameOrDates: Any?

   val throwableOrModel: Any?

   val attributesOrRange: Any?

   val tagsOrColors: Any?

   val levelOrFlags: Int

   constructor(
      modifier: Modifier?,
      timeMillis: Long,
      onYearSelected: Function1<*, *>?,
      selectableDates: SelectableDates?,
      calendarModel: CalendarModel?,
      yearRange: IntRange?,
      colors: DatePickerColors?,
      changedFlags: Int
   ) : super(2) {
      this.variant = 1
      this.target = modifier
      this.timeMillis = timeMillis
      this.messageOrCallback = onYearSelected
      this.threadNameOrDates = selectableDates
      this.throwableOrModel = calendarModel
      this.attributesOrRange = yearRange
      this.tagsOrColors = colors
      this.levelOrFlags = changedFlags
   }

   constructor(
      handler: DatadogLogHandler?,
      level: Int,
      message: String?,
      throwable: Throwable?,
      attributes: Map<*, *>?,
      tags: Set<*>?,
      threadName: String?,
      timestamp: Long
   ) : super(2) {
      this.variant = 0
      this.target = handler
      this.levelOrFlags = level
      this.messageOrCallback = message
      this.throwableOrModel = throwable
      this.attributesOrRange = attributes
      this.tagsOrColors = tags
      this.threadNameOrDates = threadName
      this.timeMillis = timestamp
   }

   @Suppress("UNCHECKED_CAST")
   public override fun invoke(p1: Any?, p2: Any?): Any {
      when(variant) {
         0 ->
         {
            val context = p1 as DatadogContext
            val writer = p2 as EventBatchWriter
            val threadName = threadNameOrDates as String
            val event = DatadogLogHandler.`_access$createLog`(
               target as DatadogLogHandler,
               levelOrFlags,
               context,
               messageOrCallback as String,
               throwableOrModel as Throwable?,
               attributesOrRange as Map<String, Any?>,
               tagsOrColors as Set<String>,
               threadName,
               timeMillis
            )
            // createLog may return null; then nothing is written, and invoke still returns Unit.
            if (event != null) {
               (target as DatadogLogHandler).`getWriter$dd_sdk_android_release`().write(writer, event)
            }
            return Unit
         }
         else ->
         {
            // The second argument is only cast to Number and converted, and its value is dropped;
            // the picker's flags come from the stored field instead.
            val composer = p1 as Composer
            (p2 as Number).toInt()
            // Because 1 is ORed into the stored flags, updateChangedFlags always receives bit 0
            // set; for example, stored flags 6 reach it as 7.
            val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(levelOrFlags or 1)
            DatePickerKt.`_access$YearPicker`(
               target as Modifier,
               timeMillis,
               messageOrCallback as Function1<Any?, Unit>,
               threadNameOrDates as SelectableDates,
               throwableOrModel as CalendarModel,
               attributesOrRange as IntRange,
               tagsOrColors as DatePickerColors,
               composer,
               updateChangedFlags
            )
            return Unit
         }
      }
   }
}
