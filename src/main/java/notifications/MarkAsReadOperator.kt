package notifications

import com.syrino.android.data.json.NotificationData
import java.util.function.UnaryOperator

/** Marks each stored notification read, keeping the same objects in the list. */
class MarkAsReadOperator : UnaryOperator<NotificationData>
{
    override fun apply(notification: NotificationData): NotificationData = notification.apply { read = true }
}
