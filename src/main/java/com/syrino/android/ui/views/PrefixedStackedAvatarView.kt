/*
 * Lays out a horizontal, vertically centred row made of an optional leading avatar, a separator
 * icon and a StackedAvatarView, added in that order so the leading avatar sits first. The leading
 * avatar can be loaded from a URL, a drawable resource, a bitmap or an AvatarItem, and each load
 * records in hasLeadingAvatar whether it produced an image. The separator is meant to show only
 * when both the leading avatar and the stack have content. Most settings are forwarded to the
 * stacked view, while setSize also resizes the leading avatar and the separator to match.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.avatar.AvatarBitmapItem
import com.syrino.android.data.models.avatar.AvatarDrawableResItem
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.isSafeToUse
import com.syrino.android.extensions.isValidResourceId
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.views.StackedAvatarView.BorderStyle
import com.syrino.android.ui.views.StackedAvatarView.Layout
import com.syrino.android.ui.views.StackedAvatarView.Size
import com.syrino.android.ui.views.StackedAvatarView.Spacing

@StabilityInferred(parameters = 0)
class PrefixedStackedAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
): LinearLayout(context, attrs, defStyleAttr)
{
    /**
     * Changing the shape updates both avatar children so they stay consistent, but the initial
     * value is stored without running this setter.
     */
    var shape = SingleAvatarShape.CIRCLE
        set(value) {
            field = value
            leadingAvatarView.shape = value
            stackedAvatarView.shape = value
        }

    private val leadingAvatarView = AsyncShapeableImageView(context)
    private val separatorIcon = ImageView(context)
    private val stackedAvatarView = StackedAvatarView(context)
    /**
     * Set by every loadLeadingAvatar overload and cleared by clearLeadingAvatar, it drives
     * separator visibility together with the stack's own avatar state.
     */
    private var hasLeadingAvatar: Boolean = false


    init
    {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(0, 0, 0, 0)

        // Adding the children here gives each of them LinearLayout layout params, which setSize
        // later mutates in place.
        addView(leadingAvatarView)
        addView(separatorIcon)
        addView(stackedAvatarView)

        with (leadingAvatarView) {
            shape = this.shape
            // Both the leading avatar and the separator start hidden until a leading avatar is
            // actually loaded.
            visible(false)
            setImageResource(R.drawable.ic_person_with_avatar)
            setPadding(0, 0, 0, 0)
        }

        with (separatorIcon) {
            visible(false)
            setImageResource(R.drawable.ic_more_1)
            setPadding(0, 0, 0, 0)
            setMarginsRes(
                R.dimen.padding_4,
                R.dimen.padding_8,
                R.dimen.padding_4,
                R.dimen.padding_8,
            )
        }

        with (stackedAvatarView) {
            shape = this.shape
            setPadding(0, 0, 0, 0)
        }
    }

    // region Public Functions

    fun addAvatar(avatarUrl: String,
                  borderStyle: BorderStyle = BorderStyle.NONE,
    ) {
        stackedAvatarView.addAvatar(
            avatarUrl = avatarUrl,
            borderStyle = borderStyle,
        )
    }

    /**
     * Hides the separator unconditionally, because it has nothing to separate once the leading
     * avatar is gone.
     */
    fun clearLeadingAvatar()
    {
        hasLeadingAvatar = false
        leadingAvatarView.gone()
        separatorIcon.gone()
    }

    fun loadLeadingAvatar(avatarItem: AvatarItem)
    {
        // Dispatches to the overload matching the item's concrete subtype, so each source type
        // gets its own validity check.
        when (avatarItem)
        {
            is AvatarDrawableResItem    -> this.loadLeadingAvatar(avatarItem.avatarDrawableRes, avatarItem.tintColor)
            is AvatarBitmapItem         -> this.loadLeadingAvatar(avatarItem.avatarBitmap)
            is AvatarUrlItem            -> this.loadLeadingAvatar(avatarItem.avatarUrl)
        }
    }

    /**
     * With firstAvatarIsLeading and the list ["a", "b", "c"], "a" becomes the leading avatar and
     * the stack receives ["b", "c"]. With firstAvatarIsLeading false, the leading avatar keeps
     * whatever state it had before.
     */
    fun setAvatarUrls(
        avatars: List<String>,
        firstAvatarIsLeading: Boolean = false,
        borderStyle: BorderStyle = BorderStyle.NONE,
    )
    {
        if (firstAvatarIsLeading && avatars.isNotEmpty()) {
            // This call can update the separator only against the stack's previous contents, which
            // is why visibility is recomputed below after the stack is replaced.
            loadLeadingAvatar(avatars.first())
            stackedAvatarView.setAvatarUrls(
                avatars = avatars.drop(1),
                borderStyle = borderStyle,
            )
        } else {
            stackedAvatarView.setAvatarUrls(
                avatars = avatars,
                borderStyle = borderStyle,
            )
        }

        // The separator is only shown between a leading avatar and the stacked avatars
        if (hasLeadingAvatar && stackedAvatarView.hasAvatars()) {
            separatorIcon.visible(true)
        } else {
            separatorIcon.visible(false)
        }
    }

    fun setAvatars(
        avatars: List<AvatarItem>,
        firstAvatarIsLeading: Boolean = false,
    )
    {
        if (firstAvatarIsLeading && avatars.isNotEmpty()) {
            loadLeadingAvatar(avatars.first())
            stackedAvatarView.setAvatars(
                avatars = avatars.drop(1),
            )
        } else {
            stackedAvatarView.setAvatars(
                avatars = avatars,
            )
        }

        // The same recomputation as in setAvatarUrls, run after the stack has been replaced.
        if (hasLeadingAvatar && stackedAvatarView.hasAvatars()) {
            separatorIcon.visible(true)
        } else {
            separatorIcon.visible(false)
        }
    }

    fun setSeparatorIconColor(@ColorInt color: Int) {
        separatorIcon.paintColor(MNColor.fromColor(color))
    }

    // endregion

    // region Accessors

    fun getMaxItemCount(): Int = stackedAvatarView.maxItemCount

    fun getLayout(): Layout = stackedAvatarView.layout

    fun getMirrorLayout(): Boolean = stackedAvatarView.mirrorLayout

    fun getOriginalAvatarCount(): Int = stackedAvatarView.originalAvatarCount

    fun getSize(): Size = stackedAvatarView.size

    fun getSpacing(): Spacing = stackedAvatarView.spacing

    // endregion

    // region Mutators

    fun setMaxItemCount(value: Int) {
        stackedAvatarView.maxItemCount = value
    }

    fun setLayout(value: Layout) {
        stackedAvatarView.layout = value
    }

    fun setMirrorLayout(value: Boolean) {
        stackedAvatarView.mirrorLayout = value
    }

    fun setOriginalAvatarCount(value: Int) {
        stackedAvatarView.originalAvatarCount = value
    }

    /**
     * The leading avatar gets the per-avatar size from the Size value, and the stack gets the
     * whole value.
     */
    fun setSize(value: Size) {
        val singleAvatarSize = value.singleAvatarSize
        this.leadingAvatarView.avatarSize = singleAvatarSize
        this.stackedAvatarView.size = value

        // The dimension is read back through getSize, so it reflects the value just stored on the
        // stacked view.
        val singleAvatarDimension = getSize().getSingleAvatarDimension(this)
        val layoutParams = leadingAvatarView.layoutParams
        layoutParams.height = singleAvatarDimension
        layoutParams.width = singleAvatarDimension

        val separatorLayoutParams = separatorIcon.layoutParams
        // The separator is 40% of an avatar side, truncated toward zero by toInt. For example, a
        // 100 px avatar gives a 40 px separator, and a 33 px avatar gives 13.2, stored as 13.
        val separatorIconDimension = 0.4f * singleAvatarDimension.toFloat()
        separatorLayoutParams.height = separatorIconDimension.toInt()
        separatorLayoutParams.width = separatorIconDimension.toInt()
    }

    fun setSpacing(value: Spacing) {
        stackedAvatarView.spacing = value
    }

    // endregion

    // region Leading Avatar Loading

    fun loadLeadingAvatar(url: String)
    {
        // A blank URL such as "  " clears the flag and hides the view without starting a load.
        hasLeadingAvatar = !url.isBlank()
        leadingAvatarView.visible(hasLeadingAvatar)

        if (url.isNotBlank()) {
            leadingAvatarView.load(url)
        }

        // If the stack is empty, the separator's visibility is left unchanged here.
        if (stackedAvatarView.hasAvatars()) {
            separatorIcon.visible(hasLeadingAvatar)
        }
    }

    fun loadLeadingAvatar(@DrawableRes drawableRes: Int, tint: MNColor = MNColor.EMPTY)
    {
        // The same validity check gates both the visibility and the image update, so an invalid id
        // only hides the view.
        hasLeadingAvatar = drawableRes.isValidResourceId()
        leadingAvatarView.visible(hasLeadingAvatar)

        if (drawableRes.isValidResourceId()){
            leadingAvatarView.setImageResource(drawableRes)
            // Tint is applied only for a non-empty colour, so MNColor.EMPTY keeps the drawable's
            // own colours.
            if (tint.isNotEmpty()) leadingAvatarView.paintColor(tint)
        }

        if (stackedAvatarView.hasAvatars()) {
            separatorIcon.visible(hasLeadingAvatar)
        }
    }

    fun loadLeadingAvatar(bitmap: Bitmap)
    {
        // The bitmap is shown only if it passes isSafeToUse, and otherwise the leading slot is
        // hidden.
        hasLeadingAvatar = bitmap.isSafeToUse()
        leadingAvatarView.visible(hasLeadingAvatar)

        if (bitmap.isSafeToUse()) {
            leadingAvatarView.setImageBitmap(bitmap)
        }

        if (stackedAvatarView.hasAvatars()) {
            separatorIcon.visible(hasLeadingAvatar)
        }
    }

    // endregion

    companion object
}
