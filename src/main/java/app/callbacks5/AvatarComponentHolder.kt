package app.callbacks5

import app.results.ResultCallback
import com.syrino.android.data.json.ListData
import timber.log.Timber

/**
 * The groups a list of member avatars is narrowed to. A page of groups fetched for it is taken
 * over on its own only while [autoApplyGroups] is on; either way the caller's callback gets the
 * page (CallbackConsumer 18).
 */
class AvatarComponentHolder(var autoApplyGroups: Boolean = true) {

    val groups: MutableList<Any?> = mutableListOf()

    companion object {
        @JvmStatic
        fun autoApplyGroupsIfAllowed(holder: AvatarComponentHolder, callback: ResultCallback, data: ListData<*>) {
            if (holder.autoApplyGroups) {
                Timber.d("Applying ${data.size()} groups")
                holder.groups.clear()
                holder.groups.addAll(data.items)
            }
            callback.accept(data)
        }
    }
}
