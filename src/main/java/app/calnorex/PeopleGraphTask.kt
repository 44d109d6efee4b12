package app.calnorex

import com.syrino.android.data.json.MemberData
import com.syrino.android.databinding.ComponentPeopleGraphBinding
import com.syrino.android.features.calnorex.components.PeopleGraphComponent

/**
 * Task bound to a [PeopleGraphComponent]: kind 0 resets the selected person,
 * any other kind binds the component's root view.
 */
class PeopleGraphTask(
    @JvmField val component: PeopleGraphComponent,
    @JvmField val kind: Int
) : () -> Any {
    /**
     * Returns Unit for kind 0 and the binding otherwise, so callers that need the binding must use
     * a nonzero kind.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // A fresh empty MemberData replaces the selection rather than null; markDirty then
                // flags the model for refresh.
                component.model.selectedPerson = MemberData()
                component.model.markDirty()
                Unit
            }
            else -> ComponentPeopleGraphBinding.bind(component.rootView)
        }
    }
}
