/*
 * Intercepts the back key on a fragment's view so that back returns the user to the main tab
 * instead of propagating. It only does this while the main tab is not already selected. The kind
 * value decides which fragment type the listener casts to and how the tab switch is made.
 */
package app.delayed

import android.view.KeyEvent
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.syrino.android.app.navigation.bottom.LegacyMainFragment
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.ui.fragments.MBFragment

import kotlinx.coroutines.launch

class FragmentBackKeyListener(private val fragment: MBFragment, private val kind: Int) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        var consumed = false
        // Kind 0 expects a LegacyMainFragment and selects its tab at once. Any other kind expects
        // a MainFragment. If kind and fragment do not match, the cast throws ClassCastException.
        when(kind) {
            0 -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && !(fragment as LegacyMainFragment).mainTab.isSelected()) {
                    (fragment).mainTab.select()
                    consumed = true
                }
            }
            else -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && !(fragment as MainFragment).viewModel.mainTab.isSelected) {
                    // showDefaultTab runs in a coroutine on the fragment's lifecycle scope, so the
                    // key is reported as consumed before the tab has actually changed.
                    fragment.lifecycleScope.launch {
                        (fragment).showDefaultTab()
                    }
                    consumed = true
                }
            }
        }

        // True stops the back event from reaching other handlers. False lets normal back handling
        // continue.
        return consumed
    }
}
