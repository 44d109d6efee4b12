/*
 * Shows a pre-join screen where an invitee checks camera and microphone before entering a live
 * broadcast: a title, a hint text, media-setup controls, a camera preview header and a join
 * footer. create packs the construction arguments into the fragment's Bundle, and lazy properties
 * read them back by the same keys. onSetupComponents connects a Chime camera capture source to a
 * preview render view, either directly or through two chained background-blur processors chosen by
 * routeCameraThroughBlur. The setup controls' callbacks change device, mirroring and blur on that
 * shared pipeline, starting from stored shared preferences, and onDestroy stops capture and
 * releases every piece.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import android.widget.FrameLayout

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurConfiguration
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurVideoFrameProcessor
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultCameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultSurfaceTextureCaptureSourceFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.amazonaws.services.chime.sdk.meetings.utils.logger.LogLevel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.app.theme.LocalContrastMode
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.frontOrAny
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.visible
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.logging.LivestreamDebugLog
import com.syrino.android.features.live.logging.body.UiViewPromotionSetupBody
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

import java.io.Serializable

@LocalContrastMode(AppContrastMode.LIGHT)
class ReadyToGoInviteeFragment : FullComponentFragment(), DisableSpaceContext
{
    // Read on first access from the argument Bundle under the key written by create;
    // requireArguments throws if the fragment was built without arguments, and the cast fails if
    // the stored value has another type.
    val liveBroadcast: LiveBroadcast by lazy {
        requireArguments().getSerializable("live_broadcast") as LiveBroadcast
    }
    internal val dismiss: MNAction by lazy {
        requireArguments().getSerializable("dismiss") as MNAction
    }
    @Suppress("UNCHECKED_CAST")
    private val success: MNConsumer<ChimeMeetingData> by lazy {
        requireArguments().getSerializable("success") as MNConsumer<ChimeMeetingData>
    }
    @Suppress("UNCHECKED_CAST")
    private val error: MNConsumer<CommandError> by lazy {
        requireArguments().getSerializable("error") as MNConsumer<CommandError>
    }

    // Logging is switched off, and this one logger is shared by the capture source, both
    // processors and the render view.
    private val logger = ConsoleLogger(LogLevel.OFF)
    // The same factory instance is handed to the capture source, both blur processors and the
    // preview render view.
    private val eglCoreFactory = DefaultEglCoreFactory()
    // Built with the application context when the fragment object is constructed, before any view
    // exists, so it lives until onDestroy releases it.
    private val cameraCaptureSource = DefaultCameraCaptureSource(MBApplication.getContext(), logger, DefaultSurfaceTextureCaptureSourceFactory(logger, eglCoreFactory))
    private val blurProcessor = BackgroundBlurVideoFrameProcessor(logger, eglCoreFactory, MBApplication.getContext(), BackgroundBlurConfiguration(12.5f))
    private val unblurredProcessor = BackgroundBlurVideoFrameProcessor(logger, eglCoreFactory, MBApplication.getContext(), BackgroundBlurConfiguration(0.0000001f))

    // Both lateinit fields are assigned only inside onSetupComponents; any earlier access,
    // including from routeCameraThroughBlur or onDestroy, throws
    // UninitializedPropertyAccessException.
    private lateinit var mediaSetupComponent: LiveBroadcastMediaSetupComposite
    private lateinit var cameraPreviewComponent: ViewComponent<LiveSpeakerView>
    val footerButton = LegacyButtonComponent(LegacyButtonModel())

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        // Records a setup event tagged with the live space id before any component is built.
        LivestreamDebugLog.toLivestreamDebug(
            liveBroadcast.liveSpace.id,
            UiViewPromotionSetupBody()
        )
        TitleComponent(
            TitleModel().apply {
                setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
                setPrimaryLeftAsDismiss { dismiss(); true }
                toggleBottomDivider(false)
                setTitle(R.string.set_up_camera_and_microphone)
            }
        ).attachToFragment(this)

        addBodyComponent(TextComponent(TextModel().apply {
            text = MNString.fromStringRes(R.string.make_sure_you_are_in_a_quiet_place_and_add_a_headset)
            color = MNColor.grey_1.ifDarkLight(MNColor.textPrimaryColor)
            styleResourceId = R.style.SmallTextBody
        }).apply { withHorizontalMarginsRes(R.dimen.margin_15) })

        // Keeps at most one front and one back camera, front first; for devices [back, front,
        // front2] the list is [front, back], and with no cameras it is empty.
        AppUtil.getCameraDevices()
            .let { devices ->
                val front = devices.firstOrNull { it.type == MediaDeviceType.VIDEO_FRONT_CAMERA }
                val back = devices.firstOrNull { it.type == MediaDeviceType.VIDEO_BACK_CAMERA }
                listOfNotNull(front, back)
            }
            .also { cameras ->
                addBodyComponent(
                    LiveBroadcastMediaSetupComposite(
                        LiveBroadcastMediaSetupModel().apply {
                            setThemeContext(liveBroadcast.parentSpace)
                            availableCameras = cameras
                            // A null selectedCamera falls to the else branch below, so mirroring
                            // starts off.
                            selectedCamera = cameras.frontOrAny()
                            isCameraMirrored = when (selectedCamera?.type) {
                                // The front camera is mirrored unless the stored preference is
                                // false.
                                MediaDeviceType.VIDEO_FRONT_CAMERA -> SharedPrefUtil.getBoolean(SharedPrefsConfig.liveFrontCameraMirroringEnabledKey, true)
                                // The back camera has its own mirroring key, off when unset.
                                MediaDeviceType.VIDEO_BACK_CAMERA -> SharedPrefUtil.getBoolean(SharedPrefsConfig.liveBackCameraMirroringEnabledKey, false)
                                else -> false
                            }
                            // Voice isolation defaults to on and blur to off when their
                            // preferences are unset.
                            isVoiceIsolation = SharedPrefUtil.getBoolean(SharedPrefsConfig.liveVoiceFocusEnabledKey, true)
                            isBlurBackground = SharedPrefUtil.getBoolean(SharedPrefsConfig.liveBackgroundBlurEnabledKey, false)

                            // Switching cameras mirrors the front camera and unmirrors the back
                            // one by device type, without reading the stored mirroring
                            // preferences.
                            onCameraSelected = { device ->
                                cameraCaptureSource.setDevice(device)
                                cameraPreviewComponent.wrappedView.setMirror(device.type == MediaDeviceType.VIDEO_FRONT_CAMERA)
                            }
                            onCameraMirrorChanged = { isMirrored ->
                                cameraPreviewComponent.wrappedView.setMirror(isMirrored)
                            }

                            onBlurBackgroundChanged = { shouldBlur -> routeCameraThroughBlur(shouldBlur) }
                            // Voice isolation changes have no effect on the local preview
                            // pipeline.
                            onVoiceIsolationChanged = {}
                        }
                    ).also {
                        // The microphone meter starts enabled unless the preview preference is
                        // stored as false.
                        it.enableMicMeter(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveMicrophonePreviewEnabledKey, true))
                        it.withTopMarginRes(R.dimen.margin_10)
                        it.withHorizontalMarginsRes(R.dimen.margin_15)
                        mediaSetupComponent = it
                    }
                )

                addHeaderComponent(
                    ViewComponent(
                        LiveSpeakerView(requireContext()).also {
                            val avSize = resolveDimen(R.dimen.live_broadcast_members_av_size)
                            it.isLocalPreviewMode = true
                            // Toggling the microphone on the speaker view turns the setup
                            // component's mic meter on or off.
                            it.onMicrophoneEnabledOrDisabled = { isEnabled -> mediaSetupComponent.enableMicMeter(isEnabled) }
                            it.initialize(
                                DefaultVideoRenderView(requireContext()).also {
                                    it.setLogger(logger)
                                    it.init(eglCoreFactory)
                                    cameraCaptureSource.addVideoSink(it)
                                    // Uses the same choice as selectedCamera above, so the preview
                                    // and the setup controls agree on the starting device.
                                    cameraCaptureSource.setDevice(cameras.frontOrAny())
                                    it.setMirror(mediaSetupComponent.model.isCameraMirrored)
                                    // Capture starts only after the sink, device and mirroring are
                                    // set.
                                    cameraCaptureSource.start()
                                },
                                0,
                                avSize,
                            )
                            it.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                            it.setBackgroundColor(MNColor.black.ifDarkLight(MNColor.semantic_placeholder))
                        }
                    ).also {
                        // The video mask is shown only when the camera preview preference is
                        // stored as false; unset means the live preview is visible.
                        it.wrappedView.videoMask.visible(!SharedPrefUtil.getBoolean(SharedPrefsConfig.liveCameraPreviewEnabledKey, true))
                        it.withHorizontalMarginsRes(R.dimen.margin_15)
                        it.withBottomMarginRes(R.dimen.margin_14)
                        cameraPreviewComponent = it
                    }
                )
            }

        // Runs after both lateinit fields are set, applying the stored blur preference to the
        // pipeline built above.
        routeCameraThroughBlur(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveBackgroundBlurEnabledKey, false))

        addFooterComponent(
            DividerComponent.separator(R.dimen.size_line, MNColor.grey_7.ifDarkLight(MNColor.borderColor))
        )

        footerButton.also { componentModel ->
            componentModel.model
                .apply {
                    setThemeContext(liveBroadcast.parentSpace.theme)
                    setTitle(R.string.join)
                }
                .also {
                    // Tapping the join button only invokes the dismiss action.
                    it.onClickHandler = MNConsumer {
                        dismiss()
                    }
                }
            componentModel.setStyle(LegacyButtonStyle.LIVE_BUTTON)
            componentModel.withTopMarginRes(R.dimen.margin_4)
            componentModel.withHorizontalMarginsRes(R.dimen.margin_15)
            componentModel.withBottomMarginRes(R.dimen.margin_1)

            addFooterComponent(componentModel)
        }
    }

    // With blur on, frames go camera -> blur processor -> second processor -> preview.
    private fun routeCameraThroughBlur(shouldBlur: Boolean)
    {
        // All three sinks are detached before rewiring, so repeated calls do not attach the
        // preview to the capture source more than once.
        val speakerView = cameraPreviewComponent.wrappedView

        cameraCaptureSource.removeVideoSink(speakerView.video)
        cameraCaptureSource.removeVideoSink(blurProcessor)
        cameraCaptureSource.removeVideoSink(unblurredProcessor)

        if (shouldBlur) {
            cameraCaptureSource.addVideoSink(blurProcessor)
            blurProcessor.addVideoSink(unblurredProcessor)
            unblurredProcessor.addVideoSink(speakerView.video)
        } else {
            cameraCaptureSource.addVideoSink(speakerView.video)
        }
    }

    override fun onDestroy()
    {
        // Assumes onSetupComponents has run; otherwise reading the lateinit field throws.
        val speakerView = cameraPreviewComponent.wrappedView
        // Capture is stopped before the sink is removed and the render view released, so no frame
        // is delivered to a released view. The blur processors are detached and released along
        // with the capture source.
        cameraCaptureSource.stop()
        cameraCaptureSource.removeVideoSink(speakerView.video)
        cameraCaptureSource.removeVideoSink(blurProcessor)
        cameraCaptureSource.removeVideoSink(unblurredProcessor)
        speakerView.video.release()
        blurProcessor.release()
        unblurredProcessor.release()
        cameraCaptureSource.release()
        super.onDestroy()
    }

    companion object
    {
        @JvmStatic
        fun create(
            liveBroadcast: LiveBroadcast,
            onDismiss: MNAction,
            onSuccess: MNConsumer<ChimeMeetingData> = MNConsumer { },
            onError: MNConsumer<CommandError> = MNConsumer { }
        ): ReadyToGoInviteeFragment {
            val fragment = ReadyToGoInviteeFragment()
            // A newly constructed fragment normally has no arguments, so a fresh Bundle is used.
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Any>(
                "live_broadcast" to liveBroadcast,
                "dismiss" to onDismiss,
                "success" to onSuccess,
                "error" to onError
            ).forEach { (key, value) -> arguments.putSerializable(key, value as Serializable) }
            fragment.arguments = arguments
            return fragment
        }
    }

    // Reads always return false and assignments leave it unchanged.
    var canSwipeToDismiss: Boolean
        get() = false
        set(value) {}
}
