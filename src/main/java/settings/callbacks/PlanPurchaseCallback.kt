package settings.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.io.Serializable
import timber.log.Timber

/**
 * Success of a plan purchase from the plan settings, by [kind]:
 * 0 - the button that started it goes idle, the payments are refreshed and the plan screen is
 *     rebuilt (through [FragmentAction] 0).
 */
class PlanPurchaseCallback(
    val fragment: SettingsPlanFragment,
    val model: BaseComponentModel<*>,
    val kind: Int,
) : MNConsumer<SubscriptionData>, Serializable {

    override fun acceptThrows(t: SubscriptionData) {
        when (kind) {
            0 -> {
                Timber.d("Purchased plan for bundle %d", fragment.bundle.id)
                model.markIdle()
                FragmentAction(fragment, 0).run()
            }
            else -> Timber.w("PlanPurchaseCallback: no action for kind %d", kind)
        }
    }
}
