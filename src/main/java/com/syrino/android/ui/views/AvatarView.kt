/*
 * Draws an avatar as a ConstraintLayout that stacks a main icon with an optional mini avatar, plus
 * activity, presence, blacklist, disabled and badge overlays. Two mutable holders drive it:
 * styleModel feeds applyStyles, which sets sizes, shapes and indicator colors, and model feeds
 * refreshData, which loads images and toggles overlay visibility through updateConstraints. Each
 * public setter writes one field and then runs the matching pass; refresh runs both. Realtime
 * presence arrives through a PresenceCallback registered with Presence, and two flags keep that
 * registration in step with window attachment.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.realtime.Presence
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.toColorStateList
import com.syrino.android.extensions.updateConstraints
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.models.view.AvatarStyleModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import kotlin.NoWhenBranchMatchedException

class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Replacing this object directly shows no change until applyStyles runs again, through a style
     * setter or refresh.
     */
    var styleModel = AvatarStyleModel()
    /**
     * Likewise, direct edits to this model appear only after the next refreshData call.
     */
    var model = Avatar()
    private val presenceCallback = PresenceCallback(this)
    /**
     * True while presenceCallback is registered with Presence; every register and unregister site
     * checks it, so the callback is not added twice or removed when absent.
     */
    private var callbackRegistered = false
    /**
     * Set when a detach drops a live registration, so that the next attach restores it; cleared
     * after that attach and by stopPresenceTracking.
     */
    private var reRegisterOnAttach = false

    private val activityIndicator = IndicatorView(context).apply {
        id = 2131361984
    }

    private val avatarIcon = IconView(context).apply {
        id = 2131361958
        // Property initializers run before init, so this shape comes from the default styleModel;
        // the setSize call in init rebuilds it through applyStyles.
        setShapeAppearanceModel(createShapeAppearance(styleModel.avatarShape, styleModel.size))
    }

    private val miniAvatarIcon = IconView(context).apply {
        id = 2131361987
        setShapeAppearanceModel(createShapeAppearance(styleModel.avatarShape, styleModel.size))
        // Padding plus a stroke frames the mini avatar; the stroke color is one of two resources
        // chosen by ifDarkLight.
        val padding = resolveDimen(2131166253)
        setContentPadding(padding, padding, padding, padding)
        strokeWidth = resolveDimen(2131166476).toFloat()
        strokeColor = resolveColor(ifDarkLight(2131099877, 2131100642)).toColorStateList()
    }

    private val presenceIndicator = IndicatorView(context).apply {
        id = 2131361991
    }

    private val blacklistIndicator = IndicatorView(context).apply {
        id = 2131361973
    }

    private val disabledIndicator = IndicatorView(context).apply {
        id = 2131361978
    }

    private val badgeIcon = IconView(context).apply {
        id = 2131361974
    }

    init {
        // With default drawing order, later children draw on top, so the badge sits above the
        // indicators and avatarIcon sits beneath everything.
        addView(avatarIcon)
        addView(activityIndicator)
        addView(miniAvatarIcon)
        addView(presenceIndicator)
        addView(disabledIndicator)
        addView(blacklistIndicator)
        addView(badgeIcon)

        context.obtainStyledAttributes(attrs, R.styleable.AvatarView, defStyleAttr, defStyleRes)
            .apply {
                val typeId = getInt(R.styleable.AvatarView_avatarSize, 0)
                // A missing avatarSize attribute reads as 0, which is passed to the lookup
                // together with SIZE_40 as the fallback.
                val avatarSize = AvatarSize.getAvatarSizeFromCustomAvatarSize(typeId, AvatarSize.SIZE_40)
                // setSize ends in applyStyles, so every instance is styled once during
                // construction even if no caller sets a style.
                setSize(avatarSize)

                recycle()
            }

        // Zero biases keep the icon in the top-left corner when the layout is larger than the
        // icon.
        updateConstraints {
            connect(avatarIcon.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            connect(avatarIcon.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            setHorizontalBias(avatarIcon.id, 0f)
            setVerticalBias(avatarIcon.id, 0f)
        }
    }

    /**
     * CIRCLE uses a relative corner size of 0.5, which makes a circle on a square view at any
     * pixel size. SQUARE converts size.cornerRadius from dp to px; for example, 4dp at density 2.0
     * gives 8px.
     */
    private fun createShapeAppearance(shape: SingleAvatarShape, size: AvatarSize): ShapeAppearanceModel = when (shape) {
        SingleAvatarShape.CIRCLE -> ShapeAppearanceModel.builder()
            .setAllCorners(RoundedCornerTreatment())
            .setAllCornerSizes(RelativeCornerSize(0.5f))
            .build()

        SingleAvatarShape.SQUARE -> {
            val cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                size.cornerRadius,
                context.resources.displayMetrics
            )

            ShapeAppearanceModel.builder()
                .setAllCorners(RoundedCornerTreatment())
                .setAllCornerSizes(cornerRadius)
                .build()
        }
    }

    fun clearActivityIndicatorCount() {
        model.resetIndicatorCount()
        refreshData()
    }

    fun clearMiniAvatar() {
        model.clearMiniAvatar()
        refreshData()
    }

    /**
     * Changes appearance only; images and overlay visibility are handled by refreshData.
     */
    private fun applyStyles() {
        avatarIcon.iconSize = styleModel.size.iconSize
        activityIndicator.apply {
            setInnerColorStyle(styleModel.activityIndicatorColorStyle)
            styleModel.activityIndicatorTheme?.let { setThemeContext(it) }
        }
        presenceIndicator.apply {
            setInnerColorStyle(styleModel.presenceIndicatorColorStyle)
            // MNColor.get resolves the border color against this view's context.
            setLayoutColor(styleModel.presenceIndicatorBorderColor.get(this@AvatarView))
            setLayoutPaddingRes(styleModel.presenceIndicatorBorderWidthRes)

            styleModel.presenceIndicatorTheme?.let { setThemeContext(it) }
        }
        // Shapes are rebuilt on every call, so a new shape or size reaches both icons.
        avatarIcon.setShapeAppearanceModel(createShapeAppearance(styleModel.avatarShape, styleModel.size))
        miniAvatarIcon.setShapeAppearanceModel(createShapeAppearance(styleModel.avatarShape, styleModel.size))
        blacklistIndicator.apply {
            setInnerColorStyle(styleModel.blacklistColorStyle)
            setLayoutColor(resolveColor(ifDarkLight(2131099877, 2131100642)))
            setLayoutPaddingRes(R.dimen.spacing_4)
            setSymbol(2131231044)
        }
        disabledIndicator.apply {
            setInnerColorStyle(styleModel.disabledColorStyle)
            setLayoutColor(resolveColor(ifDarkLight(2131099877, 2131100642)))
            setLayoutPaddingRes(R.dimen.spacing_4)
            setSymbol(2131230960)
            setSymbolTint(resolveColor(ifDarkLight(2131099877, 2131100642)))
        }
        badgeIcon.apply {
            iconSize = IconSize.SIZE_16
            setBackgroundResource(R.drawable.shape_circle)
        }
    }

    /**
     * Hides the presence indicator and stops listening for realtime presence updates.
     */
    private fun stopPresenceTracking() {
        updateConstraints {
            gone(presenceIndicator)
        }
        if (callbackRegistered) {
            Presence.unregisterCallback(presenceCallback)
            callbackRegistered = false
        }
        // Clearing this stops a later reattach from resuming tracking for a mode that turned it
        // off.
        reRegisterOnAttach = false
    }

    override fun onDetachedFromWindow() {
        // Only a live registration is dropped, and it is marked for restoration in
        // onAttachedToWindow.
        if (callbackRegistered) {
            Presence.unregisterCallback(presenceCallback)
            callbackRegistered = false
            reRegisterOnAttach = true
        }
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores tracking only if a detach removed it, and does not register twice.
        if (reRegisterOnAttach && !callbackRegistered) {
            Presence.registerCallback(presenceCallback)
            callbackRegistered = true
        }
        reRegisterOnAttach = false
        // In ALL_STATUS mode, each attach subscribes to private-chat toggle events under the view
        // tree's lifecycle owner so that refreshData runs again. With no owner, nothing is
        // subscribed.
        if (model.updateTrackingMode == Avatar.UpdateTrackingMode.ALL_STATUS) {
            val owner: LifecycleOwner? = findViewTreeLifecycleOwner()
            if (owner != null) {
                TogglePrivateChatHandler().subscribeToEvent(owner) { refreshData() }
            }
        }
    }

    /**
     * Styles are applied before data, so refreshData's visibility changes act on views that are
     * already configured.
     */
    fun refresh() {
        applyStyles()
        refreshData()
    }

    fun refreshData() {
        this.updateConstraints {
            if (model.showActivityIndicator) {
                visible(activityIndicator)
            } else {
                gone(activityIndicator)
            }
        }

        // A non-blank avatarUrl takes precedence over avatarResId. If the URL is blank and the id
        // is -1 or less, avatarIcon keeps whatever it last showed.
        if (model.avatarUrl.isNotBlank()) {
            avatarIcon.load(model.avatarUrl)
        } else if (model.avatarResId > -1) {
            avatarIcon.load(String.empty(), model.avatarResId)
        }

        // This early return skips the tracking-mode and blacklist updates, so those overlays keep
        // their previous visibility while a mini avatar is shown.
        if (model.hasMiniAvatarUrl) {
            miniAvatarIcon.load(model.miniAvatarUrl)

            updateConstraints {
                visible(miniAvatarIcon)
            }
            return
        }

        this.updateConstraints {
            gone(miniAvatarIcon)
        }

        // Branches follow the declaration order of Avatar.UpdateTrackingMode
        when (model.updateTrackingMode.ordinal) {
            // No presence: unregister, hide the indicator, hide the badge.
            0 -> {
                stopPresenceTracking()
                updateConstraints {
                    gone(badgeIcon)
                }
            }

            // Presence indicator with live realtime updates, and no badge.
            1 -> {
                updateConstraints {
                    visible(presenceIndicator)
                }
                if (!callbackRegistered) {
                    Presence.registerCallback(presenceCallback)
                    callbackRegistered = true
                }
                updateConstraints {
                    gone(badgeIcon)
                }
            }

            // The presence indicator is shown without a realtime callback, after
            // stopPresenceTracking has hidden it.
            2 -> {
                stopPresenceTracking()
                updateConstraints {
                    gone(badgeIcon)
                }
                updateConstraints {
                    visible(presenceIndicator)
                }
            }

            // Live presence as in branch 1, plus the badge.
            3 -> {
                updateConstraints {
                    visible(presenceIndicator)
                }
                if (!callbackRegistered) {
                    Presence.registerCallback(presenceCallback)
                    callbackRegistered = true
                }
                updateConstraints {
                    visible(badgeIcon)
                }
            }

            else -> throw NoWhenBranchMatchedException()
        }

        // The blacklist overlay follows model.isBlacklisted on every refresh that reaches this
        // point.
        updateConstraints {
            if (model.isBlacklisted) {
                visible(blacklistIndicator)
            } else {
                gone(blacklistIndicator)
            }
        }
    }

    /**
     * Passing a null theme clears it in styleModel, but applyStyles calls setThemeContext only for
     * a non-null theme, so the indicator keeps any theme it was given earlier.
     */
    @JvmOverloads
    fun setActivityIndicatorColorStyle(colorStyle: Int, theme: ThemeData? = null) {
        styleModel.activityIndicatorColorStyle = colorStyle
        styleModel.activityIndicatorTheme = theme
        applyStyles()
    }

    /**
     * The count is stored in the model, and refreshData applies whatever model state is current.
     */
    fun setActivityIndicatorCount(count: Int) {
        model.activityIndicatorCount = count
        refreshData()
    }

    /**
     * The tint goes straight to avatarIcon rather than into styleModel, so applyStyles leaves it
     * alone. The default SRC_IN mode replaces the image's colors with the tint and keeps its
     * alpha.
     */
    fun setAvatarTint(color: MNColor, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN) {
        avatarIcon.apply {
            imageTintMode = mode
            imageTintList = ColorStateList.valueOf(color.get(this@AvatarView))
        }
    }

    fun setAvatarUrl(avatarUrl: String) {
        model.avatarUrl = avatarUrl
        refreshData()
    }

    @JvmOverloads
    fun setBlacklistColorStyle(colorStyle: Int) {
        styleModel.blacklistColorStyle = colorStyle
        applyStyles()
    }

    /**
     * Whether the mini avatar is shown depends on model.hasMiniAvatarUrl, which refreshData reads
     * right after this assignment.
     */
    fun setMiniAvatarUrl(avatarUrl: String) {
        model.miniAvatarUrl = avatarUrl
        refreshData()
    }

    @JvmOverloads
    fun setPresenceColorStyle(colorStyle: Int, theme: ThemeData? = null) {
        styleModel.presenceIndicatorColorStyle = colorStyle
        styleModel.presenceIndicatorTheme = theme
        applyStyles()
    }

    fun setShape(shape: SingleAvatarShape) {
        styleModel.avatarShape = shape
        applyStyles()
    }

    /**
     * Size sets the icon size and the SQUARE corner radius, and both are reapplied immediately.
     */
    fun setSize(size: AvatarSize) {
        styleModel.size = size
        applyStyles()
    }

    /**
     * Affects only the activity indicator's visibility; its count and color style stay as they
     * are.
     */
    fun toggleActivityIndicator(show: Boolean) {
        model.showActivityIndicator = show
        refreshData()
    }
}
