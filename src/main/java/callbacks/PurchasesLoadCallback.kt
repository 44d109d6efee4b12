package callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import java.io.Serializable

/**
 * A page of one category of the member's purchases arrived for [fragment]'s list: the purchases
 * go to [onSuccess] as the list the infinite loading wants. [kind] is the category: active (0) and
 * imported (6) subscriptions come in pages and go on while the server has more; every other
 * category comes whole, so the list stops asking after it.
 */
class PurchasesLoadCallback(
    private val fragment: SettingsPurchasesListFragment,
    private val onSuccess: MNConsumer<ArrayList<SettingsPurchase>>,
    private val kind: Int,
) : MNConsumer<ListData<SettingsPurchase>>, Serializable {

    override fun acceptThrows(data: ListData<SettingsPurchase>) {
        fragment.morePagesAvailable = when (kind) {
            KIND_ACTIVE_SUBSCRIPTIONS, KIND_IMPORTED_SUBSCRIPTIONS -> data.hasMoreItems() && data.items.isNotEmpty()
            else -> false
        }
        onSuccess.accept(ArrayList(data.items))
    }

    private companion object {
        const val KIND_ACTIVE_SUBSCRIPTIONS = 0
        const val KIND_IMPORTED_SUBSCRIPTIONS = 6
    }
}
