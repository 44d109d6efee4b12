package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import settings.callbacks.SettingsActionCallback

/**
 * Facts the member can quote when asking for help: the community (a tap opens its about page,
 * [SettingsActionCallback] 16) and the app's version; the terms of use and the privacy policy open
 * in the web screen ([SettingsActionCallback] 8 and 9), as do the community's own terms where it has
 * them (7); "Report a problem" opens the configuration's report page in the browser (14, which takes
 * the older button model that [addSimpleGrey3TextButton] builds).
 */
class SettingsInfoFragment : BaseSettingsFragment<SettingsInfoFragment>() {

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_info)
        addLabeledButton(resolveString(R.string.settings_info_network), Network.current().name, MNConsumer { SettingsActionCallback(16).accept(it) })
        val context = requireContext()
        val versionName = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull().orEmpty()
        addLabeledText(resolveString(R.string.settings_info_version), versionName)
        addButton(MNString.fromStringRes(R.string.settings_info_terms), onClick = MNConsumer { SettingsActionCallback(8).accept(it) })
        addButton(MNString.fromStringRes(R.string.settings_info_privacy), onClick = MNConsumer { SettingsActionCallback(9).accept(it) })
        if (Network.current().externalTermsUrl.isNotBlank()) {
            addButton(MNString.fromStringRes(R.string.settings_info_community_terms), onClick = MNConsumer { SettingsActionCallback(7).accept(it) })
        }
        addSimpleGrey3TextButton(R.string.settings_info_report_problem, MNConsumer { SettingsActionCallback(14).accept(it) })
        addSpacer()
    }
}
