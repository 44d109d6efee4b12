package listeners

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.features.profile.screens.AboutMeGenerationBlock
import com.syrino.android.features.profile.screens.AddIntroFragment
import kotlinx.coroutines.launch

/**
 * A click on a profile screen's button; kind 14 is the introduction screen's AI button: it spins
 * while [AboutMeGenerationBlock] fetches the questions in the screen's lifecycle scope (so the
 * work ends with the screen). The same work as [app.calnorex.MultiClickListener] kind 14.
 */
class ClickAction(
    private val target: Any,
    private val argument: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            14 -> {
                val fragment = target as AddIntroFragment
                val button = fragment.binding().aiGeneratorButton
                button.showSpinner(true)
                fragment.lifecycleScope.launch(
                    block = AboutMeGenerationBlock(fragment, argument as GetAboutMeQuestionsImpl, button, null)
                )
            }
            else -> throw IllegalArgumentException("ClickAction: unknown kind $kind")
        }
    }
}
