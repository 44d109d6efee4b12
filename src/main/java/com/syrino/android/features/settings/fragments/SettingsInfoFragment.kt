package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network

/** Facts the member can quote when asking for help: the community and the app's version. */
class SettingsInfoFragment : BaseSettingsFragment<SettingsInfoFragment>() {

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_info)
        addLabeledText(resolveString(R.string.settings_info_network), Network.current().name)
        val context = requireContext()
        val versionName = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull().orEmpty()
        addLabeledText(resolveString(R.string.settings_info_version), versionName)
        addSpacer()
    }
}
