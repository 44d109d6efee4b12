/*
 * Handles a value according to a case index fixed at construction, first casting the value to the
 * type that case expects. Some cases show error dialogs or log. One adds a live space to the
 * current network's online list. Others move external onboarding to a new strategy or open the
 * camera for an existing user. Many cases only cast, so their sole effect is a ClassCastException
 * when the value has another type.
 */
package app.composer.handlers

import app.deferred.DeferredValue
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.UserData
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class MultiCaseConsumer : MNConsumer<Any>, Serializable {
	@JvmField
	val caseIndex: Int

	constructor(caseIndex: Int) {
		this.caseIndex = caseIndex
	}

	@Throws(Exception::class)
	override fun acceptThrows(o: Any) {
		// Indexes above 28, and negatives, all land in the final branch, which casts to Boolean.
		when (caseIndex) {
            0 -> o as MediaAttachmentModel

            1 -> {
                val commandError = o as CommandError
                DialogUtil.showBoostContextualError(commandError, true)
            }

            2 -> {
                val commandError = o as CommandError
                Timber.d("Default Error Handler Invoked. Error: %s", commandError.message)
            }

            3 -> o as DeepLinkResult

			4 -> o as CommandError
			5 -> o as CommandError
			6 -> {
				val space = o as LiveSpace
				Network.current().onlineLiveSpaces.dynamicAdd(space)
				// The notification comes after the add, so observers see the space already in the
				// online list.
				space.notifyPropertyChanged(2)
			}

			7 -> {
				val error = o as CommandError
				Timber.e(error)
			}
			8 -> {
				o as UserData
				// The loading dialog closes before the completion strategy begins.
				LoadingDialog.close()
				Timber.d("... direct join successful!")
				ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
			}
			9 -> o as CommandError
			10 -> o as ChimeMeetingData
			11 -> o as ChimeMeetingData
			12 -> o as CommandError
			13 -> {
				o as ExternalSignedInAsModel
				ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
			}
			14 -> {
				val err = o as Throwable
				Timber.e(err)

				// Report the error on the UI thread
				val promptError = DeferredValue(err, 3)
				// The error is handed over wrapped rather than shown in this call, so acceptThrows
				// itself may run off the UI thread.
				AppUtil.runOnUiThread(promptError)
			}
			15 -> {
				val isSuccess = o as Boolean
				// A false result does nothing. Case 16 repeats this same behaviour.
				if (isSuccess) {
					CameraFragment.createForExistingUser(true).show()
				}
			}
			16 -> {
				val isSuccess = o as Boolean
				if (isSuccess) {
					CameraFragment.createForExistingUser(true).show()
				}
			}
			17 -> o as CommandError
			18 -> {
				o as CheckBoxModel
				DialogUtil.showInfo(R.string.ready_to_go_self_not_needed_to_join)
			}
			19 -> o as CommandError
			20 -> o as ChimeMeetingData
			21 -> o as ChimeMeetingData
			22 -> o as CommandError
			23 -> o as ChimeMeetingData
			24 -> o as CommandError
			25 -> o as Boolean
			26 -> o as ChimeMeetingData
			27 -> o as CommandError
			28 -> o as Int
			else -> o as Boolean
        }
	}
}
