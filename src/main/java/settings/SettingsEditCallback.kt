package settings

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.settings.components.SettingsEditComponent
import java.io.Serializable

/**
 * Result of a settings edit save, told to [component]. Kind 1: a saved edit closes the editor
 * keeping the new value; a failed one leaves it open for another try.
 */
class SettingsEditCallback(private val component: SettingsEditComponent, private val kind: Int) :
    MNConsumer<Boolean>, Serializable
{
    override fun acceptThrows(t: Boolean)
    {
        when (kind)
        {
            1 -> if (t) component.closeCamera(true)
        }
    }
}
