/*
 * Shows the screen a creator sees just before a live broadcast starts: they can edit the title,
 * choose camera and audio options, watch a local camera preview and then start the broadcast. One
 * camera capture source, created with the fragment, feeds the preview directly or through two
 * chained blur processors, and applyBackgroundBlur rebuilds that chain whenever the camera or the
 * blur setting changes. Most toggles take their first value from SharedPrefUtil and write each
 * change back, so the next opening starts with the same choices. The start button calls configure
 * and then transitionToLive on the broadcast, passes a ChimeMeetingData to the success callback,
 * stops the camera and dismisses. The arguments are read lazily from the Bundle that create fills,
 * so each key must match the key used there.
 */
package com.syrino.android.features.live.views.fragments

import helpers.ComposeModifierHelper

import android.os.Bundle
import android.view.Gravity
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
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.app.theme.LocalContrastMode
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.extensions.frontOrAny
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.visible
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.SpinnerView

import java.io.Serializable

@LocalContrastMode(AppContrastMode.LIGHT)
class ReadyToGoCreatorFragment : FullComponentFragment(), DisableSpaceContext {

    //region Arguments
    internal val liveBroadcast: LiveBroadcast by lazy {
        // Read on first access from the "live_broadcast" argument; the hard cast throws if the
        // argument is missing or has another type, so the fragment must be built through create.
        requireArguments().getSerializable("live_broadcast") as LiveBroadcast
    }
    val onDismiss: MNAction by lazy {
        // Hard cast like liveBroadcast: a missing "dismiss" argument throws on first use.
        requireArguments().getSerializable("dismiss") as MNAction
    }
    @Suppress("UNCHECKED_CAST")
    private val onSuccess: MNConsumer<ChimeMeetingData> by lazy {
        // The safe cast falls back to a no-op consumer, so a missing or mistyped "success"
        // argument fails silently instead of throwing.
        requireArguments().getSerializable("success") as? MNConsumer<ChimeMeetingData> ?: MNConsumer { _ -> }
    }
    @Suppress("UNCHECKED_CAST")
    private val onError: MNConsumer<CommandError> by lazy {
        // Same no-op fallback as onSuccess, for the "error" argument.
        requireArguments().getSerializable("error") as? MNConsumer<CommandError> ?: MNConsumer { _ -> }
    }
    //endregion

    //region Components
    private lateinit var cameraPreviewComponent: ViewComponent<LiveSpeakerView>
    /**
     * Each lateinit component below is assigned only inside onSetupComponents; touching one before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var mediaSetupComponent: LiveBroadcastMediaSetupComposite
    private lateinit var recordLivestreamCheckBox: CheckBoxComponent
    private lateinit var notifyMembersCheckBox: CheckBoxComponent
    /**
     * Shown while usage is loading and hidden once either usage callback runs.
     */
    private lateinit var engagementBoostSpinner: ViewComponent<SpinnerView>
    private lateinit var engagementBoostText: TextComponent
    /**
     * Holds engagementBoostText and an info button; stays hidden until LiveSpace.getUsage answers.
     */
    private lateinit var engagementBoostContainer: HorizontalSplitContainerComponent
    /**
     * Hidden and shown together with engagementBoostContainer, so the bottom spacing only appears
     * when the engagement row does.
     */
    private lateinit var footerSpacer: DividerComponent
    //endregion

    // region MBUI lifecycle
    override fun onResume() {
        super.onResume()

        // Every resume queries usage again: the row and spacer are hidden and the spinner shown
        // until one of the two callbacks swaps them back.
        engagementBoostContainer.model.gone()
        engagementBoostSpinner.model.show()
        footerSpacer.model.gone()

        // The first lambda gets the usage result and the second runs on failure; both show the row
        // again, so the spinner never stays up after an answer.
        LiveSpace.getUsage(
            this,
            {
                engagementBoostContainer.model.show()
                engagementBoostSpinner.model.gone()
                footerSpacer.model.show()

                engagementBoostText.model.setText(
                    MNString.fromStringRes(
                        if (it.isNeedsEmptyLimit) {
                            R.string.want_to_boost_engagement
                        } else {
                            R.string.notifications_remaining
                        }
                    )
                )
                engagementBoostText.model.setColor(
                    ifDarkLight(lightColor = MNColor.grey_3, darkColor = MNColor.textSecondaryColor)
                )
            },
            {
                // Failure path: the row still appears, with an error message in the semantic error
                // colour in place of usage text.
                engagementBoostContainer.model.show()
                engagementBoostSpinner.model.gone()
                footerSpacer.model.show()

                engagementBoostText.model.setText(
                    MNString.fromStringRes(R.string.encountered_issue_getting_engagement_info)
                )
                engagementBoostText.model.setColor(MNColor.semantic_error)
            },
        )
    }

    /**
     * Capture is stopped before the blur processors and then the capture source are released, so
     * no frames reach a processor after release.
     */
    override fun onDestroy() {
        cameraCaptureSource.stop()
        backgroundBlurProcessor.release()
        lightBlurProcessor.release()
        cameraCaptureSource.release()
        super.onDestroy()
    }

    /**
     * Logging is off; the same logger goes to the capture source, the preview render view and both
     * blur processors.
     */
    private val consoleLogger = ConsoleLogger(LogLevel.OFF)
    /**
     * One EGL factory is shared by the surface texture source factory, the render view's init and
     * both blur processors.
     */
    private val eglCoreFactory = DefaultEglCoreFactory()
    /**
     * Built as a property initializer, so it exists before onSetupComponents and onDestroy use it;
     * it uses the application context rather than the fragment's.
     */
    private val cameraCaptureSource =
        DefaultCameraCaptureSource(
            MBApplication.context,
            consoleLogger,
            DefaultSurfaceTextureCaptureSourceFactory(consoleLogger, eglCoreFactory)
        )

    /**
     * Builds the whole screen in order. mediaSetupComponent is created before the preview view
     * because the preview reads its mirror setting when capture first starts, and
     * cameraPreviewComponent is assigned before the first applyBackgroundBlur call, which needs
     * both.
     */
    override fun onSetupComponents() {
        TitleComponent(
            TitleModel().apply {
                setCustomStyle(color = MNColor.black_alpha0, isLight = true)
                // The left title action dismisses the fragment and returns true.
                setPrimaryLeftAsDismiss { dismiss(); true }
                toggleBottomDivider(false)
                setTitle(R.string.start_your_livestream)
            }
        ).attachToFragment(this)

        TextComponent(
            TextModel().apply {
                setText(MNString.fromStringRes(R.string.description_start_livestream))
                setColor(ifDarkLight(lightColor = MNColor.grey_1, darkColor = MNColor.textPrimaryColor))
                setStyleResourceId(R.style.TextMediumBook)
            }
        ).withHorizontalMarginsRes(dimenRes = R.dimen.container_paddingLeft)
            .also { addBodyComponent(it) }

        // The field starts with the broadcast's current title and is capped at the configured
        // maximum live title length.
        LegacyEditComponent(
            model = LegacyEditModel().apply {
                setClearButton()
                setInputText(m = liveBroadcast.title)
                isShowInputLimit = true
                setInputLimit(
                    limit = AppConfig.getMaximumLiveTitleLength(),
                )
            }
        ).apply {
            setStyle(90)
            withTopMarginRes(dimenRes = R.dimen.mn_component_margin_small)
            withHorizontalMarginsRes(dimenRes = R.dimen.container_paddingLeft)

            addBodyComponent(this)

            // Every edit is written straight into liveBroadcast.title, so the later configure call
            // uses the edited title without a separate save step.
            setTextChangeHandler {
                liveBroadcast.title = it
            }
        }

        // Badge naming the broadcast's parent space, with its light avatar and the theme's active
        // border colour.
        ViewComponent(
            BadgeView(viewContext).apply {
                val parentSpace = liveBroadcast.parentSpace

                setAvatarUrl(
                    avatarUrl = parentSpace.lightAvatarUrl,
                )

                setLeftIconSizeOverride(sizeOverride = IconSize.SIZE_24)
                setTitle(parentSpace.name)
                setRightBorderColor(parentSpace.theme.borderActiveColor)
                setSize(BadgeSize.MEDIUM)

                setFgColor(ifDarkLight(lightColor = MNColor.grey_3, darkColor = MNColor.textSecondaryColor))
                setBgColor(ifDarkLight(lightColor = MNColor.grey_7, darkColor = MNColor.semantic_placeholder))
            }
        ).withTopMarginRes(dimenRes = R.dimen.container_paddingRight)
            .withRightMarginRes(dimenRes = R.dimen.badge_margin_right)
            .withLeftMarginRes(dimenRes = R.dimen.container_paddingLeft)
            .also { addBodyComponent(it) }

        TextComponent(
            TextModel().apply {
                setText(MNString.fromStringRes(R.string.direct_preview_instructions))
                setColor(ifDarkLight(lightColor = MNColor.grey_1, darkColor = MNColor.textPrimaryColor))
                setStyleResourceId(R.style.TextMediumBook)
            }
        ).withHorizontalMarginsRes(dimenRes = R.dimen.container_paddingLeft)
            .withTopMarginRes(dimenRes = R.dimen.container_margin)
            .also { addBodyComponent(it) }

        // Only the first front camera and the first back camera are kept, so availableCameras has
        // zero, one or two entries, with the front one first if present.
        val cameraDevices = AppUtil.getCameraDevices()

        val frontFacingCamera =
            cameraDevices.firstOrNull { device ->
                device.type == MediaDeviceType.VIDEO_FRONT_CAMERA
            }

        val backFacingCamera =
            cameraDevices.firstOrNull { device ->
                device.type == MediaDeviceType.VIDEO_BACK_CAMERA
            }

        val availableCameras = listOfNotNull(frontFacingCamera, backFacingCamera)

        LiveBroadcastMediaSetupComposite(
            model = LiveBroadcastMediaSetupModel().apply {
                setThemeContext(liveBroadcast.parentSpace)
                this.availableCameras = availableCameras
                // May be null when no camera was found; the mirror lookup below then takes its
                // else branch.
                selectedCamera = availableCameras.frontOrAny()
                // Mirroring is stored separately for each lens, with front defaulting to true and
                // back to false. For example, a first launch with a front camera and no stored key
                // gives true, and with no camera at all it is false.
                isCameraMirrored =
                    when (selectedCamera?.type) {
                        MediaDeviceType.VIDEO_FRONT_CAMERA -> {
                            SharedPrefUtil.getBoolean(
                                key = SharedPrefsConfig.getLiveFrontCameraMirroringEnabledKey(),
                                def = true
                            )
                        }

                        MediaDeviceType.VIDEO_BACK_CAMERA -> {
                            SharedPrefUtil.getBoolean(
                                key = SharedPrefsConfig.getLiveBackCameraMirroringEnabledKey(),
                                def = false
                            )
                        }

                        else -> {
                            false
                        }
                    }

                // Voice isolation defaults to on and background blur to off when nothing is stored
                // yet.
                isVoiceIsolation = SharedPrefUtil.getBoolean(
                    key = SharedPrefsConfig.getLiveVoiceFocusEnabledKey(),
                    def = true
                )

                isBlurBackground = SharedPrefUtil.getBoolean(
                    key = SharedPrefsConfig.getLiveBackgroundBlurEnabledKey(),
                    def = false
                )

                // Switching cameras stops capture, looks up the stored mirror flag for the new
                // lens, points the capture source at the new device with only the preview
                // attached, restarts it, and then re-applies the current blur state. Any type
                // other than front or back throws through error(); availableCameras holds only
                // those two types.
                onCameraSelected = { camera ->
                    cameraCaptureSource.stop()

                    LiveBroadcastMediaSetupModel.CameraContext(
                        selectedCamera = camera,
                        isCameraMirrored =
                            when (camera.type) {
                                MediaDeviceType.VIDEO_FRONT_CAMERA -> {
                                    SharedPrefUtil.getBoolean(
                                        key = SharedPrefsConfig.getLiveFrontCameraMirroringEnabledKey(),
                                        def = true
                                    )
                                }

                                MediaDeviceType.VIDEO_BACK_CAMERA -> {
                                    SharedPrefUtil.getBoolean(
                                        key = SharedPrefsConfig.getLiveBackCameraMirroringEnabledKey(),
                                        def = false
                                    )
                                }

                                else -> error("Unexpected value: $camera")
                            }
                    ).let { cameraContext ->
                        val video = (cameraPreviewComponent.wrappedView as LiveSpeakerView).video

                        // All three possible sinks are removed first so the preview is attached
                        // once; applyBackgroundBlur then rebuilds the chain if blur is on.
                        cameraCaptureSource.apply {
                            removeVideoSink(video)
                            removeVideoSink(backgroundBlurProcessor)
                            removeVideoSink(lightBlurProcessor)
                            addVideoSink(video)

                            setDevice(camera)
                            (video as DefaultVideoRenderView).mirror = cameraContext.isCameraMirrored
                            start()
                        }

                        // The placeholder and preview binding are refreshed after the capture
                        // restarts on the new device.
                        cameraPreviewComponent.wrappedView.updatePlaceholderVisibility(true)
                        cameraPreviewComponent.wrappedView.bindId()

                        applyBackgroundBlur(mediaSetupComponent.model.isBlurBackground)
                    }
                }

                // The flag is stored under the key of the lens now selected; with no camera
                // selected nothing is stored, but the live preview is still mirrored.
                onCameraMirrorChanged = { isCameraMirrored ->
                    when (mediaSetupComponent.model.selectedCamera?.type) {
                        MediaDeviceType.VIDEO_FRONT_CAMERA -> {
                            SharedPrefUtil.putBoolean(
                                key = SharedPrefsConfig.getLiveFrontCameraMirroringEnabledKey(),
                                value = isCameraMirrored
                            )
                        }

                        MediaDeviceType.VIDEO_BACK_CAMERA -> {
                            SharedPrefUtil.putBoolean(
                                key = SharedPrefsConfig.getLiveBackCameraMirroringEnabledKey(),
                                value = isCameraMirrored
                            )
                        }

                        else -> Unit
                    }

                    (cameraPreviewComponent.wrappedView as LiveSpeakerView).previewVideoView?.mirror =
                        isCameraMirrored
                }

                // Blur changes are saved and applied at once by rewiring the capture sinks.
                onBlurBackgroundChanged = { isChecked ->
                    SharedPrefUtil.putBoolean(
                        key = SharedPrefsConfig.getLiveBackgroundBlurEnabledKey(),
                        value = isChecked
                    )

                    applyBackgroundBlur(isEnabled = isChecked)
                }

                // Voice isolation is only saved here; its current value is read again from the
                // model when the meeting data is built at start.
                onVoiceIsolationChanged = { isChecked ->
                    SharedPrefUtil.putBoolean(
                        key = SharedPrefsConfig.getLiveVoiceFocusEnabledKey(),
                        value = isChecked
                    )
                }
            }
        ).apply {
            // The microphone meter starts from the microphone preview preference, default on, and
            // is later switched by the preview view's microphone callback.
            enableMicMeter(
                SharedPrefUtil.getBoolean(
                    key = SharedPrefsConfig.getLiveMicrophonePreviewEnabledKey(),
                    def = true
                )
            )

            withTopMarginRes(dimenRes = R.dimen.mn_component_margin_small)
            withHorizontalMarginsRes(dimenRes = R.dimen.container_paddingLeft)
        }.apply {
            addBodyComponent(this)

            // Assigned here, before the preview view below is built, because that view's render
            // setup reads mediaSetupComponent.model.
            mediaSetupComponent = this
        }

        ViewComponent(
            LiveSpeakerView(requireContext()).apply {
                val dimension = resolveDimen(R.dimen.mn_video_preview_height)

                isLocalPreviewMode = true
                // Keeps the setup panel's mic meter in step with the preview's microphone state.
                onMicrophoneEnabledOrDisabled = { isEnabled ->
                    mediaSetupComponent.enableMicMeter(isEnabled)
                }

                // The render view is initialised with the shared EGL factory and registered as the
                // capture source's first sink, and capture starts here for the first time. It uses
                // the same frontOrAny choice as the model's selectedCamera, so both refer to the
                // same device.
                val videoRenderView =
                    DefaultVideoRenderView(requireContext()).apply {
                        setLogger(consoleLogger)
                        init(eglCoreFactory)

                        cameraCaptureSource.run {
                            addVideoSink(this@apply)
                            setDevice(availableCameras.frontOrAny())
                            this@apply.mirror = mediaSetupComponent.model.isCameraMirrored
                            start()
                        }
                    }

                initialize(
                    videoRenderView = videoRenderView,
                    videoTileId = 0,
                    height = dimension
                )

                layoutParams =
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )

                setBackgroundColor(
                    ifDarkLight(lightColor = MNColor.grey_1, darkColor = MNColor.semantic_placeholder)
                )
            }
        ).apply {
            // The mask covers the video when the camera preview preference is off; with the
            // default of true the mask is hidden and the live image shows.
            wrappedView.videoMask.visible(
                SharedPrefUtil.getBoolean(
                    key = SharedPrefsConfig.getLiveCameraPreviewEnabledKey(),
                    def = true
                )
                    .not()
            )

            withHorizontalMarginsRes(dimenRes = R.dimen.container_paddingLeft)
            withBottomMarginRes(dimenRes = R.dimen.container_margin)
        }.apply {
            // The preview goes into the header area, unlike the other components, which go in the
            // body.
            addHeaderComponent(this)

            // Must be set before the applyBackgroundBlur call just below, which reads wrappedView.
            cameraPreviewComponent = this
        }

        // Applies the stored blur setting to a capture source that already feeds the preview
        // directly. For example, a stored true rewires it to capture, then
        // backgroundBlurProcessor, then lightBlurProcessor, then the preview.
        applyBackgroundBlur(SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey(), false))

        TextComponent(
            TextModel().apply {
                setText(MNString.fromStringRes(R.string.blur_your_background_description))
                setColor(ifDarkLight(lightColor = MNColor.grey_1, darkColor = MNColor.textPrimaryColor))
                setStyleResourceId(R.style.TextMediumBook)
            }
        ).withHorizontalMarginsRes(dimenRes = R.dimen.container_paddingLeft)
            .withTopMarginRes(dimenRes = R.dimen.container_margin)
            .also { addBodyComponent(it) }

        // Starts from the stored record choice, default on, and saves each change so the next
        // opening starts the same way.
        CheckBoxComponent(
            CheckBoxModel().apply {
                setThemeContext(liveBroadcast.parentSpace.theme)
                setText(R.string.record_this_livestream)
                toggleChecked(
                    SharedPrefUtil.getBoolean(
                        key = SharedPrefsConfig.getLiveRecordLivestreamEnabledKey(),
                        def = true
                    )
                )

                setTooltip(R.drawable.ic_info)
                setTooltipColor(ifDarkLight(lightColor = MNColor.grey_4, darkColor = MNColor.iconMutedColor))
                setTooltipSize(iconSize = IconSize.SIZE_16)
                setOnCheckChangedListener { _, isChecked ->
                    SharedPrefUtil.putBoolean(
                        key = SharedPrefsConfig.getLiveRecordLivestreamEnabledKey(),
                        value = isChecked
                    )
                }

                setTooltipClickListener { }

                val textColorStyle = ifDarkLight(
                    lightColor = CheckBoxModel.TextColorStyle.GREY_1,
                    darkColor = CheckBoxModel.TextColorStyle.PRIMARY_TEXT
                )

                setTextColorStyle(textColorStyle)

                setColorStyle(CheckBoxModel.ColorStyle.SPACE)
            }
        ).apply {
            recordLivestreamCheckBox = this
            withHorizontalMarginsRes(dimenRes = R.dimen.container_paddingLeft)
            addBodyComponent(this)
        }

        // Same pattern as the record checkbox, for the notify-members preference, also defaulting
        // to on.
        CheckBoxComponent(
            CheckBoxModel().apply {
                setThemeContext(liveBroadcast.parentSpace.theme)
                setText(R.string.notify_members)
                toggleChecked(
                    SharedPrefUtil.getBoolean(
                        key = SharedPrefsConfig.getLiveNotifyMembersEnabledKey(),
                        def = true
                    )
                )

                setTooltip(R.drawable.ic_info)
                setTooltipColor(ifDarkLight(lightColor = MNColor.grey_4, darkColor = MNColor.iconMutedColor))
                setTooltipSize(iconSize = IconSize.SIZE_16)
                setOnCheckChangedListener { _, isChecked ->
                    SharedPrefUtil.putBoolean(
                        key = SharedPrefsConfig.getLiveNotifyMembersEnabledKey(),
                        value = isChecked
                    )
                }

                setTooltipClickListener { }

                val textColorStyle = ifDarkLight(
                    lightColor = CheckBoxModel.TextColorStyle.GREY_1,
                    darkColor = CheckBoxModel.TextColorStyle.PRIMARY_TEXT
                )

                setTextColorStyle(textColorStyle)

                setColorStyle(CheckBoxModel.ColorStyle.SPACE)
            }
        ).apply {
            notifyMembersCheckBox = this
            withHorizontalMarginsRes(dimenRes = R.dimen.container_paddingLeft)
            addBodyComponent(this)
        }

        addFooterComponent(
            DividerComponent.separator(
                R.dimen.divider_height,
                ifDarkLight(lightColor = MNColor.grey_7, darkColor = MNColor.borderColor)
            )
        )

        // startButton is built when the fragment is constructed and configured here; it is added
        // to the body after the checkboxes.
        startButton.apply {
            model.setThemeContext(liveBroadcast.parentSpace.theme)
            model.setTitle(R.string.start_live)
            // The button is disabled first so repeated taps cannot start a second configure call;
            // each error path turns it back on and forwards the error.
            model.setOnClickHandler { button ->
                button.markEnabled(enabled = false)

                // The two calls are nested: transitionToLive runs only after configure succeeds,
                // and the meeting name, id and attendee fields come from the configure result.
                liveBroadcast.configure(
                    onSuccess = { liveMeetingConfig ->
                        liveBroadcast.transitionToLive(
                            onSuccess = { liveBroadcast: LiveBroadcast ->
                                val meetingData =
                                    ChimeMeetingData(
                                        liveBroadcastId = liveBroadcast.id,
                                        meetingName = liveMeetingConfig.meetingName,
                                        meetingId = liveMeetingConfig.meetingId,
                                        attendeeInfo = liveMeetingConfig.attendeeInfo,
                                        attendeeName = liveMeetingConfig.attendeeName,
                                        isMicrophoneOn = mediaSetupComponent.model.isMicrophoneOn,
                                        isCameraOn = mediaSetupComponent.model.isCameraOn,
                                        isVoiceIsolation = mediaSetupComponent.model.isVoiceIsolation,
                                        isBlurBackground = mediaSetupComponent.model.isBlurBackground,
                                    )

                                onSuccess.accept(meetingData)

                                (cameraPreviewComponent.wrappedView as LiveSpeakerView).video.let { video ->
                                    cameraCaptureSource.removeVideoSink(video)
                                }

                                cameraCaptureSource.stop()

                                dismissAllowingStateLoss()
                            },
                            onError = {
                                button.markEnabled(enabled = true)
                                onError.accept(it)
                            }
                        )
                    },
                    onError = {
                        button.markEnabled(enabled = true)
                        onError.accept(it)
                    }
                )
            }
        }.apply {
            // Styling and layout are set after the model, in the chained apply, before the button
            // is added to the body.
            setStyle(LegacyButtonStyle.LIVE_BUTTON)
            withTopMarginRes(dimenRes = R.dimen.mn_component_margin_large)
            withHorizontalMarginsRes(dimenRes = R.dimen.container_paddingLeft)
            addBodyComponent(this)
        }

        // The spinner starts hidden; onResume shows it while usage is loading.
        ViewComponent(SpinnerView(requireContext())).apply {
            model.gone()
            (wrappedView as SpinnerView).setSize(iconSize = IconSize.SIZE_16)
            setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            withHorizontalMarginsRes(dimenRes = R.dimen.container_paddingLeft)
        }.apply {
            addBodyComponent(this)

            engagementBoostSpinner = this
        }

        // This text is not added to the body directly; it becomes the left side of the split
        // container built next.
        ComposeModifierHelper.createTextModel(R.style.TextSmallBook).apply {
            setColor(ifDarkLight(lightColor = MNColor.grey_3, darkColor = MNColor.textSecondaryColor))
        }.let { model ->
            TextComponent(model)
        }.let { textComponent ->
            engagementBoostText = textComponent
        }

        // The container starts hidden and only becomes visible from the usage callbacks in
        // onResume.
        HorizontalSplitContainerModel().apply {
            columnWidth = 312
            gone()
        }.let { model ->
            HorizontalSplitContainerComponent(model)
        }.apply {
            setVerticalAlignment(1)
            // Reuses engagementBoostText, so onResume's text and colour updates show up inside
            // this row.
            setLeftComponent(engagementBoostText)

            setRightComponent(
                LegacyButtonComponent(
                    model = LegacyButtonModel().apply {
                        setThemeContext(liveBroadcast.parentSpace.theme)
                        size = ButtonSize.SMALL
                        iconRes = R.drawable.ic_regular_info
                        iconSize = IconSize.SIZE_16
                        setOnClickHandler { }
                    }
                ).withHorizontalPaddingRes(dimenRes = R.dimen.mn_component_margin_small).apply {
                    setStyle(LegacyButtonStyle.TEXT_SPACE)
                }
            )

            withTopMarginRes(dimenRes = R.dimen.mn_component_margin_default)
            withHorizontalMarginsRes(dimenRes = R.dimen.container_paddingLeft)
        }.apply {
            addBodyComponent(this)

            engagementBoostContainer = this
        }

        // The bottom spacer is kept in footerSpacer so onResume can hide or show it together with
        // the engagement row.
        DividerComponent.spaceDivider(height = R.dimen.container_paddingBottom).apply {
            addBodyComponent(this)
            footerSpacer = this
        }
    }

    /**
     * Created as a property initializer, so it already exists when onSetupComponents sets its
     * theme, title and click handler.
     */
    internal val startButton: LegacyButtonComponent =
        LegacyButtonComponent(LegacyButtonModel())
    // endregion

    private val backgroundBlurProcessor: BackgroundBlurVideoFrameProcessor =
        BackgroundBlurVideoFrameProcessor(
            consoleLogger,
            eglCoreFactory,
            MBApplication.context,
            // Strength of the blurring effect
            BackgroundBlurConfiguration(12.5f)
        )

    /**
     * Chained after backgroundBlurProcessor whenever blur is on, so the preview only gets frames
     * that passed through both processors; onDestroy releases it along with the other processor.
     */
    private val lightBlurProcessor: BackgroundBlurVideoFrameProcessor =
        BackgroundBlurVideoFrameProcessor(
            consoleLogger,
            eglCoreFactory,
            MBApplication.context,
            BackgroundBlurConfiguration(.0000001f)
        )

    /**
     * Stores the flag in the media setup model, which ChimeMeetingData reads at start, then clears
     * all three sinks from the capture source and rebuilds either the blur chain or a direct link
     * to the preview. It reads both lateinit components, so it can only run once both have been
     * assigned.
     */
    private fun applyBackgroundBlur(isEnabled: Boolean) {
        mediaSetupComponent.model.isBlurBackground = isEnabled

        val video = (cameraPreviewComponent.wrappedView as LiveSpeakerView).video

        cameraCaptureSource.apply {
            removeVideoSink(video)
            removeVideoSink(backgroundBlurProcessor)
            removeVideoSink(lightBlurProcessor)

            // Enabled gives capture, then backgroundBlurProcessor, then lightBlurProcessor, then
            // the preview; disabled gives capture straight to the preview.
            if (isEnabled) {
                addVideoSink(backgroundBlurProcessor)
                backgroundBlurProcessor.addVideoSink(lightBlurProcessor)
                lightBlurProcessor.addVideoSink((cameraPreviewComponent.wrappedView as LiveSpeakerView).video)
            } else {
                addVideoSink((cameraPreviewComponent.wrappedView as LiveSpeakerView).video)
            }
        }
    }

    companion object {
        //region Builder
        @JvmStatic
        fun create(
            liveBroadcast: LiveBroadcast,
            onDismiss: MNAction,
            onSuccess: MNConsumer<ChimeMeetingData> = MNConsumer { _ -> },
            onError: MNConsumer<CommandError> = MNConsumer { _ -> },
        ): ReadyToGoCreatorFragment {
            // The only builder: each value is stored as a Serializable argument under the key that
            // the matching lazy property reads.
            val fragment = ReadyToGoCreatorFragment()
            // A newly constructed fragment normally has no arguments, so a new Bundle is used; if
            // arguments already exist they are kept and added to.
            val arguments = fragment.arguments ?: Bundle()

            // The cast to Serializable throws ClassCastException if a callback or the broadcast is
            // not Serializable; the default callbacks are no-op consumers.
            mutableMapOf<String, Any>().apply {
                put("live_broadcast", liveBroadcast)
                put("dismiss", onDismiss)
                put("success", onSuccess)
                put("error", onError)
            }.forEach { (key, value) ->
                arguments.putSerializable(key, value as Serializable)
            }

            fragment.arguments = arguments
            return fragment
        }

        //endregion
    }
}
