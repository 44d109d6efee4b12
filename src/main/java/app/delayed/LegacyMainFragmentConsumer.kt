/*
 * Callback bound to a LegacyMainFragment, and also Serializable. Its kind value picks one of three
 * reactions: resizing the bottom tab bar, re-rendering the main tab after a network refresh
 * broadcast, or refreshing notifications without forcing the view.
 */
package app.delayed

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.bottom.LegacyMainFragment
import com.syrino.android.extensions.updateDimensions

import java.io.Serializable

import timber.log.Timber

class LegacyMainFragmentConsumer(
    private val fragment: LegacyMainFragment,
    private val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 requires the value to be a Boolean. True collapses the bar to zero size.
                // False restores the height from R.dimen.bottom_navigation_height, with -1 for the
                // other dimension.
                if (value as Boolean) {
                    fragment.binding.bottomTabLayout.updateDimensions(0, 0)
                } else {
                    fragment.binding.bottomTabLayout.updateDimensions(
                        fragment.resolveDimen(R.dimen.bottom_navigation_height),
                        -1
                    )
                }

                // The new dimensions take effect only after another layout pass, whichever branch
                // set them.
                fragment.binding.bottomTabLayout.requestLayout()
            }

            1 -> {
                Timber.d("Got Network Refresh Broadcast!")

                fragment.mainTab.rerenderView()
            }

            else -> fragment.updateNotifications(false)
        }
    }
}
