/*
 * Shows a full-height prompt that asks for device permissions one at a time. The model supplies a
 * map whose keys are permissions and whose values are title and subtitle string resources. On the
 * first populate, requestMissingPermissions shows the first pending entry's text and requests that
 * one permission through rootView.post. It removes the entry whatever the answer and repeats until
 * none are left. At the end it calls onPermissionsGranted only if every permission in the model's
 * list is held. Tapping the image or the "not now" button runs onSkipHandler.
 */
package com.syrino.android.features.live.components

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class PermissionsRequestComposite(
    model: PermissionsRequestCompositeModel
) : BaseCompositeComponent<PermissionsRequestComposite, PermissionsRequestCompositeModel>(model) {

    private val layoutInflater by lazy { LayoutInflater.from(rootView.context) }
    private val contentContainer = ContainerComponent(ContainerModel())
    private val titleText = TextComponent(TextModel())
    private val subtitleText = TextComponent(TextModel())

    /**
     * Keeps repeated onPopulateView calls from starting a second request chain while one is
     * running.
     */
    private var permissionRequested = false
    /**
     * A separate mutable copy, so entries can be removed while model.permissionList stays whole
     * for the final check. toMutableMap keeps the map's iteration order, so permissions are
     * requested in the model's order.
     */
    val pendingPermissions = model.permissionList.toMutableMap()

    /**
     * With pending entries A and B, it shows A's texts and requests A. After any answer it removes
     * A and runs again, showing B. After B the map is empty, so the final check runs.
     */
    fun requestMissingPermissions() {
        pendingPermissions.entries.firstOrNull()?.let { entry ->
            titleText.model.setText(MNString.fromStringRes(entry.value.first))
            subtitleText.model.setText(MNString.fromStringRes(entry.value.second))
        }

        if (pendingPermissions.isNotEmpty()) {
            // The request runs later from the view's message queue, not inside the current call.
            rootView.post {
                // Request the first pending permission, then move on to the next one
                val permission = pendingPermissions.keys.first()
                // Both callbacks do the same thing, so a refusal does not stop the remaining
                // requests.
                DevicePermissionHandler.requestPermissions(
                    permissions = setOf(permission),
                    onGranted = {
                        pendingPermissions.remove(permission)
                        requestMissingPermissions()
                    },
                    onNotGranted = { _, _ ->
                        pendingPermissions.remove(permission)
                        requestMissingPermissions()
                    }
                )
            }
        } else {
            // Cleared so that a later populate starts a new round.
            permissionRequested = false
            // Every permission has had its turn on this branch, so the grant callback runs only
            // when each permission in the model's list is actually held.
            if (model.permissionList.all { DevicePermissionHandler.hasPermission(it.key) }) {
                model.onPermissionsGranted?.run()
            }
        }
    }

    /**
     * Children are cleared first, so repopulating never duplicates them. titleText and
     * subtitleText are the same instances each time, so any text already set on them stays.
     */
    override fun onPopulateView() {
        contentContainer.clearChildren()

        contentContainer.addChild(ImageComponent(ImageModel().apply {
            imageHeight = resolveDimen(R.dimen.size_188p).toInt()
            // A square image that is 188p on each side.
            imageWidth = imageHeight
            setImageResId(R.drawable.ic_device_access)
            imageColorTint = resolveColor(R.color.grey_1.ifDarkLight(R.color.textPrimaryColor))
            // Tapping the illustration skips, just like the "not now" button.
            setOnClickHandler { model.onSkipHandler?.run() }
        }).also {
            it.withLeftMarginRes(2131166308)
            it.withTopMarginRes(R.dimen.margin_12p)
            it.withPaddingRes(R.dimen.padding_64p)
        })

        contentContainer.addChild(DividerComponent.spaceDividerFullWeight())

        contentContainer.addChild(titleText.also {
            it.model.apply {
                setStyleResourceId(R.style.MNTypography_32px_Accent_Black)
                setColor(MNColor.white.ifDarkLight(MNColor.textPrimaryColor))
                setHorizontalAnchor(HorizontalAlignment.CENTER)
            }
            it.withHorizontalMarginsRes(R.dimen.margin_24p)
            it.withBottomMarginRes(2131166173)
        })

        contentContainer.addChild(subtitleText.also {
            it.model.apply {
                setStyleResourceId(R.style.MNTypography_36px_BodyText_Regular)
                setColor(MNColor.white.ifDarkLight(MNColor.textPrimaryColor))
                setHorizontalAnchor(HorizontalAlignment.CENTER)
            }
            it.withHorizontalMarginsRes(R.dimen.margin_24p)
            it.withBottomMarginRes(R.dimen.margin_12p)
        })

        contentContainer.addChild(LegacyButtonComponent(LegacyButtonModel().apply {
            setSize(ButtonSize.SMALL)
            setTitle(R.string.live_not_now)
            setOnClickHandler { model.onSkipHandler?.run() }
        }).also {
            it.horizontalAnchor = 1
            it.style = LegacyButtonStyle.FILL_WHITE_G1_SMALL
            it.setAsWrapContent()
            it.withHorizontalPaddingRes(R.dimen.margin_24p)
        })

        contentContainer.addChild(DividerComponent.spaceDividerFullWeight())

        // Starts the request chain only on the first populate of a round.
        if (!permissionRequested) {
            permissionRequested = true
            requestMissingPermissions()
        }
    }

    /**
     * The content container's view is created with the inflater, whose lazy init needs rootView's
     * context, then added at full height.
     */
    override fun onSetupComponents() {
        rootView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        contentContainer.createView(layoutInflater)

        contentContainer.model.setMatchParentHeight(true)
        addComponent(contentContainer)
    }

    /**
     * All layout comes from the container set up above, so no extra layout pass is needed.
     */
    override fun onRenderLayout() = Unit
}
