/*
 * Handles the outcome of several background requests, with the integer action picking which one.
 * Most branches cast the payload to CommandError and log a message tagged with id. Action 5
 * instead receives a ListData of event instances and gives the first one, wrapped in Event, to
 * IndicatorsRepository for id. Any action value not in 0–5 falls to the else branch.
 */
package app.callbacks.adapters

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.Event
import com.syrino.android.features.indicators.api.IndicatorsRepository
import java.io.Serializable
import timber.log.Timber

class ErrorLogConsumer(val id: Long, val action: Int) : MNConsumer<Any?>, Serializable
{
  // The cast to ListData<EventInstanceData> is unchecked because generic arguments are erased at
  // runtime, so only the ListData type itself is verified.
  @Suppress("UNCHECKED_CAST")
  override fun acceptThrows(payload: Any?)
  {
    when (action)
    {
      0 ->
      {
        val error = payload as CommandError

        Timber.e(error, "Failed to leave Green Room: $id")
      }
      1 ->
      {
        val error = payload as CommandError

        Timber.w("Failed to mark notification $id as read: ${error.message}")
      }
      2 ->
      {
        // The bare cast still checks the type: a payload that is not a CommandError makes
        // acceptThrows throw ClassCastException.
        payload as CommandError

        Timber.w("Failed fetching Space $id for fetchTopFeedItems()!")
      }
      3 ->
      {
        payload as CommandError

        Timber.e("Could not update notification setting for space: $id")
      }
      4 ->
      {
        payload as CommandError

        Timber.e("Could not update notification setting for space: $id")
      }
      5 ->
      {
        val result = (payload as ListData<EventInstanceData>).items
        // An empty list leaves the indicator as it is.
        val first = result.firstOrNull()

        if (first != null)
        {
          IndicatorsRepository.updateUpcomingEvent(id, Event(first.event))
        }
      }
      else ->
      {
        payload as CommandError

        Timber.w("Failed to fetch upcoming Event for Space $id")
      }
    }
  }
}
