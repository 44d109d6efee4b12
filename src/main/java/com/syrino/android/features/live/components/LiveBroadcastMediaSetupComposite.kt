/*
 * Builds the camera and microphone part of the live broadcast setup screen from a
 * LiveBroadcastMediaSetupModel: a camera dropdown, mirror and blur checkboxes, a section heading,
 * an audio level row and a voice isolation checkbox. onSetupComponents adds them in that order.
 * Each checkbox starts from its matching model flag and writes every change straight back to that
 * flag, so the model always holds the current choices. The microphone meter starts when the view
 * attaches, but only if the model reports audio permission and the stored preview preference is
 * true, which is the default. It stops on detach, and its level values drive the progress bar.
 */
package com.syrino.android.features.live.components

import android.view.LayoutInflater
import android.widget.TextView
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.live.models.MicrophoneMeter
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import settings.callbacks.DispatchingConsumer

/**
 * Composite component for the live broadcast media setup:
 * - Camera selection dropdown
 * - Mirror camera checkbox
 * - Blur background checkbox
 * - Authorized voices / Voice Isolation section with mic level meter
 *
 * @see LiveBroadcastMediaSetupModel
 */
class LiveBroadcastMediaSetupComposite(model: LiveBroadcastMediaSetupModel)
    : BaseCompositeComponent<LiveBroadcastMediaSetupComposite, LiveBroadcastMediaSetupModel>(model) {

    
    /**
     * Built once when the composite is constructed with text and colour styles only; the theme,
     * the initial state and the listener are bound later in onSetupComponents.
     */
    val cameraCheckBox: CheckBoxComponent = CheckBoxComponent(CheckBoxModel()
        .setText(R.string.settings_mightyverse_camera_mirror)
        .setTextColorStyle(CheckBoxModel.TextColorStyle.GREY_1.ifDarkLight(CheckBoxModel.TextColorStyle.PRIMARY_TEXT))
        .setColorStyle(CheckBoxModel.ColorStyle.SPACE))

    val blurCheckBox: CheckBoxComponent = CheckBoxComponent(CheckBoxModel()
        .setText(R.string.settings_mightyverse_camera_blur_bg)
        .setTextColorStyle(CheckBoxModel.TextColorStyle.GREY_1.ifDarkLight(CheckBoxModel.TextColorStyle.PRIMARY_TEXT))
        .setColorStyle(CheckBoxModel.ColorStyle.SPACE))

    val voiceIsolationCheckBox: CheckBoxComponent = CheckBoxComponent(CheckBoxModel()
        .setText(R.string.live_broadcast_mic_voice_isolation)
        .setTextColorStyle(CheckBoxModel.TextColorStyle.GREY_1.ifDarkLight(CheckBoxModel.TextColorStyle.PRIMARY_TEXT))
        .setColorStyle(CheckBoxModel.ColorStyle.SPACE))

    // Mic level meter
    private val microphoneMeter: MicrophoneMeter = MicrophoneMeter.create { enableMicMeter(it) }

    /**
     * The label and the level bar below are combined into micLevelRow rather than added on their
     * own.
     */
    val micLevelLabel = TextComponent(TextModel().apply {
        setText(MNString.fromStringRes(R.string.common_audio))
        setStyleResourceId(R.style.MNTypography_24px_DM_Medium)
        setColor(MNColor.grey_1.ifDarkLight(MNColor.textPrimaryColor))
    })

    val micLevelBar = ProgressBarComponent(ProgressBarModel().apply {
        setProgressColor(MNColor.color_5.ifDarkLight(MNColor.iconSuccessColor))
        setBackgroundColor(MNColor.grey_6.ifDarkLight(MNColor.semantic_placeholder))
    })

    private val layoutInflater by lazy { LayoutInflater.from(rootView.context) }

    /**
     * Puts the label in the left column and the bar in the right, with the column width given to
     * the model.
     */
    val micLevelRow = HorizontalSplitContainerComponent(HorizontalSplitContainerModel().apply {
        setColumnWidth(310)
    }).apply {
        setLeftComponent(micLevelLabel)
        setRightComponent(micLevelBar)
        verticalAlignment = 1
        setLeftComponent(micLevelLabel)
        withTopMarginRes(R.dimen.margin_40p)
        withRightMarginRes(R.dimen.margin_12p)
    }

    /**
     * The meter was created with this method as its callback. Enabling starts the meter and sets
     * the bar to 10, so it shows a small level at once. Disabling zeroes the bar before stopping
     * the meter.
     */
    fun enableMicMeter(isEnabled: Boolean) {
        micLevelBar.model.apply {
            if (isEnabled) {
                microphoneMeter.start()
                setCurrentProgress(10)
            } else {
                setCurrentProgress(0)
                microphoneMeter.stop()
            }
        }
    }

    /**
     * Whether the mic level meter is currently running.
     */
    val isMicMeterActive: Boolean get() = microphoneMeter.isMicrophoneLive()

    /**
     * With permission granted and no stored preference, getBoolean returns the default true, so
     * the meter starts and each level it reports becomes the bar's current progress. Without
     * permission the meter is never started here.
     */
    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        if (model.hasAudioPermission &&
            SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveMicrophonePreviewEnabledKey(), true)) {
            microphoneMeter.start { level -> micLevelBar.model.setCurrentProgress(level) }
        }
    }

    /**
     * The stop is guarded only by permission, not by the preference, so it also runs when preview
     * was turned off and the meter was never started. It is called before super.
     */
    override fun onComponentViewDetached() {
        if (model.hasAudioPermission) {
            microphoneMeter.stop()
        }
        super.onComponentViewDetached()
    }

    /**
     * All content is built once in onSetupComponents, so populating adds nothing.
     */
    override fun onPopulateView() {
    }

    override fun onRenderLayout() {
        // No dynamic layout adjustments needed for this sub-component
    }

    /**
     * The order of addComponent calls sets the top-to-bottom order on screen.
     */
    override fun onSetupComponents() {
        // Camera dropdown
        addComponent(DropdownComponent(
            DropdownModel<MediaDevice>().apply {
                style = DropdownStyle.LIVE_BROADCAST
                // The dropdown lists model.availableCameras and starts on model.selectedCamera.
                entries.addAll(model.availableCameras)
                selectedItem = model.selectedCamera
                // The preview takes the camera; the model, its mirroring and the checkbox follow (DispatchingConsumer 3).
                onSelectedItemListener = { model.onCameraSelected(it); DispatchingConsumer(this@LiveBroadcastMediaSetupComposite, this, 3).accept(it) }
            }
        ).apply {
            // Each camera writes its own label into the row view. The cast throws if the container
            // is not a TextView.
            setCustomDataRenderer { camera, container ->
                camera.applyToTextView(container as TextView)
            }
        })

        // Camera options
        addComponent(cameraCheckBox.apply {
            // Inside this apply, model means the checkbox's own model, so the composite's model
            // must be reached through the qualified this.
            model.apply {
                setThemeContext(this@LiveBroadcastMediaSetupComposite.model.themeContext)
                toggleChecked(this@LiveBroadcastMediaSetupComposite.model.isCameraMirrored)
                // Every toggle is written straight to the composite model, which then holds the
                // mirroring choice.
                setOnCheckChangedListener { _, checked -> this@LiveBroadcastMediaSetupComposite.model.isCameraMirrored = checked }
            }
        })

        // Same binding pattern as the mirror checkbox, backed by isBlurBackground.
        addComponent(blurCheckBox.apply {
            model.apply {
                setThemeContext(this@LiveBroadcastMediaSetupComposite.model.themeContext)
                toggleChecked(this@LiveBroadcastMediaSetupComposite.model.isBlurBackground)
                setOnCheckChangedListener { _, checked -> this@LiveBroadcastMediaSetupComposite.model.isBlurBackground = checked }
            }
        })

        // Voice Isolation section
        addComponent(TextComponent(TextModel().apply {
            // Section heading, placed above the audio row and the voice isolation checkbox.
            setText(MNString.fromStringRes(R.string.live_broadcast_authorized_voices_section))
            setStyleResourceId(R.style.MNTypography_24px_Accent_Bold)
            setColor(MNColor.grey_1.ifDarkLight(MNColor.textPrimaryColor))
        }).also { it.withTopMarginRes(R.dimen.margin_20p) })

        addComponent(micLevelRow)

        // Voice isolation checkbox below mic level row
        addComponent(voiceIsolationCheckBox.apply {
            // Bound the same way as the camera checkboxes, backed by isVoiceIsolation.
            model.apply {
                setThemeContext(this@LiveBroadcastMediaSetupComposite.model.themeContext)
                toggleChecked(this@LiveBroadcastMediaSetupComposite.model.isVoiceIsolation)
                setOnCheckChangedListener { _, checked -> this@LiveBroadcastMediaSetupComposite.model.isVoiceIsolation = checked }
            }
        })
    }

    companion object
}
