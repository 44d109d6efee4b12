/*
 * Handles clicks on a live speaker's badge by flipping one of two flags on the speaker view,
 * chosen by the constructor's kind value. Kind 0 flips the camera flag and shows or hides the
 * avatar; any other kind flips toggleState and reports it through onToggleChanged. Each flip also
 * sets the badge's right icon to match the new state.
 */
package live.clicks

import android.view.View
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.ui.views.BadgeView

class LiveSpeakerClickListener(
    val _speakerView: LiveSpeakerView,
    val _badgeView: BadgeView,
    val _kind: Int
) : View.OnClickListener {
    override fun onClick(arg: View?) {
        when (_kind) {
            0 -> {
                val container = _speakerView.avatarContainer
                val avatar = _speakerView.avatarView
                // Turning the camera off shows the avatar container and avatar in its place, and
                // turning it on hides both with gone().
                if (_speakerView.isCameraEnabled) {
                    _speakerView.isCameraEnabled = false
                    _badgeView.setRightIcon(2131230988)
                    container.visible()
                    avatar.visible()
                } else {
                    _speakerView.isCameraEnabled = true
                    _badgeView.setRightIcon(2131230989)
                    container.gone()
                    avatar.gone()
                }
            }

            else -> {
                if (_speakerView.toggleState) {
                    // The flag is updated before onToggleChanged is called, so a listener reading
                    // toggleState sees the value it is being told about.
                    _speakerView.toggleState = false
                    _speakerView.onToggleChanged.accept(false)
                    _badgeView.setRightIcon(2131231565)
                } else {
                    _speakerView.toggleState = true
                    _speakerView.onToggleChanged.accept(true)
                    _badgeView.setRightIcon(2131231566)
                }
            }
        }
    }
}
