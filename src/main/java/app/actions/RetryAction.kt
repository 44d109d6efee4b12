package app.actions

import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.models.YourProfileFragmentModel
import java.io.Serializable

/**
 * Retry of a profile screen's supplemental data (mode 2): loads it again for the same person.
 */
class RetryAction(
    val model: YourProfileFragmentModel,
    val person: Person,
    val mode: Int
) : () -> Unit, Serializable {

    override fun invoke() {
        when (mode) {
            else -> model.loadSupplementalData(person)
        }
    }
}
