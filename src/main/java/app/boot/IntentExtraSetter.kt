/*
 * Callable that applies one value to a held Intent, with kind choosing how: 0, 1 and 2 store the
 * value as a String extra, and any other kind treats it as a deep-link result.
 */
package app.boot

import android.content.Intent
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.extensions.IntentUtil
import com.syrino.android.ui.utils.DialogUtil

class IntentExtraSetter(val kind: Int, val intent: Intent) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> intent.putExtra("title", value as String)
            1 -> intent.putExtra("description", value as String)
            2 -> intent.putExtra("eventLocation", value as String)
            else -> {
                // A value of the wrong runtime type makes this cast, or the String casts above,
                // throw ClassCastException.
                val result = value as DeepLinkResult
                if (!result.isSuccess) DialogUtil.showError(result.originalError)
                // Clearing the data and the source extra runs on success and failure alike, after
                // any error dialog.
                intent.data = null
                IntentUtil.removeMNSourceExtra(intent)
            }
        }
    }
}
