package app.calnorex

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * The answer to the referral link asked for by the invite button of a member's detail card: the
 * button stops spinning, then kind 2 shares the link and kind 0 shows the error.
 */
class ReferralLinkCallback(
    private val binding: ComponentAvatarDetailBinding,
    private val kind: Int,
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(t: Any?) {
        binding.inviteButton.showSpinner(false)
        when (kind) {
            0 -> DialogUtil.showError(t as CommandError)
            2 -> AppUtil.launchShareCard(binding.root.context, (t as ReferralLinkData).referralLink)
            else -> throw IllegalArgumentException("ReferralLinkCallback: unknown kind $kind")
        }
    }
}
